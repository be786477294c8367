/*
 * Creates SettingsService instances from a Retrofit.Builder, delegating the construction to
 * ApplicationModule.provideSettingsService. The constructor only stores its two arguments; no work
 * happens until get is invoked.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideSettingsServiceFactory implements Factory<SettingsService> {
  private final ApplicationModule module;

  private final Provider<Retrofit.Builder> retrofitProvider;

  public ApplicationModule_ProvideSettingsServiceFactory(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsService get() {
    return provideSettingsService(module, retrofitProvider.get());
  }

  public static ApplicationModule_ProvideSettingsServiceFactory create(ApplicationModule module,
      Provider<Retrofit.Builder> retrofitProvider) {
    return new ApplicationModule_ProvideSettingsServiceFactory(module, retrofitProvider);
  }

  /**
   * Called by get with a freshly resolved builder, and usable directly when a builder already
   * exists. It throws a NullPointerException with the message below if the module returns null.
   */
  public static SettingsService provideSettingsService(ApplicationModule instance,
      Retrofit.Builder retrofit) {
    return Preconditions.checkNotNull(instance.provideSettingsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
