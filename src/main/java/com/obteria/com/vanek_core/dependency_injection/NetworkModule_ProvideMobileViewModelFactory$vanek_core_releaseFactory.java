/*
 * Dagger factory that supplies a MobileViewModelFactory, the widest dependency set in this group.
 * It holds the NetworkModule and 22 providers covering repositories, managers, two players, a
 * download manager and more. Each get call pulls one value from every provider in a fixed order
 * and passes them all to the module's provideMobileViewModelFactory method. A null result is
 * rejected with a NullPointerException. The constructor and create only store references, so
 * building this factory fetches nothing. Any sharing of instances between calls comes from how the
 * supplied providers are scoped, not from this class.
 */
package com.obteria.com.vanek_core.dependency_injection;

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
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory implements Factory<MobileViewModelFactory> {
  /**
   * The module whose provideMobileViewModelFactory method builds the result; kept for the
   * factory's life and passed as the instance on every get.
   */
  private final NetworkModule module;

  /**
   * First of 22 providers. Fields, constructor parameters, create parameters and get arguments all
   * keep this order, which matches the module method's parameter list.
   */
  private final Provider<RightsRepository> rightsRepositoryProvider;

  /**
   * Second in the fetch order, right after the rights repository.
   */
  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  /**
   * Ninth provider, the first of the manager-type dependencies in the list.
   */
  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Supplies the Gt12AdManager that the module receives as adManager.
   */
  private final Provider<Gt12AdManager> adManagerProvider;

  private final Provider<UIManager> uiManagerProvider;

  /**
   * Twelfth in order; supplies the ChromeCastPlayer passed to the module.
   */
  private final Provider<ChromeCastPlayer> chromeCastPlayerProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  /**
   * Fourteenth in order; supplies the StbPlayer.
   */
  private final Provider<StbPlayer> stbPlayerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Sixteenth in order; supplies the ParentalControlManager.
   */
  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<ImagesRepository> imagesRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<UtilRepository> utilRepositoryProvider;

  private final Provider<ContractRepository> contractRepositoryProvider;

  /**
   * Twenty-first in order; supplies the VodDownloadManager.
   */
  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  /**
   * Last of the 22 providers and the last one fetched in get.
   */
  private final Provider<InhomeRepository> inhomeRepositoryProvider;

  /**
   * Every provider has a distinct type, so putting two arguments in the wrong order here or in
   * create fails to compile instead of wiring the wrong dependency.
   */
  public NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory(NetworkModule module,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<Gt12AdManager> adManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StbPlayer> stbPlayerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // Only assigns references; no provider is called during construction.
    this.module = module;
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

  @Override
  public MobileViewModelFactory get() {
    // Fetches all 22 dependencies left to right, rights repository first and inhome repository
    // last, before the module is called. If any provider throws, the providers after it are not
    // called and no factory is built, so a failing dependency late in the list still costs the
    // earlier fetches. Each call fetches afresh; the returned object is whatever the module method
    // yields for this set.
    return provideMobileViewModelFactory$vanek_core_release(module, rightsRepositoryProvider.get(), channelDataRepositoryProvider.get(), userRepositoryProvider.get(), programRepositoryProvider.get(), searchRepositoryProvider.get(), recordingRepositoryProvider.get(), movieRepositoryProvider.get(), providerRepositoryProvider.get(), streamingManagerProvider.get(), adManagerProvider.get(), uiManagerProvider.get(), chromeCastPlayerProvider.get(), remoteRepositoryProvider.get(), stbPlayerProvider.get(), settingsRepositoryProvider.get(), parentalControlManagerProvider.get(), imagesRepositoryProvider.get(), messagesRepositoryProvider.get(), utilRepositoryProvider.get(), contractRepositoryProvider.get(), vodDownloadManagerProvider.get(), inhomeRepositoryProvider.get());
  }

  public static NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory create(NetworkModule module,
      Provider<RightsRepository> rightsRepositoryProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<Gt12AdManager> adManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<ChromeCastPlayer> chromeCastPlayerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<StbPlayer> stbPlayerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<ImagesRepository> imagesRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UtilRepository> utilRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider,
      Provider<InhomeRepository> inhomeRepositoryProvider) {
    // Static counterpart of the constructor with the same 23 arguments; it stores them and fetches
    // nothing.
    return new NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory(module, rightsRepositoryProvider, channelDataRepositoryProvider, userRepositoryProvider, programRepositoryProvider, searchRepositoryProvider, recordingRepositoryProvider, movieRepositoryProvider, providerRepositoryProvider, streamingManagerProvider, adManagerProvider, uiManagerProvider, chromeCastPlayerProvider, remoteRepositoryProvider, stbPlayerProvider, settingsRepositoryProvider, parentalControlManagerProvider, imagesRepositoryProvider, messagesRepositoryProvider, utilRepositoryProvider, contractRepositoryProvider, vodDownloadManagerProvider, inhomeRepositoryProvider);
  }

  public static MobileViewModelFactory provideMobileViewModelFactory$vanek_core_release(NetworkModule instance, RightsRepository rightsRepository, ChannelDataRepository channelDataRepository, UserRepository userRepository, ProgramRepository programRepository, SearchRepository searchRepository, RecordingRepository recordingRepository, MovieRepository movieRepository, ProviderRepository providerRepository, StreamingManager streamingManager, Gt12AdManager adManager, UIManager uiManager, ChromeCastPlayer chromeCastPlayer, RemoteRepository remoteRepository, StbPlayer stbPlayer, SettingsRepository settingsRepository, ParentalControlManager parentalControlManager, ImagesRepository imagesRepository, MessagesRepository messagesRepository, UtilRepository utilRepository, ContractRepository contractRepository, VodDownloadManager vodDownloadManager, InhomeRepository inhomeRepository) {
    // Lets callers that already hold all 22 dependencies skip the providers entirely. The module
    // method's result goes through checkNotNull, so a null becomes a NullPointerException with
    // this message rather than reaching the code that asked for the factory.
    return Preconditions.checkNotNull(instance.provideMobileViewModelFactory$vanek_core_release(rightsRepository, channelDataRepository, userRepository, programRepository, searchRepository, recordingRepository, movieRepository, providerRepository, streamingManager, adManager, uiManager, chromeCastPlayer, remoteRepository, stbPlayer, settingsRepository, parentalControlManager, imagesRepository, messagesRepository, utilRepository, contractRepository, vodDownloadManager, inhomeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
