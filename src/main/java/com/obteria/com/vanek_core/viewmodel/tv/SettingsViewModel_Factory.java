/*
 * Builds SettingsViewModel instances for Dagger from four providers held in fields. The
 * constructor and create only store the providers, so nothing is fetched until get(). get() pulls
 * one value from each provider and hands all four to newInstance, which calls the
 * SettingsViewModel constructor.
 */
package com.obteria.com.vanek_core.viewmodel.tv;

import android.app.Application;

import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  public SettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are read in argument order on every call, and every get() constructs a new
    // SettingsViewModel; if one provider throws, the later ones are not queried.
    return newInstance(applicationProvider.get(), streamingManagerProvider.get(), settingsRepositoryProvider.get(), rightsRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    return new SettingsViewModel_Factory(applicationProvider, streamingManagerProvider, settingsRepositoryProvider, rightsRepositoryProvider);
  }

  /**
   * Takes values rather than providers, so it can build a view model without any factory instance.
   */
  public static SettingsViewModel newInstance(Application application,
      StreamingManager streamingManager, SettingsRepository settingsRepository,
      RightsRepository rightsRepository) {
    return new SettingsViewModel(application, streamingManager, settingsRepository, rightsRepository);
  }
}
