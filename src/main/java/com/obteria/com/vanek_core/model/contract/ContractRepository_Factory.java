/*
 * Creates ContractRepository instances for Dagger. The three providers given to the constructor
 * are stored, and each get() reads the application Context, the ContractService and the
 * CustomInterceptor from them and passes them to newInstance. No result is cached here, so each
 * get() yields a new repository.
 */
package com.obteria.com.vanek_core.model.contract;

import android.content.Context;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.infrastructure.ContractService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContractRepository_Factory implements Factory<ContractRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<ContractService> apiServiceProvider;

  private final Provider<CustomInterceptor> customInterceptorProvider;

  public ContractRepository_Factory(Provider<Context> appContextProvider,
      Provider<ContractService> apiServiceProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    this.appContextProvider = appContextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.customInterceptorProvider = customInterceptorProvider;
  }

  @Override
  public ContractRepository get() {
    return newInstance(appContextProvider.get(), apiServiceProvider.get(), customInterceptorProvider.get());
  }

  /**
   * Wraps the three providers without reading them; values are only fetched later, when get()
   * runs.
   */
  public static ContractRepository_Factory create(Provider<Context> appContextProvider,
      Provider<ContractService> apiServiceProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    return new ContractRepository_Factory(appContextProvider, apiServiceProvider, customInterceptorProvider);
  }

  /**
   * Builds the repository from ready values, skipping the providers; argument order must match the
   * ContractRepository constructor.
   */
  public static ContractRepository newInstance(Context appContext, ContractService apiService,
      CustomInterceptor customInterceptor) {
    return new ContractRepository(appContext, apiService, customInterceptor);
  }
}
