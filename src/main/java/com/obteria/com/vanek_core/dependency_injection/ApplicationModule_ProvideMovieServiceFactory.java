/*
 * Supplies MovieService instances: get pulls a Retrofit.Builder from retrofitProvider and passes
 * it, with the stored ApplicationModule, to the static provideMovieService, which calls the module
 * and rejects a null result. The static method can also be called on its own when a builder is
 * already at hand.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.MovieService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideMovieServiceFactory implements Factory<MovieService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideMovieServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MovieService get() {
    // The provider is queried on every call, so whether builders repeat depends on how
    // retrofitProvider is scoped.
    return provideMovieService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideMovieServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideMovieServiceFactory(module, retrofitProvider);
  }

  public static MovieService provideMovieService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideMovieService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
