/*
 * Builds a PlayerViewModel under Robolectric by calling the provider methods of ApplicationModule
 * and NetworkModule by hand, each result feeding later providers, and asks a
 * MobileViewModelFactory for it through a ViewModelProvider. The single test publishes TV content
 * on the view model's streamingManager.requestedStreamContent and then reads
 * isPreviousTvProgramAllowed and isNextTvProgramAllowed as a pair. The cases are channels that
 * differ only in timeshift length and instant restart. The key store and DownloadClassProvider are
 * set up before any module is built.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule
import com.obteria.com.vanek_core.dependency_injection.NetworkModule
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.search.SearchRepository
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.testing.FakeAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.DownloadClassProvider
import java.util.Date

/**
 * The player view model as the app gets it: from MobileViewModelFactory, wired by the app's Dagger
 * modules in the same way as the generated component does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the core alone: not the app's MobileApplication
class PlayerViewModelTest {

    /**
     * JUnit creates a new test instance for each test, so this graph is rebuilt each time. The
     * order of the steps is fixed by the arguments: channels needs rights, recordings needs
     * channels and settings, and programs needs channels and recordings.
     */
    private val viewModel: PlayerViewModel = run {
        FakeAndroidKeyStore.install() // the app's encrypted preferences need an AndroidKeyStore
        val app = RuntimeEnvironment.getApplication()
        DownloadClassProvider.init(app) // as MobileApplication.onCreate does before building the graph
        val am = ApplicationModule(app)
        val nm = NetworkModule(app)
        // One interceptor instance goes to the main HTTP client and to the util, user and contract
        // repositories.
        val interceptor = am.provideInterceptor()
        val retrofit = am.provideRetrofit(am.provideHttpClient(interceptor, am.provideCache()))
        // The VAST services get a Retrofit of their own on a separate client, and only the ad
        // manager takes them.
        val vastRetrofit = am.provideVastRetrofit(am.provideVastHttpClient(am.provideCache()))
        val channelService = am.provideChannelService(retrofit)
        val actionsService = am.provideActionsService(retrofit)
        val movieService = am.provideMovieService(retrofit)
        val utilService = am.provideUtilService(retrofit)
        val streamingService = am.provideStreamingService(retrofit)
        val remoteService = am.provideRemoteService(retrofit)
        val providerService = am.provideProviderServiceService(retrofit)
        val rightsService = am.provideRightsService(retrofit)
        val uiManager = nm.provideUIManager()
        val rights = nm.provideRightsRepository(rightsService, utilService)
        val settings = nm.provideSettingsRepository(am.provideSettingsService(retrofit))
        val channels = nm.provideChannelDataRepository(channelService, actionsService, rights)
        val recordings = nm.provideRecordingRepository(app, am.provideRecordingService(retrofit), channelService,
            uiManager, channels, rights, settings)
        val programs = nm.provideProgramRepository(am.provideEpgEntriesService(retrofit), channelService, channels, recordings)
        val util = nm.provideUtilRepository(utilService, interceptor)
        val parental = nm.provideParentalControlManager(settings, uiManager)
        val inhome = nm.provideInhomeRepository(utilService, streamingService)
        // This one streaming instance is passed to the factory, the Chromecast player and the STB
        // player alike.
        val streaming = nm.provideStreamingManager(streamingService, movieService, channelService, channels, programs,
            recordings, rights, settings, util, uiManager, parental, inhome)
        val factory = nm.provideMobileViewModelFactory(
            rights, channels,
            nm.provideUserRepository(nm.provideUserDao(nm.provideUserDatabase(app)), am.provideExecutor(),
                am.provideAuthorizationService(retrofit), interceptor, providerService),
            programs,
            SearchRepository(am.provideSearchService(retrofit), actionsService, channels, recordings, app),
            recordings, nm.provideMovieRepository(movieService), nm.provideProviderRepository(providerService, rightsService),
            streaming, Gt12AdManager(am.provideAdsService(retrofit), am.provideVastService(vastRetrofit)), uiManager,
            nm.provideChromeCastPlayer(streaming, streamingService), nm.provideRemoteRepository(remoteService, actionsService),
            nm.provideStbPlayer(streaming, remoteService), settings, parental,
            nm.provideImagesRepository(am.provideImagesService(retrofit)),
            nm.provideMessagesRepository(am.provideMessagesService(retrofit)), util,
            nm.provideContractRepository(am.provideContractService(retrofit), interceptor),
            nm.provideVodDownloadManager(movieService, uiManager), inhome
        )
        // A fresh ViewModelStore holds no earlier instance, so the factory creates a new
        // PlayerViewModel here.
        ViewModelProvider(ViewModelStore(), factory)[PlayerViewModel::class.java]
    }

    /**
     * One hour in milliseconds: 3600 × 1000.
     */
    private val hour = 3600_000L
    /**
     * Read once when the instance is built, so all programme start times are offsets from the same
     * moment.
     */
    private val now = System.currentTimeMillis()

    /**
     * Every capability flag is on, so between cases only tsDuration (seconds) and instantRestart
     * change.
     */
    private fun channel(timeshiftSeconds: Int, instantRestart: Boolean) = ChannelData(
        id = 1, ogcn = "1", adult = false, streaming = true, networkStreaming = true, pvrStreaming = true,
        pvr = true, seriesPvr = true, recordTs = true, tsDuration = timeshiftSeconds, isTV = true, isHD = true,
        isActive = true, instantRestart = instantRestart
    )

    /**
     * Each entry lasts 3600 seconds, one hour, from start. The id is also used as the name.
     */
    private fun programme(id: String, start: Long) = ProgramEntry.Epg(
        id, Date(start), 3600, name = id, subname = null, year = null, img = null, shortDescription = null
    )

    /**
     * The user watches, in timeshift, the programme that ran an hour ago: going back needs the
     * channel's timeshift, going forward to the programme on air also takes instant restart, and
     * neither is offered while no TV content is playing.
     */
    @Test
    fun previousNeedsTimeshiftWhileNextAlsoTakesInstantRestart() {
        // The three entries run back to back. previous runs from 2 h 1 min ago to 1 h 1 min ago,
        // watched from then until 1 min ago, and onAir started 1 min ago and is still running.
        val previous = programme("1", now - 2 * hour - 60_000)
        val watched = programme("2", now - hour - 60_000)
        val onAir = programme("3", now - 60_000)

        // When playing is true, it publishes watched as the TV content being played, with onAir as
        // the entry on air. It then returns (previous allowed, next allowed). When playing is
        // false, nothing is published.
        fun allowed(channel: ChannelData, playing: Boolean = true): Pair<Boolean, Boolean> {
            if (playing) viewModel.streamingManager.requestedStreamContent.onNext(
                StreamingContentTypeTv(channel, watched, false, null, onAir)
            )
            return viewModel.isPreviousTvProgramAllowed(channel, previous) to
                viewModel.isNextTvProgramAllowed(channel, watched, onAir)
        }

        // 4 × 3600 s gives 4 h of timeshift, which reaches back past the start of previous, 2 h 1
        // min ago.
        val timeshift = channel(timeshiftSeconds = 4 * 3600, instantRestart = false)
        // This case comes first, before any call has published content, so it checks both answers
        // with nothing playing.
        assertEquals(false to false, allowed(timeshift, playing = false))
        assertEquals(true to true, allowed(timeshift))
        // No timeshift but instant restart: going back is refused, and going forward to onAir is
        // allowed.
        assertEquals(false to true, allowed(channel(timeshiftSeconds = 0, instantRestart = true)))
        // With neither feature, both moves are refused even though content is playing.
        assertEquals(false to false, allowed(channel(timeshiftSeconds = 0, instantRestart = false)))
    }
}
