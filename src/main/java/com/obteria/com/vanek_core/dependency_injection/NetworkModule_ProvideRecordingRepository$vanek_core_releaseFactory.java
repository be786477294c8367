/*
 * Creates a RecordingRepository from seven inputs: the Android Application, a RecordingsService, a
 * ChannelService, a UIManager, a ChannelDataRepository, a RightsRepository and a
 * SettingsRepository. The constructor only stores the module and the seven providers, so
 * constructing the factory performs no lookups. get() resolves the providers and passes the values
 * to the static helper, which invokes the module and rejects null. The rights and settings slots
 * take Provider types, so the rights and settings factories in this package fit them directly.
 */
package com.obteria.com.vanek_core.dependency_injection;

import android.app.Application;

import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.infrastructure.RecordingsService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory implements Factory<RecordingRepository> {
  private final NetworkModule module;

  /**
   * Provides the Android Application, which reaches the module as its first argument.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<RecordingsService> apiServiceProvider;

  private final Provider<ChannelService> channelsServiceProvider;

  private final Provider<UIManager> uiManagerProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * No argument is checked here, so a null module or provider shows up later as a
   * NullPointerException when get() is called.
   */
  public NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<RecordingsService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public RecordingRepository get() {
    // Seven lookups run on each call, in the order of the parameter list. An exception from any
    // provider stops the remaining lookups and skips the module call.
    return provideRecordingRepository$vanek_core_release(module, applicationProvider.get(), apiServiceProvider.get(), channelsServiceProvider.get(), uiManagerProvider.get(), channelDataRepositoryProvider.get(), rightsRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor. The factory it returns is a Provider of
   * RecordingRepository, so it can fill the recording slot of the program and streaming factories.
   */
  public static NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<RecordingsService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory(module, applicationProvider, apiServiceProvider, channelsServiceProvider, uiManagerProvider, channelDataRepositoryProvider, rightsRepositoryProvider, settingsRepositoryProvider);
  }

  public static RecordingRepository provideRecordingRepository$vanek_core_release(NetworkModule instance, Application application, RecordingsService apiService, ChannelService channelsService, UIManager uiManager, ChannelDataRepository channelDataRepository, RightsRepository rightsRepository, SettingsRepository settingsRepository) {
    // Rejects a null module result with a NullPointerException carrying this message, so callers
    // of get() never receive null.
    return Preconditions.checkNotNull(instance.provideRecordingRepository$vanek_core_release(application, apiService, channelsService, uiManager, channelDataRepository, rightsRepository, settingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
