/*
 * Provides an OkHttpClient to a Dagger graph. get() draws a CustomInterceptor and a Cache from
 * their two providers, in that order, and passes both to ApplicationModule.provideHttpClient
 * through the static helper, which rejects a null client.
 */
package com.obteria.com.vanek_core.dependency_injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<CustomInterceptor> interceptorProvider;

  private final Provider<Cache> cacheProvider;

  public ApplicationModule_ProvideHttpClientFactory(ApplicationModule module,
      Provider<CustomInterceptor> interceptorProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are read again on every call, and this class keeps no client between calls.
    return provideHttpClient(module, interceptorProvider.get(), cacheProvider.get());
  }

  public static ApplicationModule_ProvideHttpClientFactory create(ApplicationModule module,
      Provider<CustomInterceptor> interceptorProvider, Provider<Cache> cacheProvider) {
    // The two providers must be given in the same order as the constructor parameters, interceptor
    // first and cache second, or the types will not match.
    return new ApplicationModule_ProvideHttpClientFactory(module, interceptorProvider, cacheProvider);
  }

  public static OkHttpClient provideHttpClient(ApplicationModule instance,
      CustomInterceptor interceptor, Cache cache) {
    // Throws NullPointerException with this message if the module returns a null client.
    return Preconditions.checkNotNull(instance.provideHttpClient(interceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
