/*
 * Provides a ContractService to a Dagger graph. get() takes a Retrofit.Builder from its provider
 * and has ApplicationModule.provideContractService build the service. The static helper is the
 * shared path for get() and for direct callers, and it rejects null.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ContractService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideContractServiceFactory implements Factory<ContractService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideContractServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContractService get() {
    // Keeps no instance, so each call gets a fresh builder from the provider and a fresh call to
    // the module.
    return provideContractService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideContractServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideContractServiceFactory(module, retrofitProvider);
  }

  public static ContractService provideContractService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideContractService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
