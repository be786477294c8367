/*
 * Builds TvViewModelFactory objects for Dagger's dependency graph from twenty-three javax.inject
 * Provider handles, one per constructor argument. The public constructor or the static create
 * method only stores the providers, and nothing is resolved at that point. When get() is called,
 * it asks every provider for its value in the order of the TvViewModelFactory constructor's
 * parameters. It hands the results to newInstance, which calls that constructor. Callers that
 * already hold the dependencies can call newInstance directly and skip the providers.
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
 * The only state is the final provider references, so one instance can serve repeated get() calls.
 * Each call yields a new TvViewModelFactory, and whether the dependencies inside it are shared
 * depends on how each provider is bound.
 */
public final class TvViewModelFactory_Factory implements Factory<TvViewModelFactory> {
  /**
   * Field order follows the TvViewModelFactory constructor's parameter order. Keeping that same
   * order in the fields, the constructor, create, get() and newInstance makes a misplaced argument
   * easy to spot.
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

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<Gt12AdManager> adManagerProvider;

  private final Provider<UIManager> uiManagerProvider;

  private final Provider<ChromeCastPlayer> chromeCastPlayerProvider;

  private final Provider<StbPlayer> stbPlayerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<ImagesRepository> imagesRepositoryProvider;

  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  private final Provider<ContractRepository> contractRepositoryProvider;

  /**
   * The last provider: get() resolves it last and passes it as the final constructor argument.
   */
  private final Provider<InhomeRepository> inhomeRepositoryProvider;

  /**
   * Stores the twenty-three providers without calling or checking any of them, so building this
   * factory resolves no dependency and cannot fail on one. A null provider is accepted here and
   * only fails later, with a NullPointerException, when get() dereferences it.
   */
  public TvViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<Gt12AdManager> adManagerProvider, Provider<UIManager> uiManagerProvider,
      Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<StbPlayer> stbPlayerProvider, Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // Every field is final, so the set of providers is fixed once construction returns.
    this.applicationProvider = applicationProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.adManagerProvider = adManagerProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.chromeCastPlayerProvider = chromeCastPlayerProvider;
    this.stbPlayerProvider = stbPlayerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.utilRepositoryProvider = utilRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.imagesRepositoryProvider = imagesRepositoryProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
    this.contractRepositoryProvider = contractRepositoryProvider;
    this.inhomeRepositoryProvider = inhomeRepositoryProvider;
  }

  /**
   * This is the Factory contract method that Dagger calls when it needs a TvViewModelFactory from
   * this binding.
   */
  @Override
  public TvViewModelFactory get() {
    // Java evaluates arguments left to right, so applicationProvider.get() runs first and
    // inhomeRepositoryProvider.get() runs last. If any provider throws, the later ones are not
    // called and no TvViewModelFactory is built. Every call resolves all twenty-three dependencies
    // again, so two get() calls give two distinct factory objects.
    return newInstance(applicationProvider.get(), rightsRepositoryProvider.get(), channelDataRepositoryProvider.get(), userRepositoryProvider.get(), programRepositoryProvider.get(), searchRepositoryProvider.get(), recordingRepositoryProvider.get(), movieRepositoryProvider.get(), providerRepositoryProvider.get(), remoteRepositoryProvider.get(), streamingManagerProvider.get(), adManagerProvider.get(), uiManagerProvider.get(), chromeCastPlayerProvider.get(), stbPlayerProvider.get(), settingsRepositoryProvider.get(), parentalControlManagerProvider.get(), utilRepositoryProvider.get(), messagesRepositoryProvider.get(), imagesRepositoryProvider.get(), vodDownloadManagerProvider.get(), contractRepositoryProvider.get(), inhomeRepositoryProvider.get());
  }

  /**
   * A static entry point equivalent to the public constructor. It takes the same twenty-three
   * providers in the same order and returns a factory whose providers are still unresolved.
   */
  public static TvViewModelFactory_Factory create(Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<Gt12AdManager> adManagerProvider, Provider<UIManager> uiManagerProvider,
      Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<StbPlayer> stbPlayerProvider, Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // Returns a new factory on each call with no caching, so a caller that wants one shared
    // factory must keep the result.
    return new TvViewModelFactory_Factory(applicationProvider, rightsRepositoryProvider, channelDataRepositoryProvider, userRepositoryProvider, programRepositoryProvider, searchRepositoryProvider, recordingRepositoryProvider, movieRepositoryProvider, providerRepositoryProvider, remoteRepositoryProvider, streamingManagerProvider, adManagerProvider, uiManagerProvider, chromeCastPlayerProvider, stbPlayerProvider, settingsRepositoryProvider, parentalControlManagerProvider, utilRepositoryProvider, messagesRepositoryProvider, imagesRepositoryProvider, vodDownloadManagerProvider, contractRepositoryProvider, inhomeRepositoryProvider);
  }

  /**
   * Builds the target from values that are already resolved, so no Provider is needed. get() goes
   * through here too, which keeps the constructor call in a single place.
   */
  public static TvViewModelFactory newInstance(Application application,
      RightsRepository rightsRepository, ChannelDataRepository channelDataRepository,
      UserRepository userRepository, ProgramRepository programRepository,
      SearchRepository searchRepository, RecordingRepository recordingRepository,
      MovieRepository movieRepository, ProviderRepository providerRepository,
      RemoteRepository remoteRepository, StreamingManager streamingManager,
      Gt12AdManager adManager, UIManager uiManager, ChromeCastPlayer chromeCastPlayer,
      StbPlayer stbPlayer, SettingsRepository settingsRepository,
      ParentalControlManager parentalControlManager, UtilRepository utilRepository,
      MessagesRepository messagesRepository, ImagesRepository imagesRepository,
      VodDownloadManager vodDownloadManager, ContractRepository contractRepository,
      InhomeRepository inhomeRepository) {
    // Arguments pass straight to the TvViewModelFactory constructor in its declared order. Adding,
    // removing or reordering a constructor parameter requires the same change in the fields, the
    // constructor, create, get() and this parameter list.
    return new TvViewModelFactory(application, rightsRepository, channelDataRepository, userRepository, programRepository, searchRepository, recordingRepository, movieRepository, providerRepository, remoteRepository, streamingManager, adManager, uiManager, chromeCastPlayer, stbPlayer, settingsRepository, parentalControlManager, utilRepository, messagesRepository, imagesRepository, vodDownloadManager, contractRepository, inhomeRepository);
  }
}
