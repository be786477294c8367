/*
 * Wires a Dagger graph that opens the Room user database, builds repositories from API service
 * objects and from other repositories, puts playback managers on top of them, and passes most of
 * these objects to the mobile and TV view-model factories. Every provider is @Singleton, so within
 * one component each consumer of a type such as UIManager or StreamingManager gets the same
 * instance and shares its state. Dagger derives construction order from the parameter lists, so
 * RightsRepository comes before ChannelDataRepository, then RecordingRepository, ProgramRepository
 * and StreamingManager, with the players and factories last. Services, the Executor,
 * CustomInterceptor, SearchRepository and Gt12AdManager are consumed but not provided here, so
 * other bindings in the component must supply them.
 */
package com.obteria.com.vanek_core.dependency_injection

import android.app.Application

import androidx.room.Room

import com.obteria.com.vanek_core.infrastructure.ActionsService
import com.obteria.com.vanek_core.infrastructure.AuthorizationService
import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.infrastructure.ContractService
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService
import com.obteria.com.vanek_core.infrastructure.ImagesService
import com.obteria.com.vanek_core.infrastructure.MessagesService
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.ProviderService
import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.infrastructure.RemoteService
import com.obteria.com.vanek_core.infrastructure.RightsService
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.contract.ContractRepository
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.images.ImagesRepository
import com.obteria.com.vanek_core.model.inhome.InhomeRepository
import com.obteria.com.vanek_core.model.messages.MessagesRepository
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.remote.RemoteRepository
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.search.SearchRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.user.UserDao
import com.obteria.com.vanek_core.model.user.UserDatabase
import com.obteria.com.vanek_core.model.user.UserRepository
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.StbPlayer
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.factory.TvViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.AuthorizationManager

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor

import javax.inject.Singleton

/**
 * The module holds the Application passed to its constructor, so the component has to be given a
 * module instance. Providers use that Application either directly or through applicationContext.
 */
@Module
class NetworkModule(val application: Application) {

    /**
     * Built when the module is constructed rather than inside a provider, so one module instance
     * carries exactly one database object. "user-database" is the file name Room opens, and
     * changing it points the app at a different, empty database. No allowMainThreadQueries is set,
     * so Room rejects DAO queries on the main thread; UserRepository receives an Executor
     * alongside the DAO.
     */
    private val userDb = Room.databaseBuilder(application, UserDatabase::class.java, "user-database").build()


    /**
     * The DAO comes from whichever UserDatabase the graph binds, which is userDb through
     * provideUserDatabase.
     */
    @Singleton
    @Provides
    internal fun provideUserDao(database: UserDatabase): UserDao {
        return database.userDao()
    }

    /**
     * CustomInterceptor resolves from this package without an import. AuthorizationManager,
     * LaunchViewModel, UtilRepository and ContractRepository also take it, and the repository
     * built here is the one they share.
     */
    @Singleton
    @Provides
    internal fun provideUserRepository(userDao: UserDao, executor: Executor, apiService: AuthorizationService,
                                       interceptor: CustomInterceptor, providerService: ProviderService): UserRepository {
        return UserRepository(userDao, executor, apiService, interceptor, providerService)
    }

    /**
     * Both ChannelDataRepository and RecordingRepository are parameters, so Dagger builds them
     * first, along with the RightsRepository that both of them need.
     */
    @Singleton
    @Provides
    internal fun provideProgramRepository(apiService: EpgEntriesService, channelsService: ChannelService,
                                          channelDataRepository: ChannelDataRepository,
                                          recordingRepository: RecordingRepository): ProgramRepository {
        return ProgramRepository(apiService, channelsService, channelDataRepository, recordingRepository)
    }

