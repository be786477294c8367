/*
 * Builds a SettingsRepository by passing one SettingsService, taken from a provider, to the
 * module, and refuses a null result. The static helper lets callers that already hold a
 * SettingsService skip the provider. An instance of this class also fits the settings slots of the
 * parental-control, recording and streaming factories.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.SettingsService;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory implements Factory<SettingsRepository> {
  private final NetworkModule module;

  private final Provider<SettingsService> apiServiceProvider;

  public NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<SettingsService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SettingsRepository get() {
    // Queries the provider on every call, so reuse of the SettingsService depends on how that
    // provider is bound.
    return provideSettingsRepository$vanek_core_release(module, apiServiceProvider.get());
  }

  public static NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<SettingsService> apiServiceProvider) {
    return new NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory(module, apiServiceProvider);
  }

  public static SettingsRepository provideSettingsRepository$vanek_core_release(NetworkModule instance, SettingsService apiService) {
    return Preconditions.checkNotNull(instance.provideSettingsRepository$vanek_core_release(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
