/*
 * Yields a Retrofit.Builder made by ApplicationModule.provideVastRetrofit from an OkHttpClient
 * taken from vastOkHttpClientProvider. Its output type, Retrofit.Builder, is the input type of the
 * service factories in this package.
 */
package com.obteria.com.vanek_core.dependency_injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideVastRetrofitFactory implements Factory<Retrofit.Builder> {
  private final ApplicationModule module;

  private final Provider<OkHttpClient> vastOkHttpClientProvider;

  public ApplicationModule_ProvideVastRetrofitFactory(ApplicationModule module,
      Provider<OkHttpClient> vastOkHttpClientProvider) {
    this.module = module;
    this.vastOkHttpClientProvider = vastOkHttpClientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The client is requested from the provider on every get, so whether builders share one client
    // depends on how that provider is scoped.
    return provideVastRetrofit(module, vastOkHttpClientProvider.get());
  }

  public static ApplicationModule_ProvideVastRetrofitFactory create(ApplicationModule module,
      Provider<OkHttpClient> vastOkHttpClientProvider) {
    return new ApplicationModule_ProvideVastRetrofitFactory(module, vastOkHttpClientProvider);
  }

  public static Retrofit.Builder provideVastRetrofit(ApplicationModule instance,
      OkHttpClient vastOkHttpClient) {
    return Preconditions.checkNotNull(instance.provideVastRetrofit(vastOkHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
