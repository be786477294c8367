/*
 * Builds a MovieRepository on demand. It pulls a MovieService from its provider, hands it to the
 * module's provide method and rejects a null result. The factory object keeps the module and the
 * provider so get() can be called repeatedly. The static method lets a caller that already holds
 * both objects skip the provider step.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.MovieService;
import com.obteria.com.vanek_core.model.movie.MovieRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory implements Factory<MovieRepository> {
  private final NetworkModule module;

  private final Provider<MovieService> apiServiceProvider;

  public NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<MovieService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MovieRepository get() {
    // Each call asks the provider again, so whether two calls share one MovieService depends on
    // how that provider is bound.
    return provideMovieRepository$vanek_core_release(module, apiServiceProvider.get());
  }

  public static NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<MovieService> apiServiceProvider) {
    return new NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory(module, apiServiceProvider);
  }

  public static MovieRepository provideMovieRepository$vanek_core_release(NetworkModule instance, MovieService apiService) {
    return Preconditions.checkNotNull(instance.provideMovieRepository$vanek_core_release(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
