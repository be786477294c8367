/*
 * Creates VodDownloadManager objects by reading a Context, a MovieService and a UIManager from
 * their providers and handing them to the constructor in that order. There is no field injection
 * and no caching, so every get produces a fresh manager. The static create and newInstance methods
 * let callers build the factory, or a manager, without calling the constructor themselves.
 */
package com.obteria.com.vanek_core.player.download;

import android.content.Context;

import com.obteria.com.vanek_core.infrastructure.MovieService;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodDownloadManager_Factory implements Factory<VodDownloadManager> {
  private final Provider<android.content.Context> contextProvider;

  private final Provider<MovieService> movieServiceProvider;

  private final Provider<UIManager> uiManagerProvider;

  public VodDownloadManager_Factory(Provider<android.content.Context> contextProvider,
      Provider<MovieService> movieServiceProvider,
      Provider<UIManager> uiManagerProvider) {
    this.contextProvider = contextProvider;
    this.movieServiceProvider = movieServiceProvider;
    this.uiManagerProvider = uiManagerProvider;
  }

  @Override
  public VodDownloadManager get() {
    // Each provider is read on every call; if the UIManager provider is unscoped, separate
    // managers receive separate UIManager objects.
    return new VodDownloadManager(contextProvider.get(), movieServiceProvider.get(), uiManagerProvider.get());
  }

  public static VodDownloadManager_Factory create(Provider<android.content.Context> contextProvider,
      Provider<MovieService> movieServiceProvider,
      Provider<UIManager> uiManagerProvider) {
    return new VodDownloadManager_Factory(contextProvider, movieServiceProvider, uiManagerProvider);
  }

  public static VodDownloadManager newInstance(android.content.Context context,
      MovieService movieService, UIManager uiManager) {
    // Builds directly from values the caller already holds, bypassing the providers.
    return new VodDownloadManager(context, movieService, uiManager);
  }
}