    /**
     * Takes 22 dependencies, covering nearly every repository and manager in this module plus
     * SearchRepository and Gt12AdManager. The application property is added as the first
     * constructor argument.
     */
    @Singleton
    @Provides
    internal fun provideMobileViewModelFactory(rightsRepository: RightsRepository,
                                               channelDataRepository: ChannelDataRepository,
                                               userRepository: UserRepository,
                                               programRepository: ProgramRepository,
                                               searchRepository: SearchRepository,
                                               recordingRepository: RecordingRepository,
                                               movieRepository: MovieRepository,
                                               providerRepository: ProviderRepository,
                                               streamingManager: StreamingManager,
                                               adManager: Gt12AdManager,
                                               uiManager: UIManager,
                                               chromeCastPlayer: ChromeCastPlayer,
                                               remoteRepository: RemoteRepository,
                                               stbPlayer: StbPlayer,
                                               settingsRepository: SettingsRepository,
                                               parentalControlManager: ParentalControlManager,
                                               imagesRepository: ImagesRepository,
                                               messagesRepository: MessagesRepository,
                                               utilRepository: UtilRepository,
                                               contractRepository: ContractRepository,
                                               vodDownloadManager: VodDownloadManager,
                                                inhomeRepository: InhomeRepository): MobileViewModelFactory {
        // Arguments are positional and must follow the MobileViewModelFactory constructor. Here
        // remoteRepository sits between chromeCastPlayer and stbPlayer, and imagesRepository comes
        // before messagesRepository and utilRepository, which differs from the TV call.
        return MobileViewModelFactory(application, rightsRepository, channelDataRepository, userRepository, programRepository,
                searchRepository, recordingRepository, movieRepository, providerRepository,
                streamingManager, adManager, uiManager,
                chromeCastPlayer, remoteRepository, stbPlayer, settingsRepository, parentalControlManager,
                imagesRepository, messagesRepository, utilRepository, contractRepository,
                vodDownloadManager, inhomeRepository)
    }

    /**
     * Requests the same 22 dependency types as the mobile factory. Only the parameter order
     * differs.
     */
    @Singleton
    @Provides
    internal fun provideTvViewModelFactory(rightsRepository: RightsRepository,
                                           channelDataRepository: ChannelDataRepository,
                                           userRepository: UserRepository,
                                           programRepository: ProgramRepository,
                                           searchRepository: SearchRepository,
                                           recordingRepository: RecordingRepository,
                                           movieRepository: MovieRepository,
                                           providerRepository: ProviderRepository,
                                           remoteRepository: RemoteRepository,
                                           streamingManager: StreamingManager,
                                           adManager: Gt12AdManager,
                                           uiManager: UIManager,
                                           chromeCastPlayer: ChromeCastPlayer,
                                           stbPlayer: StbPlayer,
                                           settingsRepository: SettingsRepository,
                                           parentalControlManager: ParentalControlManager,
                                           utilRepository: UtilRepository,
                                           messagesRepository: MessagesRepository,
                                           imagesRepository: ImagesRepository,
                                           vodDownloadManager: VodDownloadManager,
                                           contractRepository: ContractRepository,
                                           inhomeRepository: InhomeRepository): TvViewModelFactory {
        // The order here puts remoteRepository right after providerRepository, utilRepository
        // before messagesRepository and imagesRepository, and vodDownloadManager before
        // contractRepository. Copying argument lists between the two factory calls therefore needs
        // care.
        return TvViewModelFactory(application, rightsRepository, channelDataRepository, userRepository, programRepository,
                searchRepository, recordingRepository, movieRepository, providerRepository,
                remoteRepository, streamingManager, adManager, uiManager,
                chromeCastPlayer, stbPlayer, settingsRepository, parentalControlManager,
                utilRepository, messagesRepository, imagesRepository,
                vodDownloadManager, contractRepository, inhomeRepository)
    }

    /**
     * MovieService is shared as a dependency with StreamingManager and VodDownloadManager.
     */
    @Singleton
    @Provides
    internal fun provideMovieRepository(apiService: MovieService): MovieRepository {
        return MovieRepository(apiService)
    }

