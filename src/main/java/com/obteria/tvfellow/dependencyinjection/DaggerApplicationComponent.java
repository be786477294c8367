/*
 * Builds the application's object graph and hands shared instances to the application object,
 * activities, fragments, dialogs, context menus and an image-loading module. The Builder collects
 * an ApplicationModule and a NetworkModule, and build() passes them to the private constructor,
 * whose initialize() wires one javax.inject Provider per binding. Each provider is created from
 * the providers it consumes, so a binding can only be wired after everything it takes. Every
 * binding except the Application one is wrapped in DoubleCheck, so its first get() builds the
 * object and later calls return that same instance for the life of this component. Each public
 * inject overload forwards to a private method that fills the target's fields through its members
 * injectors, using values pulled from these providers.
 */
package com.obteria.tvfellow.dependencyinjection;

import android.app.Application;
import android.content.Context;

import com.obteria.com.vanek_core.dependency_injection.ApplicationModule;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideActionsServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideAdsServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideApplication$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideAuthorizationServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideCacheFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideChannelServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideContextFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideContractServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideEpgEntriesServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideExecutorFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideHttpClientFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideImagesServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideInterceptorFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideLifeCycleSubjectFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideMessagesServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideMovieServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideProviderServiceServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideRecordingServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideRemoteServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideRetrofitFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideRightsServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideSearchServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideSettingsServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideStreamingServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideUtilServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideVastHttpClientFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideVastRetrofitFactory;
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule_ProvideVastServiceFactory;
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideContractRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideUIManager$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideUserDao$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideUserRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.dependency_injection.NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory;
import com.obteria.com.vanek_core.infrastructure.ActionsService;
import com.obteria.com.vanek_core.infrastructure.AdsService;
import com.obteria.com.vanek_core.infrastructure.AuthorizationService;
import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.infrastructure.ContractService;
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService;
import com.obteria.com.vanek_core.infrastructure.ImagesService;
import com.obteria.com.vanek_core.infrastructure.MessagesService;
import com.obteria.com.vanek_core.infrastructure.MovieService;
import com.obteria.com.vanek_core.infrastructure.ProviderService;
import com.obteria.com.vanek_core.infrastructure.RecordingsService;
import com.obteria.com.vanek_core.infrastructure.RemoteService;
import com.obteria.com.vanek_core.infrastructure.RightsService;
import com.obteria.com.vanek_core.infrastructure.SearchService;
import com.obteria.com.vanek_core.infrastructure.SettingsService;
import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.infrastructure.UtilService;
import com.obteria.com.vanek_core.infrastructure.VastService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.contract.ContractRepository;
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager;
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager_Factory;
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
import com.obteria.com.vanek_core.model.search.SearchRepository_Factory;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.model.user.UserDao;
import com.obteria.com.vanek_core.model.user.UserDatabase;
import com.obteria.com.vanek_core.model.user.UserRepository;
import com.obteria.com.vanek_core.model.util.UtilRepository;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.utils.AppLifeCycleObserver;
import com.obteria.com.vanek_core.utils.AppLifeCycleObserver_Factory;
import com.obteria.com.vanek_core.utils.ChromeCastPlayer;
import com.obteria.com.vanek_core.utils.StbPlayer;
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.com.vanek_core.viewmodel.mobile.AuthorizationManager;
import com.obteria.tvfellow.ConnectActivity;
import com.obteria.tvfellow.ConnectActivity_MembersInjector;
import com.obteria.tvfellow.MainActivity;
import com.obteria.tvfellow.MainActivity_MembersInjector;
import com.obteria.tvfellow.MobileApplication;
import com.obteria.tvfellow.MobileApplication_MembersInjector;
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment;
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment_MembersInjector;
import com.obteria.tvfellow.dialog.ReplayActivationFragment;
import com.obteria.tvfellow.dialog.ReplayActivationFragment_MembersInjector;
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment;
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment_MembersInjector;
import com.obteria.tvfellow.inhome.InhomeWizardFragment;
import com.obteria.tvfellow.inhome.InhomeWizardFragment_MembersInjector;
import com.obteria.tvfellow.launch.LaunchActivity;
import com.obteria.tvfellow.launch.LaunchActivity_MembersInjector;
import com.obteria.tvfellow.login.LoginActivity;
import com.obteria.tvfellow.login.LoginActivity_MembersInjector;
import com.obteria.tvfellow.messages.MessageDetailFragment;
import com.obteria.tvfellow.messages.MessageDetailFragment_MembersInjector;
import com.obteria.tvfellow.messages.MessagesFragment;
import com.obteria.tvfellow.messages.MessagesFragment_MembersInjector;
import com.obteria.tvfellow.movie.MovieDetailFragment;
import com.obteria.tvfellow.movie.MovieDetailFragment_MembersInjector;
import com.obteria.tvfellow.mycontent.MyContentFragment;
import com.obteria.tvfellow.mycontent.MyContentFragment_MembersInjector;
import com.obteria.tvfellow.mycontent.MyContentListFragment;
import com.obteria.tvfellow.mycontent.MyContentListFragment_MembersInjector;
import com.obteria.tvfellow.player.AssetSelectionFragment;
import com.obteria.tvfellow.player.AssetSelectionFragment_MembersInjector;
import com.obteria.tvfellow.player.CurrentProgramFragment;
import com.obteria.tvfellow.player.CurrentProgramFragment_MembersInjector;
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest;
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest_MembersInjector;
import com.obteria.tvfellow.player.PlayerSiblingFragment;
import com.obteria.tvfellow.player.PlayerSiblingFragment_MembersInjector;
import com.obteria.tvfellow.player.PlayerVodEpisodeFragment;
import com.obteria.tvfellow.player.PlayerVodEpisodeFragment_MembersInjector;
import com.obteria.tvfellow.player.ProgramsOfChannelFragment;
import com.obteria.tvfellow.player.ProgramsOfChannelFragment_MembersInjector;
import com.obteria.tvfellow.player.RadioPlayerFragment;
import com.obteria.tvfellow.player.RadioPlayerFragment_MembersInjector;
import com.obteria.tvfellow.player.RemotePlayerFragment;
import com.obteria.tvfellow.player.RemotePlayerFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.ChannelProgramPagerFragment;
import com.obteria.tvfellow.programoverview.ChannelProgramPagerFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.ImageCarouselFragment;
import com.obteria.tvfellow.programoverview.ImageCarouselFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.ProgramDetailFragment;
import com.obteria.tvfellow.programoverview.ProgramDetailFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment;
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.ProgramPerChannelFragment;
import com.obteria.tvfellow.programoverview.ProgramPerChannelFragment_MembersInjector;
import com.obteria.tvfellow.programoverview.RadioProgramFragment;
import com.obteria.tvfellow.programoverview.RadioProgramFragment_MembersInjector;
import com.obteria.tvfellow.recording.PlayerRecordingListFragment;
import com.obteria.tvfellow.recording.PlayerRecordingListFragment_MembersInjector;
import com.obteria.tvfellow.recording.RecordingContentLanesFragment;
import com.obteria.tvfellow.recording.RecordingContentLanesFragment_MembersInjector;
import com.obteria.tvfellow.recording.RecordingDetailFragment;
import com.obteria.tvfellow.recording.RecordingDetailFragment_MembersInjector;
import com.obteria.tvfellow.recording.RecordingListFragment;
import com.obteria.tvfellow.recording.RecordingListFragment_MembersInjector;
import com.obteria.tvfellow.recording.RecordingOverviewFragment;
import com.obteria.tvfellow.recording.RecordingOverviewFragment_MembersInjector;
import com.obteria.tvfellow.recording.SeriesRecordingDetailFragment;
import com.obteria.tvfellow.recording.SeriesRecordingDetailFragment_MembersInjector;
import com.obteria.tvfellow.remote.RemoteDevicesFragment;
import com.obteria.tvfellow.remote.RemoteDevicesFragment_MembersInjector;
import com.obteria.tvfellow.remote.remotecontrol.DigitsRemoteControlFragment;
import com.obteria.tvfellow.remote.remotecontrol.DigitsRemoteControlFragment_MembersInjector;
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment;
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment_MembersInjector;
import com.obteria.tvfellow.remote.remotecontrol.StreamRemoteControlFragment;
import com.obteria.tvfellow.remote.remotecontrol.StreamRemoteControlFragment_MembersInjector;
import com.obteria.tvfellow.remote.remotecontrol.SwipeRemoteControlFragment;
import com.obteria.tvfellow.remote.remotecontrol.SwipeRemoteControlFragment_MembersInjector;
import com.obteria.tvfellow.search.ProgramSearchListFragment;
import com.obteria.tvfellow.search.ProgramSearchListFragment_MembersInjector;
import com.obteria.tvfellow.search.SearchContentLaneFragment;
import com.obteria.tvfellow.search.SearchContentLaneFragment_MembersInjector;
import com.obteria.tvfellow.search.SearchFragment;
import com.obteria.tvfellow.search.SearchFragment_MembersInjector;
import com.obteria.tvfellow.search.VodSearchListFragment;
import com.obteria.tvfellow.search.VodSearchListFragment_MembersInjector;
import com.obteria.tvfellow.settings.PasswordChangeFragment;
import com.obteria.tvfellow.settings.PasswordChangeFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsFragment;
import com.obteria.tvfellow.settings.SettingsFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsNetworkQualityFragment;
import com.obteria.tvfellow.settings.SettingsNetworkQualityFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsParentalControlFragment;
import com.obteria.tvfellow.settings.SettingsParentalControlFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsRecorderFragment;
import com.obteria.tvfellow.settings.SettingsRecorderFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsSDFallbackFragment;
import com.obteria.tvfellow.settings.SettingsSDFallbackFragment_MembersInjector;
import com.obteria.tvfellow.settings.SettingsTunnelingModeFragment;
import com.obteria.tvfellow.settings.SettingsTunnelingModeFragment_MembersInjector;
import com.obteria.tvfellow.ui_extension.BaseContextMenu_MembersInjector;
import com.obteria.tvfellow.ui_extension.ChangePinCodeDialog;
import com.obteria.tvfellow.ui_extension.ChangePinCodeDialog_MembersInjector;
import com.obteria.tvfellow.ui_extension.ContextActionMenu;
import com.obteria.tvfellow.ui_extension.ContextMenu;
import com.obteria.tvfellow.ui_extension.LockedPinCodeDialog;
import com.obteria.tvfellow.ui_extension.LockedPinCodeDialog_MembersInjector;
import com.obteria.tvfellow.ui_extension.MovieContextActionDialog;
import com.obteria.tvfellow.ui_extension.MovieContextActionDialog_MembersInjector;
import com.obteria.tvfellow.ui_extension.PinCodeDialog;
import com.obteria.tvfellow.ui_extension.PinCodeDialog_MembersInjector;
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog;
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog_MembersInjector;
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog;
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog_MembersInjector;
import com.obteria.tvfellow.utils.BaseFragment;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;
import com.obteria.tvfellow.utils.GlideAuthModule2;
import com.obteria.tvfellow.utils.GlideAuthModule2_MembersInjector;
import com.obteria.tvfellow.vod.VodDetailFragment;
import com.obteria.tvfellow.vod.VodDetailFragment_MembersInjector;
import com.obteria.tvfellow.vod.VodListFragment;
import com.obteria.tvfellow.vod.VodListFragment_MembersInjector;
import com.obteria.tvfellow.vod.VodMainFragment;
import com.obteria.tvfellow.vod.VodMainFragment_MembersInjector;
import com.obteria.tvfellow.vod.VodSeriesDetailFragment;
import com.obteria.tvfellow.vod.VodSeriesDetailFragment_MembersInjector;
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment;
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every provider field below is assigned exactly once, inside initialize(), which only the
 * constructor calls. A second component instance gets its own fields and builds its own objects,
 * so "one instance" here means one per component, not one per process.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() goes back to the ApplicationModule factory. Its
   * consumers are the context provider, the recording repository, the user database and the search
   * repository.
   */
  private Provider<Application> provideApplication$vanek_core_releaseProvider;

  /**
   * Memoized, so the Context is taken from the first Application value and kept. Within this class
   * only AppLifeCycleObserver receives it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Declared early but wired late in initialize(), because the observer needs the download
   * manager, and that manager must be wired first.
   */
  private Provider<AppLifeCycleObserver> appLifeCycleObserverProvider;

  /**
   * One BehaviorSubject instance reaches the lifecycle observer, MainActivity and
   * PlayerActivityKotlinPiPTest. As an RxJava BehaviorSubject it replays its latest value to each
   * new subscriber, so a late subscriber still sees the current state.
   */
  private Provider<BehaviorSubject<Boolean>> provideLifeCycleSubjectProvider;

  /**
   * The single CustomInterceptor instance goes to the main HTTP client, to the util, user and
   * contract repositories, to the launch view model and the authorization manager, and to many
   * screens. State changed on it through any one holder is therefore seen by all the others.
   */
  private Provider<CustomInterceptor> provideInterceptorProvider;

  /**
   * One okhttp Cache instance, shared by the main HTTP client, the Vast HTTP client and
   * SettingsChannelOrderFragment.
   */
  private Provider<Cache> provideCacheProvider;

  /**
   * The main OkHttpClient, built from the interceptor and the cache. Apart from the Retrofit
   * builder, GlideAuthModule2 receives this same client directly.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  /**
   * The bound type is Retrofit.Builder, not Retrofit. Every service factory except the Vast one
   * receives this provider.
   */
  private Provider<Retrofit.Builder> provideRetrofitProvider;

  /**
   * Consumed by the download manager, the streaming manager and the movie repository, so all three
   * hold the same service object.
   */
  private Provider<MovieService> provideMovieServiceProvider;

  /**
   * Needs only the NetworkModule. Its consumers are the download manager, the recording
   * repository, the parental control manager, the streaming manager and the view model factory,
   * plus MainActivity, PlayerActivityKotlinPiPTest and SeriesRecordingDetailFragment.
   */
  private Provider<UIManager> provideUIManager$vanek_core_releaseProvider;

  /**
   * Shared by the lifecycle observer, the view model factory, the launch view model, MainActivity
   * and SettingsFragment.
   */
  private Provider<VodDownloadManager> provideVodDownloadManager$vanek_core_releaseProvider;

  /**
   * Consumed by the inhome repository, the streaming manager and the ChromeCast player.
   */
  private Provider<StreamingService> provideStreamingServiceProvider;

  /**
   * Consumed by the channel data, recording and program repositories and by the streaming manager.
   */
  private Provider<ChannelService> provideChannelServiceProvider;

  /**
   * Consumed by the channel data, search and remote repositories.
   */
  private Provider<ActionsService> provideActionsServiceProvider;

  /**
   * Consumed by the rights repository and the provider repository.
   */
  private Provider<RightsService> provideRightsServiceProvider;

  /**
   * Consumed by the rights, util and inhome repositories.
   */
  private Provider<UtilService> provideUtilServiceProvider;

  /**
   * A root that other repositories build on: the channel data, recording and streaming bindings,
   * the view model factory and the launch view model all take it.
   */
  private Provider<RightsRepository> provideRightsRepository$vanek_core_releaseProvider;

  /**
   * Taken by the recording, program and search repositories, the streaming manager, the view model
   * factory and the launch view model.
   */
  private Provider<ChannelDataRepository> provideChannelDataRepository$vanek_core_releaseProvider;

  private Provider<EpgEntriesService> provideEpgEntriesServiceProvider;

  private Provider<RecordingsService> provideRecordingServiceProvider;

  private Provider<SettingsService> provideSettingsServiceProvider;

  /**
   * Taken by the recording repository, the parental control manager, the streaming manager and the
   * view model factory.
   */
  private Provider<SettingsRepository> provideSettingsRepository$vanek_core_releaseProvider;

  /**
   * Taken by the program and search repositories, the streaming manager, the view model factory
   * and the launch view model.
   */
  private Provider<RecordingRepository> provideRecordingRepository$vanek_core_releaseProvider;

  private Provider<ProgramRepository> provideProgramRepository$vanek_core_releaseProvider;

  private Provider<UtilRepository> provideUtilRepository$vanek_core_releaseProvider;

  /**
   * Shared by the streaming manager, the view model factory, LaunchActivity, MainActivity,
   * PlayerActivityKotlinPiPTest and LockedPinCodeDialog.
   */
  private Provider<ParentalControlManager> provideParentalControlManager$vanek_core_releaseProvider;

  private Provider<InhomeRepository> provideInhomeRepository$vanek_core_releaseProvider;

  /**
   * Shared by the ChromeCast and Stb players, the view model factory, every BaseFragment-style
   * screen, MainActivity, PlayerActivityKotlinPiPTest, both context menus and
   * MovieContextActionDialog.
   */
  private Provider<StreamingManager> provideStreamingManager$vanek_core_releaseProvider;

  /**
   * Its only consumer is the DAO provider, so the database is built the first time the DAO is
   * built.
   */
  private Provider<UserDatabase> provideUserDatabase$vanek_core_releaseProvider;

  private Provider<UserDao> provideUserDao$vanek_core_releaseProvider;

  /**
   * Its only consumer is the user repository.
   */
  private Provider<Executor> provideExecutorProvider;

  private Provider<AuthorizationService> provideAuthorizationServiceProvider;

  /**
   * Shared by the user repository and the provider repository.
   */
  private Provider<ProviderService> provideProviderServiceServiceProvider;

  /**
   * Taken by the view model factory, the launch view model and the authorization manager.
   */
  private Provider<UserRepository> provideUserRepository$vanek_core_releaseProvider;

  private Provider<SearchService> provideSearchServiceProvider;

  /**
   * Built through SearchRepository's own factory rather than a module method.
   */
  private Provider<SearchRepository> searchRepositoryProvider;

  private Provider<MovieRepository> provideMovieRepository$vanek_core_releaseProvider;

  private Provider<ProviderRepository> provideProviderRepository$vanek_core_releaseProvider;

  private Provider<AdsService> provideAdsServiceProvider;

  /**
   * A second OkHttpClient, separate from the main one, feeding only the Vast Retrofit builder.
   */
  private Provider<OkHttpClient> provideVastHttpClientProvider;

  /**
   * A second Retrofit.Builder built on the Vast client, used only by the Vast service.
   */
  private Provider<Retrofit.Builder> provideVastRetrofitProvider;

  private Provider<VastService> provideVastServiceProvider;

  /**
   * Built through Gt12AdManager's own factory. It takes the ads service from the main network
   * stack and the Vast service from the separate one.
   */
  private Provider<Gt12AdManager> gt12AdManagerProvider;

  private Provider<ChromeCastPlayer> provideChromeCastPlayer$vanek_core_releaseProvider;

  private Provider<RemoteService> provideRemoteServiceProvider;

  private Provider<RemoteRepository> provideRemoteRepository$vanek_core_releaseProvider;

  private Provider<StbPlayer> provideStbPlayer$vanek_core_releaseProvider;

  private Provider<ImagesService> provideImagesServiceProvider;

  private Provider<ImagesRepository> provideImagesRepository$vanek_core_releaseProvider;

  private Provider<MessagesService> provideMessagesServiceProvider;

  private Provider<MessagesRepository> provideMessagesRepository$vanek_core_releaseProvider;

  private Provider<ContractService> provideContractServiceProvider;

  private Provider<ContractRepository> provideContractRepository$vanek_core_releaseProvider;

  /**
   * The factory that most screens receive. Its 22 inputs span nearly the whole graph.
   */
  private Provider<MobileViewModelFactory> provideMobileViewModelFactory$vanek_core_releaseProvider;

  /**
   * Its only consumer is LaunchActivity.
   */
  private Provider<LaunchViewModel> provideLaunchModule$vanek_core_releaseProvider;

  /**
   * Its only consumer is LoginActivity.
   */
  private Provider<AuthorizationManager> provideAuthorizationManager$vanek_core_releaseProvider;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that both modules
   * are set.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Runs before the constructor returns, so every provider field is assigned before any inject
    // call can read it.
    initialize(builder);
  }

  /**
   * Returns a fresh Builder with no modules set. Both setters must be called before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignments below follow dependency order. Each create call receives the current field
   * values, so a provider that is used before its own line has run would be handed null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get() reads the module again, because no DoubleCheck is involved; the consumers that
    // are memoized call it while they are being built.
    this.provideApplication$vanek_core_releaseProvider =
        ApplicationModule_ProvideApplication$vanek_core_releaseFactory.create(
            builder.applicationModule);

    // Must follow the application provider, since it captures that field's value. DoubleCheck pins
    // the Context from the first result, so later calls never go back to the application provider.
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(
                builder.applicationModule, provideApplication$vanek_core_releaseProvider));

    // Has no inputs besides the module, so it could sit anywhere before its first consumer, which
    // is the lifecycle observer.
    this.provideLifeCycleSubjectProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLifeCycleSubjectFactory.create(builder.applicationModule));

    // Has no inputs besides the module. It has to be wired before the HTTP client and before the
    // util, user, contract, launch and authorization bindings that capture it.
    this.provideInterceptorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideInterceptorFactory.create(builder.applicationModule));

    // Has no inputs besides the module. It has to be wired before both HTTP clients.
    this.provideCacheProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCacheFactory.create(builder.applicationModule));

    // Comes after the interceptor and cache lines because it captures both providers. When the
    // factory asks for its inputs on the first get(), the interceptor and cache are built then,
    // unless they already exist.
    this.provideHttpClientProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHttpClientFactory.create(
                builder.applicationModule,
                provideInterceptorProvider,
                provideCacheProvider));

    // Depends only on the main client. Every service below except the Vast one is made from this
    // single memoized builder instance.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRetrofitFactory.create(
                builder.applicationModule, provideHttpClientProvider));

    // Example: the first get() here asks the Retrofit provider, which asks the client provider,
    // which asks the interceptor and cache. A second get() returns the stored MovieService without
    // touching any of them.
    this.provideMovieServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMovieServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Takes only the NetworkModule, yet it must be wired before the download manager, the
    // recording repository and the other bindings that capture it.
    this.provideUIManager$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUIManager$vanek_core_releaseFactory.create(
                builder.networkModule));

    // Placed after the movie service and UIManager lines because it captures both, and before the
    // lifecycle observer, which captures it.
    this.provideVodDownloadManager$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideVodDownloadManager$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideMovieServiceProvider,
                provideUIManager$vanek_core_releaseProvider));

    // Uses the class's own factory, not a module method. Its three inputs are assigned above, and
    // this ordering is why the field declared third is wired only here.
    this.appLifeCycleObserverProvider =
        DoubleCheck.provider(
            AppLifeCycleObserver_Factory.create(
                provideContextProvider,
                provideLifeCycleSubjectProvider,
                provideVodDownloadManager$vanek_core_releaseProvider));

    // Same Retrofit.Builder as the movie service. Each service line is memoized separately, so
    // each interface gets its own single instance.
    this.provideStreamingServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStreamingServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Built from the shared builder. It must exist before the channel data, recording, program and
    // streaming bindings.
    this.provideChannelServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideChannelServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Built from the shared builder. It must exist before the channel data, search and remote
    // repositories.
    this.provideActionsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideActionsServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Built from the shared builder. It must exist before the rights and provider repositories.
    this.provideRightsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRightsServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Built from the shared builder. It must exist before the rights, util and inhome
    // repositories.
    this.provideUtilServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUtilServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Needs both the rights and util services, so it follows both lines. Everything built on the
    // rights repository comes after this point.
    this.provideRightsRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRightsRepository$vanek_core_releaseFactory.create(
                builder.networkModule, provideRightsServiceProvider, provideUtilServiceProvider));

    // Takes the rights repository, so this pair has a fixed order: rights first, then channel
    // data.
    this.provideChannelDataRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideChannelDataRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideChannelServiceProvider,
                provideActionsServiceProvider,
                provideRightsRepository$vanek_core_releaseProvider));

    // Its only consumer is the program repository, so it only needs to precede that line.
    this.provideEpgEntriesServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEpgEntriesServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Its only consumer is the recording repository.
    this.provideRecordingServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRecordingServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Its only consumer is the settings repository.
    this.provideSettingsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSettingsServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Must follow the settings service line and precede the recording repository, the parental
    // control manager and the streaming manager.
    this.provideSettingsRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSettingsRepository$vanek_core_releaseFactory.create(
                builder.networkModule, provideSettingsServiceProvider));

    // Has seven inputs, including the raw application provider, so the Application is read again
    // when this repository is first built. It must follow the channel data, rights and settings
    // repositories.
    this.provideRecordingRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRecordingRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideApplication$vanek_core_releaseProvider,
                provideRecordingServiceProvider,
                provideChannelServiceProvider,
                provideUIManager$vanek_core_releaseProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideRightsRepository$vanek_core_releaseProvider,
                provideSettingsRepository$vanek_core_releaseProvider));

    // Depends on the recording repository, so recording must be wired first. A cycle between the
    // two would have no valid order here.
    this.provideProgramRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideEpgEntriesServiceProvider,
                provideChannelServiceProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideRecordingRepository$vanek_core_releaseProvider));

    // Captures the interceptor provider alongside the util service, so the util repository shares
    // the interceptor instance the main client uses.
    this.provideUtilRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUtilRepository$vanek_core_releaseFactory.create(
                builder.networkModule, provideUtilServiceProvider, provideInterceptorProvider));

    // Built from the settings repository and UIManager. LaunchActivity, MainActivity and the
    // player activity all receive this same instance.
    this.provideParentalControlManager$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideSettingsRepository$vanek_core_releaseProvider,
                provideUIManager$vanek_core_releaseProvider));

    // Mixes the util and streaming services and is consumed by the streaming manager and the view
    // model factory.
    this.provideInhomeRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideInhomeRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideUtilServiceProvider,
                provideStreamingServiceProvider));

    // Takes 12 providers; the last of them, inhome, is only wired at the line above, so this
    // cannot move earlier. On a first get(), any of those 12 not yet built are built as the
    // factory asks for them, and all later holders share the result.
    this.provideStreamingManager$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideStreamingManager$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideStreamingServiceProvider,
                provideMovieServiceProvider,
                provideChannelServiceProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideProgramRepository$vanek_core_releaseProvider,
                provideRecordingRepository$vanek_core_releaseProvider,
                provideRightsRepository$vanek_core_releaseProvider,
                provideSettingsRepository$vanek_core_releaseProvider,
                provideUtilRepository$vanek_core_releaseProvider,
                provideUIManager$vanek_core_releaseProvider,
                provideParentalControlManager$vanek_core_releaseProvider,
                provideInhomeRepository$vanek_core_releaseProvider));

    // Receives the raw application provider and is memoized, so one database object exists per
    // component.
    this.provideUserDatabase$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory.create(
                builder.networkModule, provideApplication$vanek_core_releaseProvider));

    // Captures the database provider, so the first DAO request is also the moment the database
    // gets built.
    this.provideUserDao$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUserDao$vanek_core_releaseFactory.create(
                builder.networkModule, provideUserDatabase$vanek_core_releaseProvider));

    // Has no inputs besides the module. The user repository is its only consumer.
    this.provideExecutorProvider =
        DoubleCheck.provider(ApplicationModule_ProvideExecutorFactory.create(builder.applicationModule));

    // Its only consumer is the user repository.
    this.provideAuthorizationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAuthorizationServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Used by both the user and provider repositories, so it precedes both lines.
    this.provideProviderServiceServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProviderServiceServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Five inputs from two sources: storage (DAO and executor) and network (the authorization and
    // provider services, plus the shared interceptor).
    this.provideUserRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUserRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideUserDao$vanek_core_releaseProvider,
                provideExecutorProvider,
                provideAuthorizationServiceProvider,
                provideInterceptorProvider,
                provideProviderServiceServiceProvider));

    // Its only consumer is the search repository.
    this.provideSearchServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSearchServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Built through its own factory with five inputs, one of them the raw application provider, so
    // it reads the Application once when the repository is first created.
    this.searchRepositoryProvider =
        DoubleCheck.provider(
            SearchRepository_Factory.create(
                provideSearchServiceProvider,
                provideActionsServiceProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideRecordingRepository$vanek_core_releaseProvider,
                provideApplication$vanek_core_releaseProvider));

    // Shares the MovieService instance already held by the download and streaming managers.
    this.provideMovieRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideMovieRepository$vanek_core_releaseFactory.create(
                builder.networkModule, provideMovieServiceProvider));

    // Its provider service is the same instance the user repository holds.
    this.provideProviderRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideProviderRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideProviderServiceServiceProvider,
                provideRightsServiceProvider));

    // Uses the main Retrofit builder, unlike the Vast service below, so ad calls and Vast calls
    // travel through different clients.
    this.provideAdsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAdsServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Receives only the cache, not the interceptor, so requests through this client are built
    // without the CustomInterceptor that the main client takes, while still sharing its Cache
    // object.
    this.provideVastHttpClientProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVastHttpClientFactory.create(
                builder.applicationModule, provideCacheProvider));

    // A distinct builder from provideRetrofitProvider. It is tied to the Vast client, so changing
    // the main client does not affect it.
    this.provideVastRetrofitProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVastRetrofitFactory.create(
                builder.applicationModule, provideVastHttpClientProvider));

    // Made from the Vast builder, never from the main one.
    this.provideVastServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVastServiceFactory.create(
                builder.applicationModule, provideVastRetrofitProvider));

    // Needs both the ads and Vast services, so it follows all four of the ad-related lines above.
    this.gt12AdManagerProvider =
        DoubleCheck.provider(Gt12AdManager_Factory.create(provideAdsServiceProvider, provideVastServiceProvider));

    // Captures the streaming manager, so it must stay after that line. It receives the same
    // StreamingManager instance as the screens do.
    this.provideChromeCastPlayer$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideChromeCastPlayer$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideStreamingManager$vanek_core_releaseProvider,
                provideStreamingServiceProvider));

    // Shared by the remote repository and the Stb player.
    this.provideRemoteServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRemoteServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Combines the remote service with the actions service already held by the channel data and
    // search repositories.
    this.provideRemoteRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(NetworkModule_ProvideRemoteRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideRemoteServiceProvider,
                provideActionsServiceProvider));

    // Like the ChromeCast player it holds the shared StreamingManager, but it pairs it with the
    // remote service rather than the streaming service.
    this.provideStbPlayer$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideStbPlayer$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideStreamingManager$vanek_core_releaseProvider,
                provideRemoteServiceProvider));

    // Its only consumer is the images repository.
    this.provideImagesServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideImagesServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Its only consumer is the view model factory.
    this.provideImagesRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(NetworkModule_ProvideImagesRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideImagesServiceProvider));

    // Its only consumer is the messages repository.
    this.provideMessagesServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMessagesServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Its only consumer is the view model factory.
    this.provideMessagesRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(NetworkModule_ProvideMessagesRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideMessagesServiceProvider));

    // Its only consumer is the contract repository.
    this.provideContractServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContractServiceFactory.create(
                builder.applicationModule, provideRetrofitProvider));

    // Also captures the shared interceptor, like the util and user repositories.
    this.provideContractRepository$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideContractRepository$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideContractServiceProvider,
                provideInterceptorProvider));

    // Passes 22 providers, so every one of them must be assigned above. The view model factory is
    // therefore wired near the end, after the search repository, the ad manager, both players and
    // the remaining repositories.
    this.provideMobileViewModelFactory$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideMobileViewModelFactory$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideRightsRepository$vanek_core_releaseProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideUserRepository$vanek_core_releaseProvider,
                provideProgramRepository$vanek_core_releaseProvider,
                searchRepositoryProvider,
                provideRecordingRepository$vanek_core_releaseProvider,
                provideMovieRepository$vanek_core_releaseProvider,
                provideProviderRepository$vanek_core_releaseProvider,
                provideStreamingManager$vanek_core_releaseProvider,
                gt12AdManagerProvider,
                provideUIManager$vanek_core_releaseProvider,
                provideChromeCastPlayer$vanek_core_releaseProvider,
                provideRemoteRepository$vanek_core_releaseProvider,
                provideStbPlayer$vanek_core_releaseProvider,
                provideSettingsRepository$vanek_core_releaseProvider,
                provideParentalControlManager$vanek_core_releaseProvider,
                provideImagesRepository$vanek_core_releaseProvider,
                provideMessagesRepository$vanek_core_releaseProvider,
                provideUtilRepository$vanek_core_releaseProvider,
                provideContractRepository$vanek_core_releaseProvider,
                provideVodDownloadManager$vanek_core_releaseProvider,
                provideInhomeRepository$vanek_core_releaseProvider));

    // Reuses the repository, interceptor and download manager instances already wired. Its only
    // consumer is LaunchActivity.
    this.provideLaunchModule$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLaunchModule$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideRightsRepository$vanek_core_releaseProvider,
                provideUserRepository$vanek_core_releaseProvider,
                provideProviderRepository$vanek_core_releaseProvider,
                provideRecordingRepository$vanek_core_releaseProvider,
                provideChannelDataRepository$vanek_core_releaseProvider,
                provideUtilRepository$vanek_core_releaseProvider,
                provideInterceptorProvider,
                provideVodDownloadManager$vanek_core_releaseProvider));

    // The last binding, built from the user repository and the interceptor. Its only consumer is
    // LoginActivity.
    this.provideAuthorizationManager$vanek_core_releaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAuthorizationManager$vanek_core_releaseFactory.create(
                builder.networkModule,
                provideUserRepository$vanek_core_releaseProvider,
                provideInterceptorProvider));
  }

  /**
   * Each public overload forwards to a private method whose return value is not used here. The
   * target object is filled in place.
   */
  @Override
  public void inject(MobileApplication mobileApplication) {
    injectMobileApplication(mobileApplication);
  }

  /**
   * Overloads are chosen by the argument's static type. For example, a ProgramOverviewFragment
   * held in a BaseFragment variable lands here and gets only the three base fields, leaving its
   * own view model factory field unset.
   */
  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  /**
   * Receives the launch view model, which no other target gets.
   */
  @Override
  public void inject(LaunchActivity launchActivity) {
    injectLaunchActivity(launchActivity);
  }

  /**
   * The only route to the authorization manager.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * MainActivity receives more bindings than any other target.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ConnectActivity connectActivity) {
    injectConnectActivity(connectActivity);
  }

  @Override
  public void inject(ProgramOverviewFragment programOverviewFragment) {
    injectProgramOverviewFragment(programOverviewFragment);
  }

  @Override
  public void inject(ChannelProgramPagerFragment channelProgramPagerFragment) {
    injectChannelProgramPagerFragment(channelProgramPagerFragment);
  }

  @Override
  public void inject(ProgramPerChannelFragment programPerChannelFragment) {
    injectProgramPerChannelFragment(programPerChannelFragment);
  }

  @Override
  public void inject(ProgramDetailFragment programDetailFragment) {
    injectProgramDetailFragment(programDetailFragment);
  }

  @Override
  public void inject(EpgMatrixFragment epgMatrixFragment) {
    injectEpgMatrixFragment(epgMatrixFragment);
  }

  @Override
  public void inject(PlayerSiblingFragment playerSiblingFragment) {
    injectPlayerSiblingFragment(playerSiblingFragment);
  }

  /**
   * The player activity has its own members injector and does not go through the BaseFragment one.
   */
  @Override
  public void inject(PlayerActivityKotlinPiPTest playerActivityKotlinPiPTest) {
    injectPlayerActivityKotlinPiPTest(playerActivityKotlinPiPTest);
  }

  @Override
  public void inject(CurrentProgramFragment currentProgramFragment) {
    injectCurrentProgramFragment(currentProgramFragment);
  }

  @Override
  public void inject(ProgramsOfChannelFragment programsOfChannelFragment) {
    injectProgramsOfChannelFragment(programsOfChannelFragment);
  }

  @Override
  public void inject(RadioProgramFragment radioProgramFragment) {
    injectRadioProgramFragment(radioProgramFragment);
  }

  @Override
  public void inject(MovieDetailFragment movieDetailFragment) {
    injectMovieDetailFragment(movieDetailFragment);
  }

  /**
   * Unlike most fragments, this one is not routed through the BaseFragment injector.
   */
  @Override
  public void inject(AssetSelectionFragment assetSelectionFragment) {
    injectAssetSelectionFragment(assetSelectionFragment);
  }

  @Override
  public void inject(SettingsChannelOrderFragment settingsChannelOrderFragment) {
    injectSettingsChannelOrderFragment(settingsChannelOrderFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  /**
   * Not a screen. It receives the main HTTP client.
   */
  @Override
  public void inject(GlideAuthModule2 glideAuthModule2) {
    injectGlideAuthModule2(glideAuthModule2);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  @Override
  public void inject(SearchContentLaneFragment searchContentLaneFragment) {
    injectSearchContentLaneFragment(searchContentLaneFragment);
  }

  @Override
  public void inject(ImageCarouselFragment imageCarouselFragment) {
    injectImageCarouselFragment(imageCarouselFragment);
  }

  @Override
  public void inject(RecordingOverviewFragment recordingOverviewFragment) {
    injectRecordingOverviewFragment(recordingOverviewFragment);
  }

  @Override
  public void inject(RecordingListFragment recordingListFragment) {
    injectRecordingListFragment(recordingListFragment);
  }

  @Override
  public void inject(RecordingDetailFragment recordingDetailFragment) {
    injectRecordingDetailFragment(recordingDetailFragment);
  }

  /**
   * Both context menu overloads share the BaseContextMenu injector.
   */
  @Override
  public void inject(ContextMenu contextMenu) {
    injectContextMenu(contextMenu);
  }

  @Override
  public void inject(ContextActionMenu contextActionMenu) {
    injectContextActionMenu(contextActionMenu);
  }

  @Override
  public void inject(PlayerRecordingListFragment playerRecordingListFragment) {
    injectPlayerRecordingListFragment(playerRecordingListFragment);
  }

  @Override
  public void inject(RemoteDevicesFragment remoteDevicesFragment) {
    injectRemoteDevicesFragment(remoteDevicesFragment);
  }

  @Override
  public void inject(RemoteControlFragment remoteControlFragment) {
    injectRemoteControlFragment(remoteControlFragment);
  }

  @Override
  public void inject(SwipeRemoteControlFragment swipeRemoteControlFragment) {
    injectSwipeRemoteControlFragment(swipeRemoteControlFragment);
  }

  @Override
  public void inject(DigitsRemoteControlFragment digitsRemoteControlFragment) {
    injectDigitsRemoteControlFragment(digitsRemoteControlFragment);
  }

  @Override
  public void inject(StreamRemoteControlFragment streamRemoteControlFragment) {
    injectStreamRemoteControlFragment(streamRemoteControlFragment);
  }

  @Override
  public void inject(SettingsParentalControlFragment settingsParentalControlFragment) {
    injectSettingsParentalControlFragment(settingsParentalControlFragment);
  }

  @Override
  public void inject(PinCodeDialog pinCodeDialog) {
    injectPinCodeDialog(pinCodeDialog);
  }

  @Override
  public void inject(PinCodeServerDialog pinCodeServerDialog) {
    injectPinCodeServerDialog(pinCodeServerDialog);
  }

  @Override
  public void inject(ChangePinCodeDialog changePinCodeDialog) {
    injectChangePinCodeDialog(changePinCodeDialog);
  }

  @Override
  public void inject(SettingsRecorderFragment settingsRecorderFragment) {
    injectSettingsRecorderFragment(settingsRecorderFragment);
  }

  @Override
  public void inject(SettingsNetworkQualityFragment settingsNetworkQualityFragment) {
    injectSettingsNetworkQualityFragment(settingsNetworkQualityFragment);
  }

  @Override
  public void inject(MessagesFragment messagesFragment) {
    injectMessagesFragment(messagesFragment);
  }

  @Override
  public void inject(MessageDetailFragment messageDetailFragment) {
    injectMessageDetailFragment(messageDetailFragment);
  }

  @Override
  public void inject(SettingsSDFallbackFragment settingsSDFallbackFragment) {
    injectSettingsSDFallbackFragment(settingsSDFallbackFragment);
  }

  @Override
  public void inject(RemotePlayerFragment remotePlayerFragment) {
    injectRemotePlayerFragment(remotePlayerFragment);
  }

  @Override
  public void inject(RadioPlayerFragment radioPlayerFragment) {
    injectRadioPlayerFragment(radioPlayerFragment);
  }

  /**
   * The only dialog here that also receives the parental control manager.
   */
  @Override
  public void inject(LockedPinCodeDialog lockedPinCodeDialog) {
    injectLockedPinCodeDialog(lockedPinCodeDialog);
  }

  @Override
  public void inject(ReplayActivationFragment replayActivationFragment) {
    injectReplayActivationFragment(replayActivationFragment);
  }

  @Override
  public void inject(SettingsTunnelingModeFragment settingsTunnelingModeFragment) {
    injectSettingsTunnelingModeFragment(settingsTunnelingModeFragment);
  }

  @Override
  public void inject(VodMainFragment vodMainFragment) {
    injectVodMainFragment(vodMainFragment);
  }

  @Override
  public void inject(VodDetailFragment vodDetailFragment) {
    injectVodDetailFragment(vodDetailFragment);
  }

  @Override
  public void inject(VodListFragment vodListFragment) {
    injectVodListFragment(vodListFragment);
  }

  @Override
  public void inject(RecordingContentLanesFragment recordingContentLanesFragment) {
    injectRecordingContentLanesFragment(recordingContentLanesFragment);
  }

  @Override
  public void inject(SeriesRecordingDetailFragment seriesRecordingDetailFragment) {
    injectSeriesRecordingDetailFragment(seriesRecordingDetailFragment);
  }

  @Override
  public void inject(VodSeriesDetailFragment vodSeriesDetailFragment) {
    injectVodSeriesDetailFragment(vodSeriesDetailFragment);
  }

  @Override
  public void inject(MyContentFragment myContentFragment) {
    injectMyContentFragment(myContentFragment);
  }

  @Override
  public void inject(ProgramContextActionDialog programContextActionDialog) {
    injectProgramContextActionDialog(programContextActionDialog);
  }

  @Override
  public void inject(MovieContextActionDialog movieContextActionDialog) {
    injectMovieContextActionDialog(movieContextActionDialog);
  }

  @Override
  public void inject(MyContentListFragment myContentListFragment) {
    injectMyContentListFragment(myContentListFragment);
  }

  @Override
  public void inject(PlayerVodEpisodeFragment playerVodEpisodeFragment) {
    injectPlayerVodEpisodeFragment(playerVodEpisodeFragment);
  }

  @Override
  public void inject(VodDownloadSeriesDetailFragment vodDownloadSeriesDetailFragment) {
    injectVodDownloadSeriesDetailFragment(vodDownloadSeriesDetailFragment);
  }

  @Override
  public void inject(ProgramSearchListFragment programSearchListFragment) {
    injectProgramSearchListFragment(programSearchListFragment);
  }

  @Override
  public void inject(VodSearchListFragment vodSearchListFragment) {
    injectVodSearchListFragment(vodSearchListFragment);
  }

  @Override
  public void inject(PasswordChangeFragment passwordChangeFragment) {
    injectPasswordChangeFragment(passwordChangeFragment);
  }

  /**
   * Receives only the view model factory, with no base fields.
   */
  @Override
  public void inject(InhomeWizardFragment inhomeWizardFragment) {
    injectInhomeWizardFragment(inhomeWizardFragment);
  }

  /**
   * Getting the observer the first time also builds its context, its lifecycle subject and the
   * download manager, which in turn asks for the movie service chain.
   */
  private MobileApplication injectMobileApplication(MobileApplication instance) {
    MobileApplication_MembersInjector.injectAppLifeCycleObserver(instance, appLifeCycleObserverProvider.get());
    return instance;
  }

  /**
   * Sets the three base fields in order. If the streaming manager is built at the second call, the
   * view model factory built at the third reuses that memoized instance instead of creating
   * another.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(
        instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(
        instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The parental control manager injected here is the same object MainActivity and the player
   * activity receive, so changes made through it during launch are visible to them.
   */
  private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
    LaunchActivity_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    LaunchActivity_MembersInjector.injectLaunchViewModel(instance, provideLaunchModule$vanek_core_releaseProvider.get());
    LaunchActivity_MembersInjector.injectParentalControlManager(instance, provideParentalControlManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The interceptor set here is the same instance the authorization manager was built with, since
   * both come from provideInterceptorProvider.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectAuthorizationManager(instance, provideAuthorizationManager$vanek_core_releaseProvider.get());
    LoginActivity_MembersInjector.injectCustomInterceptor(instance, provideInterceptorProvider.get());
    return instance;
  }

  /**
   * Sets seven fields. The download manager is the same object the lifecycle observer holds, and
   * the subject is the one the observer was built with, because both providers are memoized.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectParentalControlManager(instance, provideParentalControlManager$vanek_core_releaseProvider.get());
    MainActivity_MembersInjector.injectUiManager(instance, provideUIManager$vanek_core_releaseProvider.get());
    // Handing the activity the subject itself lets it subscribe to or emit on the same stream as
    // the lifecycle observer.
    MainActivity_MembersInjector.injectAppLifeCycleSubject(instance, provideLifeCycleSubjectProvider.get());
    MainActivity_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    MainActivity_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    MainActivity_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MainActivity_MembersInjector.injectVodDownloadManager(instance, provideVodDownloadManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Only the view model factory is set. This activity gets no interceptor or streaming manager
   * here.
   */
  private ConnectActivity injectConnectActivity(ConnectActivity instance) {
    ConnectActivity_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * A subclass gets no automatic injection of inherited fields, so the three base injector calls
   * are repeated before the fragment's own field is set. That field receives the same factory
   * instance the base field holds.
   */
  private ProgramOverviewFragment injectProgramOverviewFragment(ProgramOverviewFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ProgramOverviewFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same three base fields first, then the pager's own factory field, which points at the
   * identical memoized factory.
   */
  private ChannelProgramPagerFragment injectChannelProgramPagerFragment(ChannelProgramPagerFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ChannelProgramPagerFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The own viewModelFactory and the base mainViewModelFactory end up referring to one object.
   */
  private ProgramPerChannelFragment injectProgramPerChannelFragment(ProgramPerChannelFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ProgramPerChannelFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The own field is named programViewModelFactory, yet it is filled from the same
   * MobileViewModelFactory provider as the base field.
   */
  private ProgramDetailFragment injectProgramDetailFragment(ProgramDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ProgramDetailFragment_MembersInjector.injectProgramViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Base fields first, then the grid's own factory. All of them come from memoized providers, so
   * repeated injections hand back identical objects.
   */
  private EpgMatrixFragment injectEpgMatrixFragment(EpgMatrixFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    EpgMatrixFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The own field here is also named programViewModelFactory and also holds the shared factory.
   */
  private PlayerSiblingFragment injectPlayerSiblingFragment(PlayerSiblingFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    PlayerSiblingFragment_MembersInjector.injectProgramViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Sets six fields through its own injector, including the stream manager (injectStreamManager)
   * and the lifecycle subject. Those are the same StreamingManager and BehaviorSubject instances
   * MainActivity holds.
   */
  private PlayerActivityKotlinPiPTest injectPlayerActivityKotlinPiPTest(PlayerActivityKotlinPiPTest instance) {
    PlayerActivityKotlinPiPTest_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    PlayerActivityKotlinPiPTest_MembersInjector.injectStreamManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    PlayerActivityKotlinPiPTest_MembersInjector.injectParentalControlManager(instance, provideParentalControlManager$vanek_core_releaseProvider.get());
    PlayerActivityKotlinPiPTest_MembersInjector.injectUiManager(instance, provideUIManager$vanek_core_releaseProvider.get());
    PlayerActivityKotlinPiPTest_MembersInjector.injectPlayerViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    PlayerActivityKotlinPiPTest_MembersInjector.injectAppLifeCycleSubject(instance, provideLifeCycleSubjectProvider.get());
    return instance;
  }

  /**
   * Three base fields, then one own factory field.
   */
  private CurrentProgramFragment injectCurrentProgramFragment(CurrentProgramFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    CurrentProgramFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Three base fields, then one own factory field. The streaming manager set here is the instance
   * both players also hold.
   */
  private ProgramsOfChannelFragment injectProgramsOfChannelFragment(ProgramsOfChannelFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ProgramsOfChannelFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as the other program screens.
   */
  private RadioProgramFragment injectRadioProgramFragment(RadioProgramFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RadioProgramFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The factory given here carries the movie repository built from the shared MovieService.
   */
  private MovieDetailFragment injectMovieDetailFragment(MovieDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MovieDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Only its own player view model factory is set. It gets no interceptor or streaming manager
   * from this component.
   */
  private AssetSelectionFragment injectAssetSelectionFragment(AssetSelectionFragment instance) {
    AssetSelectionFragment_MembersInjector.injectPlayerViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Besides the base fields it receives the Cache, which is the same instance both HTTP clients
   * were built with.
   */
  private SettingsChannelOrderFragment injectSettingsChannelOrderFragment(SettingsChannelOrderFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsChannelOrderFragment_MembersInjector.injectCache(instance, provideCacheProvider.get());
    SettingsChannelOrderFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Also receives the download manager, the same instance held by MainActivity and the lifecycle
   * observer.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsFragment_MembersInjector.injectVodDownloadManager(instance, provideVodDownloadManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * The injected client is the one the main Retrofit builder uses, carrying the shared interceptor
   * and cache.
   */
  private GlideAuthModule2 injectGlideAuthModule2(GlideAuthModule2 instance) {
    GlideAuthModule2_MembersInjector.injectOkHttpClient(instance, provideHttpClientProvider.get());
    return instance;
  }

  /**
   * Two own fields, viewModelFactory and programViewModelFactory, both receive the same factory
   * instance.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SearchFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SearchFragment_MembersInjector.injectProgramViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Three base fields, then one own factory field.
   */
  private SearchContentLaneFragment injectSearchContentLaneFragment(SearchContentLaneFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SearchContentLaneFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Its own field is named programViewModelFactory and is filled from the shared provider.
   */
  private ImageCarouselFragment injectImageCarouselFragment(ImageCarouselFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ImageCarouselFragment_MembersInjector.injectProgramViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private RecordingOverviewFragment injectRecordingOverviewFragment(RecordingOverviewFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RecordingOverviewFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern. The factory it gets already holds the memoized
   * recording repository.
   */
  private RecordingListFragment injectRecordingListFragment(RecordingListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RecordingListFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as the recording list.
   */
  private RecordingDetailFragment injectRecordingDetailFragment(RecordingDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RecordingDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Context menus use the BaseContextMenu injector and get a view model factory and a streaming
   * manager, but no interceptor.
   */
  private ContextMenu injectContextMenu(ContextMenu instance) {
    BaseContextMenu_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    BaseContextMenu_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Identical to the ContextMenu path, so both menu types hold the same two shared instances.
   */
  private ContextActionMenu injectContextActionMenu(ContextActionMenu instance) {
    BaseContextMenu_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    BaseContextMenu_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private PlayerRecordingListFragment injectPlayerRecordingListFragment(PlayerRecordingListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    PlayerRecordingListFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern. Its factory includes the remote repository and the
   * Stb player.
   */
  private RemoteDevicesFragment injectRemoteDevicesFragment(RemoteDevicesFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RemoteDevicesFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as the devices screen.
   */
  private RemoteControlFragment injectRemoteControlFragment(RemoteControlFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RemoteControlFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * One of the remote control variants, each filled the same way.
   */
  private SwipeRemoteControlFragment injectSwipeRemoteControlFragment(SwipeRemoteControlFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SwipeRemoteControlFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same pattern as the swipe variant.
   */
  private DigitsRemoteControlFragment injectDigitsRemoteControlFragment(DigitsRemoteControlFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    DigitsRemoteControlFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same pattern as the other remote control variants.
   */
  private StreamRemoteControlFragment injectStreamRemoteControlFragment(StreamRemoteControlFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    StreamRemoteControlFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Receives only the factory beyond the base fields. The parental control manager reaches it
   * through that factory's inputs, not as a direct field.
   */
  private SettingsParentalControlFragment injectSettingsParentalControlFragment(SettingsParentalControlFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsParentalControlFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Dialogs skip the base injector and get only the view model factory.
   */
  private PinCodeDialog injectPinCodeDialog(PinCodeDialog instance) {
    PinCodeDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same as PinCodeDialog: a single factory field.
   */
  private PinCodeServerDialog injectPinCodeServerDialog(PinCodeServerDialog instance) {
    PinCodeServerDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * A single factory field, shared with the other PIN dialogs.
   */
  private ChangePinCodeDialog injectChangePinCodeDialog(ChangePinCodeDialog instance) {
    ChangePinCodeDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private SettingsRecorderFragment injectSettingsRecorderFragment(SettingsRecorderFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsRecorderFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private SettingsNetworkQualityFragment injectSettingsNetworkQualityFragment(SettingsNetworkQualityFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsNetworkQualityFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MessagesFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as the messages list.
   */
  private MessageDetailFragment injectMessageDetailFragment(MessageDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MessageDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private SettingsSDFallbackFragment injectSettingsSDFallbackFragment(SettingsSDFallbackFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsSDFallbackFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private RemotePlayerFragment injectRemotePlayerFragment(RemotePlayerFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RemotePlayerFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as the remote player screen.
   */
  private RadioPlayerFragment injectRadioPlayerFragment(RadioPlayerFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RadioPlayerFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Besides the factory it gets the parental control manager directly, the same instance the
   * factory was built with.
   */
  private LockedPinCodeDialog injectLockedPinCodeDialog(LockedPinCodeDialog instance) {
    LockedPinCodeDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    LockedPinCodeDialog_MembersInjector.injectParentalControlManager(instance, provideParentalControlManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * A single factory field and no base fields.
   */
  private ReplayActivationFragment injectReplayActivationFragment(ReplayActivationFragment instance) {
    ReplayActivationFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private SettingsTunnelingModeFragment injectSettingsTunnelingModeFragment(SettingsTunnelingModeFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SettingsTunnelingModeFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Its own field is named mobileViewModelFactory. Like the others, it holds the same instance as
   * the base field.
   */
  private VodMainFragment injectVodMainFragment(VodMainFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodMainFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same naming as the main VOD screen, filled from the same provider.
   */
  private VodDetailFragment injectVodDetailFragment(VodDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodDetailFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same naming and source as the other VOD screens.
   */
  private VodListFragment injectVodListFragment(VodListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodListFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private RecordingContentLanesFragment injectRecordingContentLanesFragment(RecordingContentLanesFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    RecordingContentLanesFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Beyond the base fields it also receives UIManager, the same instance the recording repository
   * and the download manager hold.
   */
  private SeriesRecordingDetailFragment injectSeriesRecordingDetailFragment(SeriesRecordingDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    SeriesRecordingDetailFragment_MembersInjector.injectUiManager(instance, provideUIManager$vanek_core_releaseProvider.get());
    SeriesRecordingDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private VodSeriesDetailFragment injectVodSeriesDetailFragment(VodSeriesDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodSeriesDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Own field mobileViewModelFactory, holding the shared factory.
   */
  private MyContentFragment injectMyContentFragment(MyContentFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MyContentFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * A single factory field and no base fields.
   */
  private ProgramContextActionDialog injectProgramContextActionDialog(ProgramContextActionDialog instance) {
    ProgramContextActionDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Gets the factory and the streaming manager, the same pair the context menus receive.
   */
  private MovieContextActionDialog injectMovieContextActionDialog(MovieContextActionDialog instance) {
    MovieContextActionDialog_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MovieContextActionDialog_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Own field mobileViewModelFactory, holding the shared factory.
   */
  private MyContentListFragment injectMyContentListFragment(MyContentListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    MyContentListFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private PlayerVodEpisodeFragment injectPlayerVodEpisodeFragment(PlayerVodEpisodeFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    PlayerVodEpisodeFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern. The download manager reaches it only through the
   * factory.
   */
  private VodDownloadSeriesDetailFragment injectVodDownloadSeriesDetailFragment(VodDownloadSeriesDetailFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodDownloadSeriesDetailFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Own field mobileViewModelFactory, holding the shared factory.
   */
  private ProgramSearchListFragment injectProgramSearchListFragment(ProgramSearchListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    ProgramSearchListFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Same as the program search list.
   */
  private VodSearchListFragment injectVodSearchListFragment(VodSearchListFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    VodSearchListFragment_MembersInjector.injectMobileViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Follows the base-plus-own-factory pattern.
   */
  private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, provideInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, provideStreamingManager$vanek_core_releaseProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    PasswordChangeFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Only the factory is set, with no base fields.
   */
  private InhomeWizardFragment injectInhomeWizardFragment(InhomeWizardFragment instance) {
    InhomeWizardFragment_MembersInjector.injectViewModelFactory(instance, provideMobileViewModelFactory$vanek_core_releaseProvider.get());
    return instance;
  }

  /**
   * Collects the two modules that every factory in initialize() reads. There are no defaults, so
   * both must be supplied.
   */
  public static final class Builder {
    /**
     * Read by every ApplicationModule factory, and left null until its setter is called.
     */
    private ApplicationModule applicationModule;

    /**
     * Read by every NetworkModule factory, and left null until its setter is called.
     */
    private NetworkModule networkModule;

    /**
     * Private, so instances come only from DaggerApplicationComponent.builder().
     */
    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here rather than at build(). Calling the setter again replaces the earlier module.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Same null rule as the application module setter, and a second call also overwrites.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Refuses to build until both modules are set. The checks run in order, so when both are
     * missing the message names ApplicationModule.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      // Constructing the component only wires providers. The DoubleCheck wrappers defer every
      // build to the first get(), so no module method runs until something is injected or
      // requested.
      return new DaggerApplicationComponent(this);
    }
  }
}
