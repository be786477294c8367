/*
 * Supplies a VastService by handing a Retrofit.Builder to ApplicationModule.provideVastService. It
 * follows the same path as the other service factories, with the builder drawn from
 * vastRetrofitProvider instead of retrofitProvider.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.VastService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideVastServiceFactory implements Factory<VastService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> vastRetrofitProvider;

  public ApplicationModule_ProvideVastServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> vastRetrofitProvider) {
    this.module = module;
    this.vastRetrofitProvider = vastRetrofitProvider;
  }

  @Override
  public VastService get() {
    return provideVastService(module, vastRetrofitProvider.get());
  }

  public static ApplicationModule_ProvideVastServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> vastRetrofitProvider) {
    return new ApplicationModule_ProvideVastServiceFactory(module, vastRetrofitProvider);
  }

  public static VastService provideVastService(ApplicationModule instance,
      Retrofit.Builder vastRetrofit) {
    // A null from the module becomes a NullPointerException carrying this message, so neither get
    // nor this method returns a null VastService.
    return Preconditions.checkNotNull(instance.provideVastService(vastRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
