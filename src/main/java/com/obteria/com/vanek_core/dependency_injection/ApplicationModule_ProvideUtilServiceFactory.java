/*
 * Produces a UtilService from a Retrofit.Builder: get resolves retrofitProvider and calls the
 * static provideUtilService, which asks the stored ApplicationModule for the service and throws a
 * NullPointerException if it answers null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.UtilService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideUtilServiceFactory implements Factory<UtilService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideUtilServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UtilService get() {
    return provideUtilService(module, retrofitProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the module and provider are kept as given and used only
   * when get runs.
   */
  public static ApplicationModule_ProvideUtilServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideUtilServiceFactory(module, retrofitProvider);
  }

  public static UtilService provideUtilService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideUtilService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
