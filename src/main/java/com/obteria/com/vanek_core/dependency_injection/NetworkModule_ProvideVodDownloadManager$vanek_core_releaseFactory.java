/*
 * Supplies a VodDownloadManager to Dagger by calling NetworkModule with a MovieService and a
 * UIManager, each taken from its own Provider on every get(). Construction and create() only store
 * the providers; resolution, the module call and the null check all happen inside get().
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.MovieService;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory implements Factory<VodDownloadManager> {
  private final NetworkModule module;

  private final Provider<MovieService> movieServiceProvider;

  private final Provider<UIManager> uiManagerProvider;

  public NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory(NetworkModule module,
      Provider<MovieService> movieServiceProvider,
      Provider<UIManager> uiManagerProvider) {
    this.module = module;
    this.movieServiceProvider = movieServiceProvider;
    this.uiManagerProvider = uiManagerProvider;
  }

  @Override
  public VodDownloadManager get() {
    // Resolves the MovieService before the UIManager. A failure in either stops the call before
    // the module runs, and each get() resolves both afresh.
    return provideVodDownloadManager$vanek_core_release(module, movieServiceProvider.get(), uiManagerProvider.get());
  }

  public static NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory create(NetworkModule module,
      Provider<MovieService> movieServiceProvider,
      Provider<UIManager> uiManagerProvider) {
    return new NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory(module, movieServiceProvider, uiManagerProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with this message instead of a null
   * download manager.
   */
  public static VodDownloadManager provideVodDownloadManager$vanek_core_release(NetworkModule instance, MovieService movieService, UIManager uiManager) {
    return Preconditions.checkNotNull(instance.provideVodDownloadManager$vanek_core_release(movieService, uiManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
