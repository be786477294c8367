/*
 * Builds SettingsViewModel objects from seven providers: the Application; the rights, channel
 * data, settings, provider and messages repositories; and the StreamingManager. Construction,
 * through either the public constructor or create, only stores the providers. get() resolves all
 * seven in that order and passes them to newInstance, which calls the SettingsViewModel
 * constructor. newInstance can also take ready-made values directly.
 */
package com.obteria.com.vanek_core.viewmodel.mobile;

import android.app.Application;

import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.messages.MessagesRepository;
import com.obteria.com.vanek_core.model.provider.ProviderRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Accepts the providers without calling or checking them. A null provider surfaces only as a
   * NullPointerException when get() later dereferences it.
   */
  public SettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are evaluated left to right, so applicationProvider is asked first and
    // streamingManagerProvider last. A provider that throws aborts the build and leaves the
    // remaining ones uncalled. Each call returns a new SettingsViewModel.
    return newInstance(applicationProvider.get(), rightsRepositoryProvider.get(), channelDataRepositoryProvider.get(), settingsRepositoryProvider.get(), providerRepositoryProvider.get(), messagesRepositoryProvider.get(), streamingManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    return new SettingsViewModel_Factory(applicationProvider, rightsRepositoryProvider, channelDataRepositoryProvider, settingsRepositoryProvider, providerRepositoryProvider, messagesRepositoryProvider, streamingManagerProvider);
  }

  /**
   * Takes resolved dependencies in the same order as the SettingsViewModel constructor. Any change
   * to that constructor's parameters has to be mirrored here and in the fields, the constructor,
   * create and get().
   */
  public static SettingsViewModel newInstance(Application application,
      RightsRepository rightsRepository, ChannelDataRepository channelDataRepository,
      SettingsRepository settingsRepository, ProviderRepository providerRepository,
      MessagesRepository messagesRepository, StreamingManager streamingManager) {
    return new SettingsViewModel(application, rightsRepository, channelDataRepository, settingsRepository, providerRepository, messagesRepository, streamingManager);
  }
}
