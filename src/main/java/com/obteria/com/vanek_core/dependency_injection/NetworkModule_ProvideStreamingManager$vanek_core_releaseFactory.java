/*
 * Assembles a StreamingManager from twelve collaborators. These are three services (streaming,
 * movie and channel), six repositories (channel data, programs, recordings, rights, settings and
 * utilities), a UIManager, a ParentalControlManager and an InhomeRepository. The module and one
 * provider per collaborator are stored at construction. get() resolves all twelve in declared
 * order and hands them to the static helper, which calls the module and throws if it returns null.
 * Several slots accept other factories in this package directly, since each factory is a Provider
 * of its product: program, recording, rights, settings and parental control. Each slot's provider
 * runs when get() is called, so a provider that builds new objects gives each StreamingManager its
 * own copies.
 */
package com.obteria.com.vanek_core.dependency_injection;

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
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory implements Factory<StreamingManager> {
  private final NetworkModule module;

  /**
   * Holds the StreamingService provider, which feeds the module's first argument.
   */
  private final Provider<StreamingService> apiServiceProvider;

  /**
   * Supplies the MovieService. The movie-repository factory takes a provider of the same type, so
   * both can be fed from one binding.
   */
  private final Provider<MovieService> movieServiceProvider;

  private final Provider<ChannelService> channelsServiceProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  /**
   * The UIManager comes from a provider like the repositories do. The ParentalControlManager slot
   * can be filled by the parental-control factory, which itself also takes a UIManager.
   */
  private final Provider<UIManager> uiManagerProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<InhomeRepository> inhomeRepositoryProvider;

  /**
   * The constructor only stores references and resolves or validates nothing, so a null provider
   * surfaces only when get() runs.
   */
  public NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory(NetworkModule module,
      Provider<StreamingService> apiServiceProvider,
      Provider<MovieService> movieServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.movieServiceProvider = movieServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.utilRepositoryProvider = utilRepositoryProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.inhomeRepositoryProvider = inhomeRepositoryProvider;
  }

  @Override
  public StreamingManager get() {
    // Twelve lookups happen per call, left to right. If one provider throws, the later ones are
    // not consulted and no StreamingManager is created. The program factory takes channel-data and
    // recording providers, so one get() here can trigger nested construction through the other
    // factories.
    return provideStreamingManager$vanek_core_release(module, apiServiceProvider.get(), movieServiceProvider.get(), channelsServiceProvider.get(), channelDataRepositoryProvider.get(), programRepositoryProvider.get(), recordingRepositoryProvider.get(), rightsRepositoryProvider.get(), settingsRepositoryProvider.get(), utilRepositoryProvider.get(), uiManagerProvider.get(), parentalControlManagerProvider.get(), inhomeRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same thirteen arguments in the same order.
   */
  public static NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory create(NetworkModule module,
      Provider<StreamingService> apiServiceProvider,
      Provider<MovieService> movieServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    return new NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory(module, apiServiceProvider, movieServiceProvider, channelsServiceProvider, channelDataRepositoryProvider, programRepositoryProvider, recordingRepositoryProvider, rightsRepositoryProvider, settingsRepositoryProvider, utilRepositoryProvider, uiManagerProvider, parentalControlManagerProvider, inhomeRepositoryProvider);
  }

  public static StreamingManager provideStreamingManager$vanek_core_release(NetworkModule instance, StreamingService apiService, MovieService movieService, ChannelService channelsService, ChannelDataRepository channelDataRepository, ProgramRepository programRepository, RecordingRepository recordingRepository, RightsRepository rightsRepository, SettingsRepository settingsRepository, UtilRepository utilRepository, UIManager uiManager, ParentalControlManager parentalControlManager, InhomeRepository inhomeRepository) {
    // The module's result passes through checkNotNull, so a null return becomes a
    // NullPointerException with this message. A null StreamingManager therefore never reaches the
    // StbPlayer factory or other callers.
    return Preconditions.checkNotNull(instance.provideStreamingManager$vanek_core_release(apiService, movieService, channelsService, channelDataRepository, programRepository, recordingRepository, rightsRepository, settingsRepository, utilRepository, uiManager, parentalControlManager, inhomeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
