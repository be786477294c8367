/*
 * Creates ChromeCastPlayer objects by taking a Context, a StreamingManager and a StreamingService
 * from three providers and passing them to the constructor in that order. Nothing is cached
 * between calls, so every get returns a new player. Whether players share a StreamingManager
 * depends on how that provider is scoped.
 */
package com.obteria.com.vanek_core.utils;

import android.content.Context;

import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChromeCastPlayer_Factory implements Factory<ChromeCastPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<StreamingService> apiServiceProvider;

  public ChromeCastPlayer_Factory(Provider<Context> contextProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<StreamingService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChromeCastPlayer get() {
    // The providers are read in constructor-argument order, and each one is read on every call.
    return new ChromeCastPlayer(contextProvider.get(), streamingManagerProvider.get(), apiServiceProvider.get());
  }

  public static ChromeCastPlayer_Factory create(Provider<Context> contextProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<StreamingService> apiServiceProvider) {
    return new ChromeCastPlayer_Factory(contextProvider, streamingManagerProvider, apiServiceProvider);
  }

  public static ChromeCastPlayer newInstance(Context context, StreamingManager streamingManager,
      StreamingService apiService) {
    // Builds directly from already-resolved values, bypassing the providers.
    return new ChromeCastPlayer(context, streamingManager, apiService);
  }
}
