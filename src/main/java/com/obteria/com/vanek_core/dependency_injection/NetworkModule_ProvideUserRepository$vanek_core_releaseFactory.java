/*
 * Builds a UserRepository through NetworkModule for Dagger from five dependencies held as
 * Providers: the UserDao, an Executor, the AuthorizationService, the CustomInterceptor and the
 * ProviderService. get() resolves each provider once per call and passes the results to the static
 * provide method, which calls the module and rejects a null result. The constructor and create()
 * only store the providers; nothing is resolved until get() runs.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.AuthorizationService;
import com.obteria.com.vanek_core.infrastructure.ProviderService;
import com.obteria.com.vanek_core.model.user.UserDao;
import com.obteria.com.vanek_core.model.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class NetworkModule_ProvideUserRepository$vanek_core_releaseFactory implements Factory<UserRepository> {
  private final NetworkModule module;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<AuthorizationService> apiServiceProvider;

  private final Provider<CustomInterceptor> interceptorProvider;

  private final Provider<ProviderService> providerServiceProvider;

  public NetworkModule_ProvideUserRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<UserDao> userDaoProvider,
      Provider<Executor> executorProvider,
      Provider<AuthorizationService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider,
      Provider<ProviderService> providerServiceProvider) {
    this.module = module;
    this.userDaoProvider = userDaoProvider;
    this.executorProvider = executorProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.interceptorProvider = interceptorProvider;
    this.providerServiceProvider = providerServiceProvider;
  }

  @Override
  public UserRepository get() {
    // Java evaluates these get() calls left to right, so dependencies are resolved in parameter
    // order, and a failure in one stops the rest and the module call. Every call resolves all five
    // again, with no caching in this class.
    return provideUserRepository$vanek_core_release(module, userDaoProvider.get(), executorProvider.get(), apiServiceProvider.get(), interceptorProvider.get(), providerServiceProvider.get());
  }

  public static NetworkModule_ProvideUserRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<UserDao> userDaoProvider,
      Provider<Executor> executorProvider,
      Provider<AuthorizationService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider,
      Provider<ProviderService> providerServiceProvider) {
    return new NetworkModule_ProvideUserRepository$vanek_core_releaseFactory(module, userDaoProvider, executorProvider, apiServiceProvider, interceptorProvider, providerServiceProvider);
  }

  /**
   * Usable without a factory instance when a caller already holds the module and all five
   * dependencies. The argument order must match the module method's.
   */
  public static UserRepository provideUserRepository$vanek_core_release(NetworkModule instance, UserDao userDao, Executor executor, AuthorizationService apiService, CustomInterceptor interceptor, ProviderService providerService) {
    return Preconditions.checkNotNull(instance.provideUserRepository$vanek_core_release(userDao, executor, apiService, interceptor, providerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
