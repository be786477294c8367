/*
 * Supplies MovieRepository instances to Dagger by taking a MovieService from the stored provider
 * on each get() and passing it to the repository constructor through newInstance.
 */
package com.obteria.com.vanek_core.model.movie;

import com.obteria.com.vanek_core.infrastructure.MovieService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovieRepository_Factory implements Factory<MovieRepository> {
  private final Provider<MovieService> apiServiceProvider;

  public MovieRepository_Factory(Provider<MovieService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MovieRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static MovieRepository_Factory create(Provider<MovieService> apiServiceProvider) {
    return new MovieRepository_Factory(apiServiceProvider);
  }

  /**
   * Builds the repository from an existing MovieService without going through any provider.
   */
  public static MovieRepository newInstance(MovieService apiService) {
    return new MovieRepository(apiService);
  }
}
