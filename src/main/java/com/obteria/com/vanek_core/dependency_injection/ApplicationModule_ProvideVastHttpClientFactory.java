/*
 * Provides an OkHttpClient built by ApplicationModule.provideVastHttpClient from an okhttp3 Cache.
 * Unlike the service factories in this package, its input is a Cache from cacheProvider rather
 * than a Retrofit.Builder.
 */
package com.obteria.com.vanek_core.dependency_injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideVastHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<Cache> cacheProvider;

  public ApplicationModule_ProvideVastHttpClientFactory(ApplicationModule module,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is fetched from cacheProvider on each call, and the module method runs again each
    // time.
    return provideVastHttpClient(module, cacheProvider.get());
  }

  public static ApplicationModule_ProvideVastHttpClientFactory create(ApplicationModule module,
      Provider<Cache> cacheProvider) {
    return new ApplicationModule_ProvideVastHttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient provideVastHttpClient(ApplicationModule instance, Cache cache) {
    return Preconditions.checkNotNull(instance.provideVastHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
