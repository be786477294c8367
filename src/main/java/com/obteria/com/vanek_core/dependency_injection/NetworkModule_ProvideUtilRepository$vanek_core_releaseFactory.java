/*
 * Supplies a UtilRepository to Dagger by calling NetworkModule with a UtilService and a
 * CustomInterceptor. The two providers are stored at construction and only asked in get(), which
 * runs in full again on every call.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.UtilService;
import com.obteria.com.vanek_core.model.util.UtilRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory implements Factory<UtilRepository> {
  private final NetworkModule module;

  private final Provider<UtilService> apiServiceProvider;

  private final Provider<CustomInterceptor> interceptorProvider;

  public NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<UtilService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public UtilRepository get() {
    // The service is resolved before the interceptor; if either provider throws, the module method
    // is not reached.
    return provideUtilRepository$vanek_core_release(module, apiServiceProvider.get(), interceptorProvider.get());
  }

  public static NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<UtilService> apiServiceProvider,
      Provider<CustomInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory(module, apiServiceProvider, interceptorProvider);
  }

  public static UtilRepository provideUtilRepository$vanek_core_release(NetworkModule instance, UtilService apiService, CustomInterceptor interceptor) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message when the
    // module returns null, so callers of get() never receive a null repository.
    return Preconditions.checkNotNull(instance.provideUtilRepository$vanek_core_release(apiService, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
