/*
 * Creates StbPlayer objects from a Context, a StreamingManager and a RemoteService, read from
 * their providers and passed to the constructor in that order. Like the other player factory, it
 * caches nothing, so each get returns a new player. The static create and newInstance methods
 * offer factory creation and direct construction without the providers.
 */
package com.obteria.com.vanek_core.utils;

import android.content.Context;

import com.obteria.com.vanek_core.infrastructure.RemoteService;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StbPlayer_Factory implements Factory<StbPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<RemoteService> apiServiceProvider;

  public StbPlayer_Factory(Provider<Context> contextProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<RemoteService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public StbPlayer get() {
    // Each call reads all three providers again, so any sharing of the StreamingManager or
    // RemoteService comes from provider scoping.
    return new StbPlayer(contextProvider.get(), streamingManagerProvider.get(), apiServiceProvider.get());
  }

  public static StbPlayer_Factory create(Provider<Context> contextProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<RemoteService> apiServiceProvider) {
    return new StbPlayer_Factory(contextProvider, streamingManagerProvider, apiServiceProvider);
  }

  public static StbPlayer newInstance(Context context, StreamingManager streamingManager,
      RemoteService apiService) {
    // Uses the values exactly as passed, without consulting any provider.
    return new StbPlayer(context, streamingManager, apiService);
  }
}
