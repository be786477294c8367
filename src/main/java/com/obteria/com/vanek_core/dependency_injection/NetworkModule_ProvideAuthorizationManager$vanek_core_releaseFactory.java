/*
 * Supplies an AuthorizationManager built by NetworkModule from a UserRepository and a
 * CustomInterceptor. get resolves both providers and passes their values, with the stored module,
 * to the static provideAuthorizationManager$vanek_core_release, which calls the module and rejects
 * a null result. Unlike the ApplicationModule factories, this one depends on a NetworkModule and
 * takes two inputs.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.model.user.UserRepository;
import com.obteria.com.vanek_core.viewmodel.mobile.AuthorizationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory implements Factory<AuthorizationManager> {
  private final NetworkModule module;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CustomInterceptor> interceptorProvider;

  public NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory(NetworkModule module,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public AuthorizationManager get() {
    // Java evaluates arguments left to right, so the user repository is resolved before the
    // interceptor. If resolving either one throws, the module method is never called.
    return provideAuthorizationManager$vanek_core_release(module, userRepositoryProvider.get(), interceptorProvider.get());
  }

  public static NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory create(NetworkModule module,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory(module, userRepositoryProvider, interceptorProvider);
  }

  public static AuthorizationManager provideAuthorizationManager$vanek_core_release(
      NetworkModule instance, UserRepository userRepository, CustomInterceptor interceptor) {
    return Preconditions.checkNotNull(instance.provideAuthorizationManager$vanek_core_release(userRepository, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
