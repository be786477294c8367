/*
 * Builds AuthorizationManager objects from a UserRepository provider and a CustomInterceptor
 * provider. The public constructor and create just store the two providers, and both are resolved
 * only when get() is called. The results go, user repository first, through newInstance to the
 * AuthorizationManager constructor.
 */
package com.obteria.com.vanek_core.viewmodel.mobile;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.model.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationManager_Factory implements Factory<AuthorizationManager> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CustomInterceptor> interceptorProvider;

  public AuthorizationManager_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public AuthorizationManager get() {
    // Each call resolves both providers again and returns a new AuthorizationManager. An exception
    // from the user repository provider stops the interceptor provider from being called.
    return newInstance(userRepositoryProvider.get(), interceptorProvider.get());
  }

  public static AuthorizationManager_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    return new AuthorizationManager_Factory(userRepositoryProvider, interceptorProvider);
  }

  public static AuthorizationManager newInstance(UserRepository userRepository,
      CustomInterceptor interceptor) {
    return new AuthorizationManager(userRepository, interceptor);
  }
}
