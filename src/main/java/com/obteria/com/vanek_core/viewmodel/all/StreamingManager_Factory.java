/*
 * Builds StreamingManager objects from thirteen Provider sources: services, repositories, the
 * UIManager, the ParentalControlManager and an Android Context. The constructor, or the static
 * create method, stores one Provider per dependency. Each get call then asks every Provider for a
 * value, in the order of the StreamingManager constructor parameters, and hands them to
 * newInstance, which calls that constructor. newInstance can also be called directly with ready
 * objects, which skips the Providers. Apart from the final Provider fields, nothing is kept
 * between calls, so get can run any number of times and returns a new StreamingManager each time.
 */
package com.obteria.com.vanek_core.viewmodel.all;

import android.content.Context;

import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.infrastructure.MovieService;
import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.inhome.InhomeRepository;
import com.obteria.com.vanek_core.model.program.ProgramRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.model.util.UtilRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Usable wherever a Provider of StreamingManager is expected. It keeps no built StreamingManager,
 * so any reuse of one object has to come from the code holding this factory.
 */
public final class StreamingManager_Factory implements Factory<StreamingManager> {
  private final Provider<StreamingService> apiServiceProvider;

  private final Provider<MovieService> vodServiceProvider;

  private final Provider<ChannelService> channelServiceProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  private final Provider<UIManager> uiManagerProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<InhomeRepository> inhomeRepositoryProvider;

  /**
   * Supplies the Context that goes in last and is named app in newInstance.
   */
  private final Provider<Context> appProvider;

  /**
   * Only stores the Providers and calls none of them, so no dependency is resolved until get runs.
   * All thirteen arguments are positional and must keep the order that matches the field
   * assignments.
   */
  public StreamingManager_Factory(Provider<StreamingService> apiServiceProvider,
      Provider<MovieService> vodServiceProvider, Provider<ChannelService> channelServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider, Provider<UIManager> uiManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider, Provider<Context> appProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.vodServiceProvider = vodServiceProvider;
    this.channelServiceProvider = channelServiceProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.utilRepositoryProvider = utilRepositoryProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.inhomeRepositoryProvider = inhomeRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public StreamingManager get() {
    // Arguments are evaluated left to right, so each Provider is called once per get in parameter
    // order. A Provider that builds a new object on each call gives every StreamingManager its own
    // copy. A Provider that throws stops get before any StreamingManager is constructed.
    return newInstance(apiServiceProvider.get(), vodServiceProvider.get(), channelServiceProvider.get(), channelDataRepositoryProvider.get(), programRepositoryProvider.get(), recordingRepositoryProvider.get(), rightsRepositoryProvider.get(), settingsRepositoryProvider.get(), utilRepositoryProvider.get(), uiManagerProvider.get(), parentalControlManagerProvider.get(), inhomeRepositoryProvider.get(), appProvider.get());
  }

  /**
   * Static entry that does the same as calling the constructor and adds no caching.
   * UIManager_Factory.create, by contrast, hands back one shared factory.
   */
  public static StreamingManager_Factory create(Provider<StreamingService> apiServiceProvider,
      Provider<MovieService> vodServiceProvider, Provider<ChannelService> channelServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider, Provider<UIManager> uiManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider, Provider<Context> appProvider) {
    return new StreamingManager_Factory(apiServiceProvider, vodServiceProvider, channelServiceProvider, channelDataRepositoryProvider, programRepositoryProvider, recordingRepositoryProvider, rightsRepositoryProvider, settingsRepositoryProvider, utilRepositoryProvider, uiManagerProvider, parentalControlManagerProvider, inhomeRepositoryProvider, appProvider);
  }

  /**
   * Builds the StreamingManager from objects that are already resolved. It passes them through
   * unchanged and in the same order as get, and the parameter named app is the Context.
   */
  public static StreamingManager newInstance(StreamingService apiService, MovieService vodService,
      ChannelService channelService, ChannelDataRepository channelDataRepository,
      ProgramRepository programRepository, RecordingRepository recordingRepository,
      RightsRepository rightsRepository, SettingsRepository settingsRepository,
      UtilRepository utilRepository, UIManager uiManager,
      ParentalControlManager parentalControlManager, InhomeRepository inhomeRepository,
      Context app) {
    return new StreamingManager(apiService, vodService, channelService, channelDataRepository, programRepository, recordingRepository, rightsRepository, settingsRepository, utilRepository, uiManager, parentalControlManager, inhomeRepository, app);
  }
}