    /**
     * The application parameter is requested from the graph's Application binding and shadows the
     * module property inside this method. RecordingRepository also needs UIManager,
     * ChannelDataRepository, RightsRepository and SettingsRepository, so all of them are built
     * first.
     */
    @Singleton
    @Provides
    internal fun provideRecordingRepository(application: Application, apiService: RecordingsService,
                                            channelsService: ChannelService, uiManager: UIManager,
                                            channelDataRepository: ChannelDataRepository,
                                            rightsRepository: RightsRepository,
                                            settingsRepository: SettingsRepository): RecordingRepository {
        return RecordingRepository(application, apiService, channelsService, uiManager, channelDataRepository,
                rightsRepository, settingsRepository)
    }

    @Singleton
    @Provides
    internal fun provideChannelDataRepository(apiService: ChannelService,
                                              actionsService: ActionsService,
                                              rightsRepository: RightsRepository): ChannelDataRepository {
        // The module's application property is passed third, after the two services, rather than
        // applicationContext.
        return ChannelDataRepository(apiService, actionsService, application, rightsRepository)
    }

    /**
     * Shares the singleton UserRepository and interceptor with the rest of the graph, so
     * authorization state kept in those objects is the same one LaunchViewModel sees.
     */
    @Singleton
    @Provides
    internal fun provideAuthorizationManager(userRepository: UserRepository,
                                            interceptor: CustomInterceptor): AuthorizationManager {
        return AuthorizationManager(userRepository, interceptor)
    }

    /**
     * LaunchViewModel is created here directly as a singleton, not through either factory, so one
     * instance lives as long as the component.
     */
    @Singleton
    @Provides
    internal fun provideLaunchModule(rightsRepository: RightsRepository,
                                     userRepository: UserRepository,
                                     providerRepository: ProviderRepository,
                                     recordingRepository: RecordingRepository,
                                     channelDataRepository: ChannelDataRepository,
                                     utilRepository: UtilRepository,
                                     interceptor: CustomInterceptor,
                                     vodDownloadManager: VodDownloadManager): LaunchViewModel {
        // interceptor goes last in the constructor call, although it comes before
        // vodDownloadManager in this method's parameter list.
        return LaunchViewModel(application, rightsRepository, userRepository, providerRepository,
                recordingRepository, channelDataRepository, utilRepository, vodDownloadManager, interceptor)
    }

    /**
     * StreamingManager depends on ProgramRepository, RecordingRepository, ParentalControlManager
     * and InhomeRepository, among others. Both players depend on it, so it must not request either
     * player, or Dagger reports a dependency cycle.
     */
    @Singleton
    @Provides
    internal fun provideStreamingManager(apiService: StreamingService,
                                         movieService: MovieService,
                                         channelsService: ChannelService,
                                         channelDataRepository: ChannelDataRepository,
                                         programRepository: ProgramRepository,
                                         recordingRepository: RecordingRepository,
                                         rightsRepository: RightsRepository,
                                         settingsRepository: SettingsRepository,
                                         utilRepository: UtilRepository,
                                         uiManager: UIManager,
                                         parentalControlManager: ParentalControlManager,
                                         inhomeRepository: InhomeRepository): StreamingManager {
        // applicationContext is passed as the final argument, not the Application itself.
        return StreamingManager(apiService, movieService, channelsService, channelDataRepository, programRepository,
                recordingRepository, rightsRepository, settingsRepository, utilRepository, uiManager,
                parentalControlManager, inhomeRepository, application.applicationContext)
    }

    /**
     * ChromeCastPlayer wraps the shared StreamingManager and calls StreamingService, while
     * StbPlayer below uses RemoteService instead.
     */
    @Singleton
    @Provides
    internal fun provideChromeCastPlayer(streamingManager: StreamingManager,
                                apiService: StreamingService): ChromeCastPlayer {
        return ChromeCastPlayer(application.applicationContext, streamingManager, apiService)
    }

    @Singleton
    @Provides
    internal fun provideStbPlayer(streamingManager: StreamingManager,
                         apiService: RemoteService): StbPlayer {
        // Same constructor shape as ChromeCastPlayer: context, the shared StreamingManager, then a
        // service.
        return StbPlayer(application.applicationContext, streamingManager, apiService)
    }

