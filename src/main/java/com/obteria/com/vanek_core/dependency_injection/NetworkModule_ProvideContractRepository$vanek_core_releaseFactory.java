/*
 * Dagger factory that supplies a ContractRepository. get fetches a ContractService and then a
 * CustomInterceptor from their providers and passes both to the module's provideContractRepository
 * method. A null result is turned into a NullPointerException.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ContractService;
import com.obteria.com.vanek_core.model.contract.ContractRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideContractRepository$vanek_core_releaseFactory implements Factory<ContractRepository> {
  private final NetworkModule module;

  private final Provider<ContractService> apiServiceProvider;

  private final Provider<CustomInterceptor> interceptorProvider;

  public NetworkModule_ProvideContractRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<ContractService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public ContractRepository get() {
    // The service is fetched before the interceptor; a failure in the first leaves the second
    // unrequested.
    return provideContractRepository$vanek_core_release(module, apiServiceProvider.get(), interceptorProvider.get());
  }

  public static NetworkModule_ProvideContractRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<ContractService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    // Stores the module and providers only; nothing is created until get runs.
    return new NetworkModule_ProvideContractRepository$vanek_core_releaseFactory(module, apiServiceProvider, interceptorProvider);
  }

  public static ContractRepository provideContractRepository$vanek_core_release(NetworkModule instance, ContractService apiService, CustomInterceptor interceptor) {
    // checkNotNull rejects a null repository with this message, keeping the non-null contract for
    // callers.
    return Preconditions.checkNotNull(instance.provideContractRepository$vanek_core_release(apiService, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
