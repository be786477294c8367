/*
 * Provides an AdsService to a Dagger graph. get() takes a Retrofit.Builder from its provider and
 * hands it to ApplicationModule.provideAdsService through the static helper, which turns a null
 * result into an exception.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.AdsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideAdsServiceFactory implements Factory<AdsService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideAdsServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdsService get() {
    // Nothing is cached here, so every call asks the builder provider and the module again.
    return provideAdsService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideAdsServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideAdsServiceFactory(module, retrofitProvider);
  }

  public static AdsService provideAdsService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    // A null return from the module method fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideAdsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
