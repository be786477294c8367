/*
 * Turns a Retrofit.Builder into a RightsService by way of ApplicationModule.provideRightsService.
 * The constructor stores the module and the builder's provider; get resolves the provider and
 * routes through the static method, so both paths share one null check.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.RightsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRightsServiceFactory implements Factory<RightsService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideRightsServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RightsService get() {
    // The module method runs on every get call, since this class keeps no instance of the service.
    return provideRightsService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideRightsServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideRightsServiceFactory(module, retrofitProvider);
  }

  public static RightsService provideRightsService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideRightsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