    /**
     * Has no dependencies. Because it is a singleton, the same UIManager reaches
     * RecordingRepository, StreamingManager, ParentalControlManager, VodDownloadManager and both
     * factories.
     */
    @Singleton
    @Provides
    internal fun provideUIManager(): UIManager {
        return UIManager()
    }

    /**
     * Needs only two services and the application, so it sits at the bottom of the repository
     * chain that ChannelDataRepository, RecordingRepository and StreamingManager build on.
     */
    @Singleton
    @Provides
    internal fun provideRightsRepository(rightsService: RightsService, utilService: UtilService): RightsRepository {
        return RightsRepository(rightsService, utilService, application)
    }

    /**
     * Uses RightsService, the same service type RightsRepository takes, plus its own
     * ProviderService.
     */
    @Singleton
    @Provides
    internal fun provideProviderRepository(apiService: ProviderService, rightsService: RightsService): ProviderRepository {
        return ProviderRepository(apiService, rightsService, application)
    }

    /**
     * ActionsService is shared with ChannelDataRepository. RemoteService is shared with StbPlayer.
     */
    @Singleton
    @Provides
    internal fun provideRemoteRepository(apiService: RemoteService, actionsService: ActionsService): RemoteRepository {
        return RemoteRepository(apiService, actionsService)
    }

    /**
     * Depends only on SettingsService, so RecordingRepository, StreamingManager and
     * ParentalControlManager can all be built on it without ordering constraints beyond this.
     */
    @Singleton
    @Provides
    internal fun provideSettingsRepository(apiService: SettingsService): SettingsRepository {
        return SettingsRepository(apiService)
    }

    /**
     * Receives applicationContext, its service and the interceptor; ContractRepository below is
     * built the same way.
     */
    @Singleton
    @Provides
    internal fun provideUtilRepository(apiService: UtilService, interceptor: CustomInterceptor): UtilRepository {
        return UtilRepository(application.applicationContext, apiService, interceptor)
    }

    @Singleton
    @Provides
    internal fun provideContractRepository(apiService: ContractService, interceptor: CustomInterceptor): ContractRepository {
        return ContractRepository(application.applicationContext, apiService, interceptor)
    }

    /**
     * Combines SettingsRepository with the shared UIManager. StreamingManager and both factories
     * consume the resulting instance.
     */
    @Singleton
    @Provides
    internal fun provideParentalControlManager(settingsRepository: SettingsRepository, uiManager: UIManager): ParentalControlManager {
        return ParentalControlManager(application.applicationContext, settingsRepository, uiManager)
    }

    /**
     * Depends only on MessagesService, and only the two factories consume it.
     */
    @Singleton
    @Provides
    internal fun provideMessagesRepository(messagesApi: MessagesService): MessagesRepository {
        return MessagesRepository(messagesApi)
    }

    /**
     * Depends only on ImagesService, and only the two factories consume it.
     */
    @Singleton
    @Provides
    internal fun provideImagesRepository(imagesService: ImagesService): ImagesRepository {
        return ImagesRepository(imagesService)
    }

    /**
     * Uses MovieService and the shared UIManager. LaunchViewModel and both factories receive this
     * same instance.
     */
    @Singleton
    @Provides
    internal fun provideVodDownloadManager(movieService: MovieService, uiManager: UIManager): VodDownloadManager {
        return VodDownloadManager(application.applicationContext, movieService, uiManager)
    }

    /**
     * Shares UtilService with RightsRepository and UtilRepository, and shares StreamingService
     * with StreamingManager and ChromeCastPlayer.
     */
    @Singleton
    @Provides
    internal fun provideInhomeRepository(utilService: UtilService, streamingService: StreamingService): InhomeRepository {
        return InhomeRepository(application.applicationContext, utilService, streamingService)
    }

    @Singleton
    @Provides
    internal fun provideUserDatabase(application: Application): UserDatabase {
        return userDb
    }
}
