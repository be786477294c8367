/*
 * Builds MobileViewModelFactory objects from twenty-three injected dependencies, fitting Dagger's
 * Factory contract. The constructor or the static create method captures one javax.inject.Provider
 * per dependency without resolving any of them. Each call to get then asks every provider for its
 * value in a fixed order and passes the results to newInstance, which calls the
 * MobileViewModelFactory constructor. newInstance can also be called directly by code that already
 * holds the resolved objects, skipping the providers. The providers are the only state, and it
 * never changes after construction.
 */
package com.obteria.com.vanek_core.viewmodel.factory;

import android.app.Application;

import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.contract.ContractRepository;
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager;
import com.obteria.com.vanek_core.model.images.ImagesRepository;
import com.obteria.com.vanek_core.model.inhome.InhomeRepository;
import com.obteria.com.vanek_core.model.messages.MessagesRepository;
import com.obteria.com.vanek_core.model.movie.MovieRepository;
import com.obteria.com.vanek_core.model.program.ProgramRepository;
import com.obteria.com.vanek_core.model.provider.ProviderRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;
import com.obteria.com.vanek_core.model.remote.RemoteRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.search.SearchRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.model.user.UserRepository;
import com.obteria.com.vanek_core.model.util.UtilRepository;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.utils.ChromeCastPlayer;
import com.obteria.com.vanek_core.utils.StbPlayer;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory lets a Dagger graph treat this class as the Provider for
 * MobileViewModelFactory, so the graph can hand it to other factories or call get whenever a
 * MobileViewModelFactory is needed.
 */
public final class MobileViewModelFactory_Factory implements Factory<MobileViewModelFactory> {
  /**
   * Each field holds a provider, not the dependency itself, so no repository or manager is created
   * or looked up until get runs. All twenty-three fields are final and set once in the
   * constructor.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * The field is named adManagerProvider but supplies a Gt12AdManager, and it is passed in the
   * adManager position of newInstance.
   */
  private final Provider<Gt12AdManager> adManagerProvider;

  private final Provider<UIManager> uiManagerProvider;

  private final Provider<ChromeCastPlayer> chromeCastPlayerProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<StbPlayer> stbPlayerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<ImagesRepository> imagesRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  private final Provider<ContractRepository> contractRepositoryProvider;

  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  private final Provider<InhomeRepository> inhomeRepositoryProvider;

  /**
   * The constructor only stores the references and never calls get on any of them. A null provider
   * is therefore accepted here and only fails, with a NullPointerException, the first time get is
   * called.
   */
  public MobileViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider, Provider<Gt12AdManager> adManagerProvider,
      Provider<UIManager> uiManagerProvider, Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider, Provider<StbPlayer> stbPlayerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // The assignments keep the parameter order, which is the same order get later uses to resolve
    // the providers and build the argument list.
    this.applicationProvider = applicationProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.adManagerProvider = adManagerProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.chromeCastPlayerProvider = chromeCastPlayerProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.stbPlayerProvider = stbPlayerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.imagesRepositoryProvider = imagesRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.utilRepositoryProvider = utilRepositoryProvider;
    this.contractRepositoryProvider = contractRepositoryProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
    this.inhomeRepositoryProvider = inhomeRepositoryProvider;
  }

  /**
   * No caching is done here, so every call builds a new MobileViewModelFactory. Whether the
   * repositories and managers inside it are shared between calls depends only on what each
   * provider returns.
   */
  @Override
  public MobileViewModelFactory get() {
    // Java evaluates arguments left to right, so the providers are queried from
    // applicationProvider through inhomeRepositoryProvider in that order. If one provider throws,
    // for example the fifth one, programRepositoryProvider, then the later eighteen are never
    // called and no MobileViewModelFactory is created.
    return newInstance(applicationProvider.get(), rightsRepositoryProvider.get(), channelDataRepositoryProvider.get(), userRepositoryProvider.get(), programRepositoryProvider.get(), searchRepositoryProvider.get(), recordingRepositoryProvider.get(), movieRepositoryProvider.get(), providerRepositoryProvider.get(), streamingManagerProvider.get(), adManagerProvider.get(), uiManagerProvider.get(), chromeCastPlayerProvider.get(), remoteRepositoryProvider.get(), stbPlayerProvider.get(), settingsRepositoryProvider.get(), parentalControlManagerProvider.get(), imagesRepositoryProvider.get(), messagesRepositoryProvider.get(), utilRepositoryProvider.get(), contractRepositoryProvider.get(), vodDownloadManagerProvider.get(), inhomeRepositoryProvider.get());
  }

  /**
   * Static entry point that takes the same twenty-three providers as the constructor, in the same
   * order, and wraps them without resolving any. It adds no checks or caching of its own.
   */
  public static MobileViewModelFactory_Factory create(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider, Provider<Gt12AdManager> adManagerProvider,
      Provider<UIManager> uiManagerProvider, Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider, Provider<StbPlayer> stbPlayerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // The arguments are forwarded positionally, so adding, removing or reordering a dependency
    // means changing this call, the constructor, the fields and get together.
    return new MobileViewModelFactory_Factory(applicationProvider, rightsRepositoryProvider, channelDataRepositoryProvider, userRepositoryProvider, programRepositoryProvider, searchRepositoryProvider, recordingRepositoryProvider, movieRepositoryProvider, providerRepositoryProvider, streamingManagerProvider, adManagerProvider, uiManagerProvider, chromeCastPlayerProvider, remoteRepositoryProvider, stbPlayerProvider, settingsRepositoryProvider, parentalControlManagerProvider, imagesRepositoryProvider, messagesRepositoryProvider, utilRepositoryProvider, contractRepositoryProvider, vodDownloadManagerProvider, inhomeRepositoryProvider);
  }

  /**
   * Builds a MobileViewModelFactory straight from already-resolved dependencies and touches none
   * of the stored providers, so it can be called without an instance of this class. get relies on
   * it, which keeps the constructor call in a single place.
   */
  public static MobileViewModelFactory newInstance(Application application,
      RightsRepository rightsRepository, ChannelDataRepository channelDataRepository,
      UserRepository userRepository, ProgramRepository programRepository,
      SearchRepository searchRepository, RecordingRepository recordingRepository,
      MovieRepository movieRepository, ProviderRepository providerRepository,
      StreamingManager streamingManager, Gt12AdManager adManager, UIManager uiManager,
      ChromeCastPlayer chromeCastPlayer, RemoteRepository remoteRepository, StbPlayer stbPlayer,
      SettingsRepository settingsRepository, ParentalControlManager parentalControlManager,
      ImagesRepository imagesRepository, MessagesRepository messagesRepository,
      UtilRepository utilRepository, ContractRepository contractRepository,
      VodDownloadManager vodDownloadManager, InhomeRepository inhomeRepository) {
    // The argument order here must match the MobileViewModelFactory constructor's parameter list
    // exactly. The values are passed on as given, with no null checks or wrapping.
    return new MobileViewModelFactory(application, rightsRepository, channelDataRepository, userRepository, programRepository, searchRepository, recordingRepository, movieRepository, providerRepository, streamingManager, adManager, uiManager, chromeCastPlayer, remoteRepository, stbPlayer, settingsRepository, parentalControlManager, imagesRepository, messagesRepository, utilRepository, contractRepository, vodDownloadManager, inhomeRepository);
  }
}
