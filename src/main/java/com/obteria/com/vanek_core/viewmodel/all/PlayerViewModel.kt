/*
 * Runs a player screen. Each requested content (TV, radio, recording, VOD movie, episode or
 * download) clears the per-content screen state, passes the mobile streaming check, requests
 * stream access and is handed to whichever IPlayer is current: the local CustomExoPlayer,
 * ChromeCastPlayer or StbPlayer. The iPlayer subject is the hub: player events are read through
 * switchMap on it, so emitting another player drops the old player's streams and follows the new
 * one's. Seeking goes through the seekPosition subject, where -1 means no pending seek. openPlayer
 * turns debounced seek values into player positions or, for TV, into a switch to whatever channel
 * and program getAllowedProgram permits. updateSeekbar derives the time texts and the 0..1
 * progress values for the minimum, maximum, current and live markers from the EPG start, the
 * player position and the user's rights.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.NetworkInfo
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.gms.cast.framework.CastSession
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.gt12.Gt12CustomInterceptor
import com.obteria.com.vanek_core.model.gt12.HideAd
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.AssetSelection
import com.obteria.com.vanek_core.model.streaming.Audio
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamQualityAsset
import com.obteria.com.vanek_core.model.streaming.Subtitle
import com.obteria.com.vanek_core.model.streaming.Video
import com.obteria.com.vanek_core.model.streaming.VideoZoom
import com.obteria.com.vanek_core.model.streaming.VideoZoomAsset
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerImpl
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Right
import com.obteria.com.vanek_core.utils.StbPlayer
import com.obteria.com.vanek_core.utils.StreamCompletedEvent
import com.obteria.com.vanek_core.utils.StreamingSeekbar
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.utils.toDateTime
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Pair
import kotlin.math.max
import kotlin.math.sign
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import timber.log.Timber

/**
 * View model of the player screen. Holds disposables for timers and
 * streams, seekbar and playback flags, and the live data and subjects that
 * feed the UI, along with the injected services and repositories.
 *
 * Holds the player screen state as LiveData and Rx subjects, and routes every content change and
 * player event through whichever IPlayer is current: local CustomExoPlayer, ChromeCastPlayer or
 * StbPlayer.
 */
@Suppress("MemberVisibilityCanBePrivate")
@SuppressLint("CheckResult")
class PlayerViewModel constructor(
        app: Application,
        private val uiManager: UIManager,
        private val parentalControlManager: ParentalControlManager,
        val streamingManager: StreamingManager,
        private val adManager: Gt12AdManager,
        private val programRepository: ProgramRepository,
        private val channelDataRepository: ChannelDataRepository,
        private val recordingRepository: RecordingRepository,
        private val settingsRepository: SettingsRepository,
        private val rightsRepository: RightsRepository,
        private val chromeCastPlayer: ChromeCastPlayer,
        private val stbPlayer: StbPlayer,
        private val vodDownloadManager: VodDownloadManager
) : AndroidViewModel(app) {

    /**
     * The two lock-error names are the texts that startUnlockedContent and onRetryButtonClicked
     * compare with error.value's localizedMessage. The visibility values equal View.INVISIBLE and
     * View.VISIBLE. Because of that, values posted to widgetVisibility through the View constants
     * compare correctly against these constants in toggleWidgetVisibility.
     */
    companion object {
        const val ADULT_LOCKED_ERROR = "ADULT_LOCKED_ERROR"
        const val PARENTAL_LOCKED_ERROR = "PARENTAL_LOCKED_ERROR"
        const val WIDGET_VISIBILITY_HIDDEN = 4  // INVISIBLE
        const val WIDGET_VISIBILITY_VISIBLE = 0 //VISIBLE
    }

    // Dependency Injection
    @Inject
    lateinit var vastService: VastService
    //endregion

    //endregion

    //region Vars
    private var deviceType: DeviceType? = null

    /**
     * Each field holds at most one live subscription for one purpose. Where the code reassigns a
     * field, it disposes the old subscription first, so repeated calls do not stack subscriptions.
     * Many of them are also added to compositeDisposable, so clearing that composite stops them as
     * well.
     */
    private var sleepTimerDisposable: Disposable? = null
    private var loadNextProgramDisposable: Disposable? = null
    private var timerOfFiveSecondsDisposable: Disposable? = null
    private var seekPositionDisposable: Disposable? = null
    private var setPositionAfterSeekingDisposable: Disposable? = null
    private var uiUpdateObserver: Disposable? = null
    private var assetsDisposable: Disposable? = null
    private var timeProgressDisposable: Disposable? = null
    private var playerInfoDisposable: Disposable? = null
    private var streamStatusDisposable: Disposable? = null
    private var streamAccessDisposable: Disposable? = null
    private var pvrWatchTimeTimerDisposable: Disposable? = null
    private var seekPositionDateDisposable: Disposable? = null
    private var deviceTypeDisposable: Disposable? = null
    private var smoothSeekbarDisposable: Disposable? = null
    private var updateRadioProgramDisposable: Disposable? = null
    private var streamingSeekbarDisposable: Disposable? = null
    private var streamingSeekbarFromPlayerDisposable: Disposable? = null
    /**
     * Holds the automatic resume that handleOnPauseProgram schedules. togglePlayPause and
     * streamContentConsumer dispose it before anything else, so a manual toggle or a new content
     * cannot be undone later by an old timer.
     */
    var resumeTimerDisposable: Disposable? = null
    private var seekLockInfoTimerDisposable: Disposable? = null
    private var networkConnectivityDisposable: Disposable? = null

    /** fixed program duration in seconds for instant restart; 0 uses the program's own duration */
    private var instantRestartProgramDuration = 0

    // Context
    internal val context: Context = app.applicationContext

    // LiveData and RX
    val ad = MutableLiveData<Ad>(HideAd())
    /** emits true if the stream is played live */
    val isLiveStreaming = BehaviorSubject.createDefault(false)
    val streamSeekBarData = BehaviorSubject.create<StreamingSeekbar>()
    /**
     * Receives every content the consumer handles, including content that is off or not meant to
     * start.
     */
    val zapperContent = BehaviorSubject.create<StreamingContentType>()
    val showMobilePlayer = PublishSubject.create<StreamingContentType>()
    /**
     * On non-TV builds this subject, not streamingManager.streamContentSubject, feeds
     * streamContentConsumer. As a BehaviorSubject it replays its latest content to each new
     * subscriber.
     */
    val startStreamContent = BehaviorSubject.create<StreamingContentType>()
    val selectedSleepTimerOption = BehaviorSubject.create<SleepTimerOption>()
    /**
     * A value other than NOT_SET overrides streamingQuality in the quality combination built in
     * init. streamContentConsumer resets it to NOT_SET for every new content, so a quality picked
     * from the asset menu lasts only for the current content.
     */
    val temporaryStreamingQuality = BehaviorSubject.createDefault(StreamingSettingQuality.NOT_SET)
    /**
     * Receives the user's mobile network quality, or AUTO when there is no mobile connection. The
     * combination in init applies it whenever no temporary quality is set.
     */
    val streamingQuality = BehaviorSubject.createDefault(StreamingSettingQuality.NOT_SET)
    /**
     * While this is true, the 60-second zapper refresh in startLoadingZapperData skips its reload.
     */
    val isInBackground = BehaviorSubject.createDefault(false)
    val resetSeekDiffValue = PublishSubject.create<Boolean>()
    /** emits true if the "watch next" hint should be shown */
    val showWatchNext = BehaviorSubject.createDefault(false)
    /**
     * Holds the current player. Every subscription to player events uses switchMap on this
     * subject, so a new IPlayer replaces the old player's streams without resubscribing. The
     * subscription in init copies each emission into streamingManager.iPlayerSubject.
     */
    internal val iPlayer = BehaviorSubject.create<IPlayer>()
    /** publishes the current player info (position, duration, live state) */
    internal val currentPlayerInfo = BehaviorSubject.create<PlayerInfo>()

    var seekingDiff = 0
    /**
     * A margin in milliseconds used by hasLivePause. Live pause is offered only if the earliest
     * restart date lies more than 3 seconds before the current play position.
     */
    private val playPauseSaving = 3000L

    /**
     * A cold Single, so each subscribe in restartWidgetFadeOut starts a fresh 5-second countdown
     * instead of sharing an old one.
     */
    private val timerOfFiveSeconds = Single.timer(5, TimeUnit.SECONDS)

    private var timeCalcConsumer: Consumer<Long>? = null

    /**
     * The local player built on the shared ExoPlayer. It is kept while a remote player is current
     * so setupCustomPlayer can switch back to it. onCleared tears it down.
     */
    private var customPlayer = CustomExoPlayer(streamingManager, vodDownloadManager, adManager)

    /**
     * The last resort of the player getter, used when neither iPlayer nor the manager's subject
     * holds a player. Calls made that early reach this object instead of failing on null.
     */
    private val placeholderPlayer = PlayerImpl(streamingManager)

    /**
     * For TV, radio and recordings, streamContentConsumer sets this on the main thread with .value
     * rather than postValue. That way loadProgramDetails, which runs right after, already reads
     * the new program.
     */
    var program = MutableLiveData<ProgramEntry.Epg>()
    var programDetails = MutableLiveData<ProgramEntry.Epg.Details>()
    val previousProgram = MutableLiveData<ProgramEntry.Epg>()
    val nextProgram = MutableLiveData<ProgramEntry.Epg>()
    /** the channel of the current program. May change when switching program. */
    var channel = MutableLiveData<ChannelData>()
    /**
     * Episodes are posted here as well as to episode, so views that only need the movie data work
     * for both.
     */
    var movie = MutableLiveData<Movie>()
    /** the currently playing episode */
    var episode = MutableLiveData<Episode>()
    /**
     * Posted false in init. While it is not false, restartWidgetFadeOut keeps restarting its
     * countdown, and the debounced seek handler re-emits positions instead of applying them.
     */
    var isUserSeeking = MutableLiveData<Boolean>()
    /**
     * Shown by showSeekLockInfo, which hides it again 5 seconds after the latest call, and cleared
     * by hideSeekLockInfo.
     */
    var showSeekLockInfo = MutableLiveData<Boolean>()
    /**
     * Mirrors streamingManager.showBandwidthInfo, which init subscribes to.
     */
    var showBandwithInfo = MutableLiveData<Boolean>()
    /** The playing video track, whose bitrate the bandwidth info row of the player overlay shows. */
    val bitrateValue = MutableLiveData<Video>()
    /**
     * A LiveData copy of isLiveStreaming, posted from a computation thread.
     */
    var isLiveStreamingLiveData = MutableLiveData<Boolean>()
    /**
     * The channel number text: the channel's own number, or its 1-based position in the TV or
     * radio list padded to three digits.
     */
    val channelSorter = MutableLiveData<String>()
    /**
     * Holds View visibility ints. It starts as View.INVISIBLE and is driven by
     * toggleWidgetVisibility and restartWidgetFadeOut.
     */
    val widgetVisibility = MutableLiveData<Int>()
    /**
     * Set to true while a ChromeCastPlayer or StbPlayer is current and to false for a
     * CustomExoPlayer. While it is true, the consumer skips the local stop and reset, the widget
     * stays visible, and onCleared skips its cleanup.
     */
    val isInRemoteMode = MutableLiveData(false)
    /**
     * Fed with distinct values only, so repeated buffering states do not repost.
     */
    val isBuffering = MutableLiveData<Boolean>()
    /** the current progress date-time as a string of the playing program */
    val textViewTimeProgress = MutableLiveData<String>()
    /** the end time (or the remaining time for VOD) as a string of the playing program */
    val textViewTimeDuration = MutableLiveData<String>()
    /** the start time as a string (e.g. HH:MM) of the playing program */
    val textViewTimeStart = MutableLiveData<String>()
    /** observable that emits true if something is being played; false if not */
    var isPlaying = MutableLiveData(false)
    /** emits true if the player is paused */
    var isPlayerPaused = MutableLiveData(false)
    /** observable that emits true if seeking is currently locked */
    var lockSeeking = MutableLiveData(false)
    var isPortrait = MutableLiveData<Boolean>()
    val seekbarProgress = MutableLiveData<Int>()
    val seekbarSecondaryProgress = MutableLiveData<Int>()
    val seekbarProgressMax = MutableLiveData<Int>()
    /**
     * Forced to false whenever a remote player becomes current.
     */
    val isPlayerMinimized = MutableLiveData<Boolean>()
    /**
     * Besides the UI, its localizedMessage selects how startUnlockedContent and
     * onRetryButtonClicked restart content.
     */
    val error = MutableLiveData<Throwable>()
    /**
     * Cleared to null at the start of every content the consumer handles.
     */
    val parentalControlError = MutableLiveData<Pair<ServiceError, StreamingContentType>>()
    val aspectRatio = MutableLiveData<Double>()
    val channels = MutableLiveData<List<ChannelData>>()
    /**
     * Pairs of channel and running program from zapperObservable. getProgramNow looks here first,
     * and onCleared empties the list.
     */
    var channelProgramData = MutableLiveData<MutableList<Pair<ChannelData, ProgramEntry?>>>()
    /**
     * Posted when a recording or VOD reaches its end, possibly only after the next item has been
     * requested.
     */
    val endOfFileEvent = MutableLiveData<StreamingContentType>()
    /**
     * True only while radio content is playing and not buffering.
     */
    val isRadioAnimationEnabled = MutableLiveData<Boolean>()
    val contentType = MutableLiveData<StreamingContentType>()
    /**
     * Posted only when a new playlist is loaded, not when the stream is swapped during playback.
     */
    val thumbnailPreview = MutableLiveData<String>()
    val hideThumbnail = MutableLiveData<Boolean>()
    val remoteConnectedDeviceName = MutableLiveData<String>()
    /**
     * Refreshed by requestPlayerAssetSelection whenever the playing state changes or an audio or
     * subtitle choice is made.
     */
    val playerAssets = MutableLiveData<Resource<PLayerAssets>>()
    val isPipSupported = MutableLiveData<Boolean>()
    val streamObjectLoaded = BehaviorSubject.create<Boolean>()
    /**
     * Starts from the stored preference. setZoomPlayer writes both the preference and this value.
     */
    val zoomPlayer = MutableLiveData(false)
    var refreshRateMessageBoxModel = MutableLiveData<MessageBoxModel?>(null)

    /** observable that emits the progress (0.0 - 1.0) to be set on the minimum seekbar position */
    val minSeekProgress = MutableLiveData<Float>()
    /** observable that emits the progress (0.0 - 1.0) to be set on the maximum seekbar position */
    val maxSeekProgress = MutableLiveData<Float>()
    /** observable that emits the live indicator progress (0.0 - 1.0) to be set on the live position */
    val liveSeekProgress = MutableLiveData<Float>()
    /** observable that emits the progress (0.0 - 1.0) to be set on the current seekbar position */
    lateinit var posSeekProgress: MutableLiveData<Float?>
        private set
    /** emits true if the live marker should be added to the seek bar */
    lateinit var liveMarkerIsVisible: MutableLiveData<Boolean?>
        private set

    // Flag for the Zapping State
    lateinit var isUserZapping: MutableLiveData<Boolean?>
        private set

    /**
     * Written only by checkIfLiveIsAllowed, which posts a value only when it changes.
     */
    lateinit var isLiveAllowed: MutableLiveData<Boolean?>
        private set
    /**
     * Written by checkIfRestartIsAllowed. streamContentConsumer also sets it to true directly for
     * recordings.
     */
    lateinit var isRestartAllowed: MutableLiveData<Boolean?>
        private set
    /**
     * Mirrors streamingManager.isPlayingInTimeShift, which updateSeekbar itself switches on and
     * off.
     */
    lateinit var isPlayingInTimeShift: MutableLiveData<Boolean?>
        private set
    /**
     * Reset to false at the start of every content.
     */
    lateinit var previousProgramAllowed: MutableLiveData<Boolean?>
        private set
    lateinit var nextProgramAllowed: MutableLiveData<Boolean?>
        private set
    /** boolean, describes, if pausing is currently allowed */
    lateinit var pausingAllowed: MutableLiveData<Boolean?>
        private set

    // RxJava
    private val compositeDisposable = CompositeDisposable()
    /**
     * A separate composite used only by the periodic zapper reload. Each refresh can clear the
     * previous reload without touching compositeDisposable.
     */
    private lateinit var disposable: CompositeDisposable

    // Gt12
    private lateinit var exoPlayerInterceptor: Gt12CustomInterceptor
    /**
     * Every HTTP request that ExoPlayer's OkHttp data source makes passes the
     * Gt12CustomInterceptor added as a network interceptor. The client is built once in init.
     */
    private lateinit var okHttpClientBuilder: OkHttpClient.Builder
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Built once in init and handed to the current player in setupPlayer.
     */
    private lateinit var exoPlayer: ExoPlayer

    /**
     * Emits a new channel-program list whenever the TV channels or the now-running programs
     * change.
     */
    private lateinit var zapperObservable: Observable<MutableList<Pair<ChannelData, ProgramEntry?>>>

    /**
     * Built with Completable.create, so Util.checkMobileStreamingAllowedFromUser runs again on
     * every subscription instead of once.
     */
    private lateinit var checkMobileStreamingFromUserCompletable: Completable

    /** when true, seekbar updates are skipped */
    private var skipSeekbarUpdates = false
    /**
     * Set when a seek forces a switch to another program. The next debounced seek value is then
     * discarded and seekPosition reset to -1, so the newly started stream is not scrubbed again by
     * the old target.
     */
    internal var skipFirstSeekPosition = false

    lateinit var playerThrowable: MutableLiveData<Throwable?>
        private set
    //endregion

    internal var switchedStreamDuringPlayback = false
    /**
     * Guards updateRadio so that only one schedule request runs at a time.
     */
    private var updateRadioIsRunning = false

    /** observable that publishes the actual seek position; -1 if no seek is pending */
    internal lateinit var seekPosition: BehaviorSubject<Long>

    //STREAMING CODE

    private lateinit var streamContentConsumer: Consumer<StreamingContentType>
    /**
     * Holds the subscription that feeds streamContentConsumer. startUnlockedContent replaces it to
     * replay the current content.
     */
    private var streamContentDisposable: Disposable? = null

    /**
     * The lateinit LiveData fields are created first, because the consumer and subscriptions set
     * up below read them.
     */
    init {
        posSeekProgress = MutableLiveData()
        liveMarkerIsVisible = MutableLiveData()
        isUserZapping = MutableLiveData(false)
        isLiveAllowed = MutableLiveData(false)
        isRestartAllowed = MutableLiveData(false)
        isPlayingInTimeShift = MutableLiveData(false)
        previousProgramAllowed = MutableLiveData(false)
        nextProgramAllowed = MutableLiveData(false)
        pausingAllowed = MutableLiveData(false)

        disposable = CompositeDisposable()

        exoPlayerInterceptor = Gt12CustomInterceptor()

        // Media requests from DefaultMediaSourceFactory go through OkHttpDataSource on this
        // client, so the interceptor applies to them.
        okHttpClientBuilder = OkHttpClient
                .Builder()
                .addNetworkInterceptor(exoPlayerInterceptor)

        okHttpClient = okHttpClientBuilder.build()

        exoPlayer = ExoPlayer.Builder(app.applicationContext)
                .setMediaSourceFactory(DefaultMediaSourceFactory(OkHttpDataSource.Factory(okHttpClient)))
                .build()

        // Pairs every TV channel with the program currently running on it
        zapperObservable = Observable.combineLatest(
                channelDataRepository.getTvChannels().toObservable(),
                programRepository.programNow(),
                BiFunction { channels: List<ChannelData>, now: List<ProgramEntry> ->
                    val list: MutableList<Pair<ChannelData, ProgramEntry?>> = mutableListOf()
                    // Each channel is matched by systemName to at most one running program, and
                    // the channel order is kept. Example: channels [A, B] with a running program
                    // only for B give [(A, null), (B, programB)].
                    channels.forEachIndexed { _, data ->
                        list.add(Pair(data, now.firstOrNull { it.channel == data.systemName }))
                    }
                    return@BiFunction list
                }
        )

        // Fails with the returned error when the user has not allowed streaming over mobile data
        checkMobileStreamingFromUserCompletable = Completable.create {
            // A null result means streaming is allowed. Anything else is the error the completable
            // fails with.
            val e = Util.checkMobileStreamingAllowedFromUser(context)
            if (e == null) {
                it.onComplete()
            } else {
                it.onError(e)
            }
        }

        // Starts at -1, meaning no pending seek. Any other value is a seek target in milliseconds
        // from the content's start. updateSeekbar shows that target instead of the player
        // position.
        seekPosition = BehaviorSubject.createDefault(-1L)

        playerThrowable = MutableLiveData()

        // Handles each new content. It clears per-content state, updates program, channel and
        // movie fields, and then, except for downloads, checks mobile streaming before requesting
        // stream access. It must be assigned before the subscriptions near the end of init that
        // pass it to subscribe.
        streamContentConsumer = Consumer { type ->
            parentalControlError.postValue(null)
            previousProgramAllowed.postValue(false)
            nextProgramAllowed.postValue(false)
            movie.postValue(null)
            episode.postValue(null)

            // The current player is stopped and reset only when a fresh stream will be loaded.
            // That excludes a stream switch during playback, reuse of the playlist, content that
            // is off or not to be started, and any state where remote mode is not explicitly
            // false.
            if (!switchedStreamDuringPlayback && !type.withOutLoadingPlaylist && type.shouldBeStarted
                    && type !is StreamingContentTypeOff && isInRemoteMode.value == false) {
                iPlayer.value?.stop()
                iPlayer.value?.reset()
            }

            temporaryStreamingQuality.onNext(StreamingSettingQuality.NOT_SET)
            // A resume scheduled while the previous content was paused must not fire on the new
            // one.
            resumeTimerDisposable?.dispose()

            (type as? StreamingContentTypeTv)?.let { tv ->
                if (tv.instantRestart && instantRestartProgramDuration == 0) {
                    instantRestartProgramDuration = max(
                            tv.program?.actualDuration ?: 0,
                            tv.program?.fallbackEPG?.actualDuration ?: 0
                    )
                } else if (!tv.isAutoStarted) {
                    instantRestartProgramDuration = 0
                }
            }

            contentType.postValue(type)

            // Only user-started content pushes its live flag into isLiveStreaming. A sleep timer
            // set to end after the program is switched off in both branches. For auto-started
            // content, meaning the next program arriving by itself, playback is also paused, which
            // is how that option takes effect.
            if (!type.isAutoStarted) {
                Timber.e("streamContentConsumer, content = $type")
                isLiveStreaming.onNext(type.isLiveStreaming)
                if (selectedSleepTimerOption.value?.sleepAfterProgram == true) {
                    selectedSleepTimerOption.onNext(SleepTimerOption.getSleepTimerOffOption(context))
                }
            } else {
                if (selectedSleepTimerOption.value?.sleepAfterProgram == true) {
                    selectedSleepTimerOption.onNext(SleepTimerOption.getSleepTimerOffOption(context))
                    player.pause()
                }
            }

            // Neighbouring programs of the previous content are cleared before the new ones are
            // known.
            if (type.shouldBeStarted) {
                previousProgram.postValue(null)
                nextProgram.postValue(null)
            }

            zapperContent.onNext(type)

            // program and channel are set with .value, so loadProgramDetails below reads the new
            // pair on this same pass.
            if (type is StreamingContentTypeTv) {
                program.value = type.program
                channel.value = type.channel
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.program?.image)
                }
                Timber.e("streamContentConsumer, type = tv")
            } else if (type is StreamingContentTypeRadio) {
                program.value = type.program
                channel.value = type.channel
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.program?.image)
                }
            } else if (type is StreamingContentTypeRecording) {
                // A recording carries only a channel name. The channel is found in the loaded list
                // by its system name or by a sub-channel's system name. If the list is not loaded
                // or nothing matches, channel keeps its previous value.
                program.value = type.recording
                channels.value
                        ?.firstOrNull {
                            type.recording.chName == it.systemName
                                    || type.recording.chName == it.subChannel?.systemName
                        }
                        ?.let { channel.value = it }
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.recording.image)
                }
                // Recordings can always be restarted.
                isRestartAllowed.postValue(true)
                Timber.e("streamContentConsumer, content: name = ${type.recording.name}, type = recording")
            } else if (type is StreamingContentTypeVodMovie) {
                movie.postValue(type.movie)
            } else if (type is StreamingContentTypeVodEpisode) {
                movie.postValue(type.episode)
                episode.postValue(type.episode)
            } else if (type is StreamingContentTypeVodDownload) {
                // A downloaded episode fills both movie and episode, and a downloaded movie fills
                // only movie, matching the streamed VOD branches above.
                val downloadedMovie = type.movie
                if (downloadedMovie is Episode) {
                    movie.postValue(downloadedMovie)
                    episode.postValue(downloadedMovie)
                } else {
                    movie.postValue(downloadedMovie)
                }
            }

            // Both calls run after program and channel are set, so they work on the new content.
            loadProgramDetails()
            findChannelSorter(type.channelData)

            // Downloads skip the mobile streaming check and stream access. They go straight to the
            // current player, and openPlayer then wires position updates. If no player is set,
            // nothing starts, but openPlayer still runs.
            if (type is StreamingContentTypeVodDownload) {
                iPlayer.value?.startPlayback(type, null, switchedStreamDuringPlayback)
                openPlayer()
            } else {
                // All other content waits for the mobile data check. If the check fails,
                // StreamContentFailureConsumer handles the error and no stream is requested.
                checkMobileStreamingFromUserCompletable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    checkIfLiveIsAllowed(type)
                                    checkIfRestartIsAllowed(type)

                                    // Draws a first seekbar before any player info arrives, then
                                    // freezes seekbar updates. The freeze lasts until openPlayer
                                    // or the non-start branch below lifts it.
                                    if (!switchedStreamDuringPlayback && !type.withOutLoadingPlaylist
                                            && type.shouldBeStarted && type !is StreamingContentTypeOff) {
                                        preUpdateSeekbar(type)
                                    }

                                    Timber.e("checkStreamingRightsCompletable, streamContent.shouldBeStarted = ${type.shouldBeStarted}")
                                    Timber.e("startPlayback streamContent.shouldBeStarted = ${type.shouldBeStarted}, streamContent !is StreamingContentTypeOff = ${type !is StreamingContentTypeOff}, streamContent.accessStream() == null = ${type.accessStream() == null}")

                                    // A previous access request is disposed first, so a late reply
                                    // for earlier content cannot start it. When accessStream()
                                    // returns null, nothing is subscribed.
                                    if (type.shouldBeStarted && type !is StreamingContentTypeOff) {
                                        streamAccessDisposable?.dispose()
                                        streamAccessDisposable = type.accessStream()
                                                ?.observeOn(AndroidSchedulers.mainThread())
                                                ?.subscribe(
                                                        StreamContentResultConsumer(type, this@PlayerViewModel)::invoke,
                                                        StreamContentErrorConsumer(this@PlayerViewModel, type)::invoke
                                                )
                                    } else {
                                        (type as? StreamingContentTypeOff)?.throwable?.let { throwable ->
                                            if (isInRemoteMode.value != true) {
                                                iPlayer.value?.stop()
                                                iPlayer.value?.reset()
                                            }
                                            error.postValue(throwable)
                                        }
                                        skipSeekbarUpdates = false
                                    }

                                    Timber.e("checkStreamingRightsCompletable")
                                },
                                StreamContentFailureConsumer(this@PlayerViewModel)::invoke
                        )
                        .addTo(compositeDisposable)
            }
        }

        Timber.e("INIT PlayerViewModel, $this")

        // Emissions may come from any thread, so only postValue is used to reach the LiveData.
        isLiveStreaming
            .subscribeOn(Schedulers.computation())
            .subscribe(
                    {
                        isLiveStreamingLiveData.postValue(it)
                    },
                    {
                        Timber.e(it)
                    }
            )

        val isPlayingInTimeShiftObservable = streamingManager.isPlayingInTimeShift
                .subscribe(
                        {
                            isPlayingInTimeShift.postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )

        isPlayingInTimeShiftObservable.addTo(compositeDisposable)

        zoomPlayer.postValue(PrefManager.getInstance(context).getZoomPlayer())


        isUserSeeking.postValue(false)


        // As in the subscriptions below, switchMap follows only the current player's stream.
        iPlayer.switchMap { player -> player.hideThumbnail }
                .subscribe {
                    hideThumbnail.postValue(it)
                }
                .addTo(compositeDisposable)


        iPlayer.switchMap { player -> player.remoteDeviceName }
                .subscribe {
                    remoteConnectedDeviceName.postValue(it)
                }
                .addTo(compositeDisposable)

        // Each change of the playing state requests a fresh asset selection, so the audio,
        // subtitle and video menu follows playback starting or stopping.
        iPlayer.switchMap { player -> player.isPlaying }
                .subscribe {
                    requestPlayerAssetSelection()
                }
                .addTo(compositeDisposable)

        iPlayer.switchMap { p -> p.playerThrowable }
                .subscribe(
                        {
                            playerThrowable.postValue(it)
                        }
                )
                .addTo(compositeDisposable)



        // Try to recover old player, if fails use new instance of custom player
        if (streamingManager.iPlayerSubject.hasValue()) {
            streamingManager.iPlayerSubject.value?.let {
                iPlayer.onNext(it)
            }
        } else {
            iPlayer.onNext(customPlayer)
        }

        // Copies each player into streamingManager and derives remote mode. ChromeCastPlayer and
        // StbPlayer turn it on and un-minimise the player, and CustomExoPlayer turns it off. Any
        // other IPlayer type leaves the flag as it was.
        iPlayer.subscribe { player ->

            streamingManager.iPlayerSubject.onNext(player)

            if (player is ChromeCastPlayer) {
                Timber.e("ChromeCastPlayer")
                isInRemoteMode.postValue(true)
                isPlayerMinimized.postValue(false)
            } else if (player is StbPlayer) {
                Timber.e("StbPlayer")
                isInRemoteMode.postValue(true)
                isPlayerMinimized.postValue(false)
            } else if (player is CustomExoPlayer) {
                Timber.e("CustomPlayer")
                isInRemoteMode.postValue(false)
            }
        }
                .addTo(compositeDisposable)



        // The control widget starts hidden until the user taps or a toggle restarts the fade.
        widgetVisibility.postValue(View.INVISIBLE)

        isPlayerMinimized.postValue(false)

        // A player may emit a Completable of pending work. It runs on the io scheduler, and only a
        // failure is reported through error.
        iPlayer.switchMap { p -> p.playerCompletable }
                .subscribe {
                    it?.subscribeOn(Schedulers.io())
                            ?.subscribe({
                            }, {
                                error.postValue(it)
                            })
                            ?.addTo(compositeDisposable)
                }
                .addTo(compositeDisposable)


        /**
         * ERROR
         */
        iPlayer.switchMap { p -> p.error }
                .subscribe {
                    error.postValue(it.t)
                }
                .addTo(compositeDisposable)

        streamContentDisposable?.dispose()


        // TV builds follow streamingManager.streamContentSubject directly. Other builds react only
        // to what is pushed into startStreamContent. In both cases the consumer runs on the main
        // thread.
        if (Util.isTV) {
            streamContentDisposable = streamingManager.streamContentSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(streamContentConsumer)
                    .addTo(compositeDisposable)
        } else {
            streamContentDisposable = startStreamContent
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(streamContentConsumer)
                    .addTo(compositeDisposable)
        }

        /**
         * BUFFERING
         */
        iPlayer.switchMap { p -> p.isBufferingObservable }
                .distinctUntilChanged()
                .subscribe {
                    isBuffering.postValue(it)
                    Timber.e("handleSeekbarProgress, isBufferingObservable = $it")
                }
                .addTo(compositeDisposable)

        /**
         * PLAYING PLAYING
         */
        iPlayer.switchMap { p -> p.isPlaying }
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe {
                    Timber.e("iPlayer.switchMap.subscribe, isPlaying = $it")

                    streamingManager.isPlaying.onNext(it)

                    isPlaying.postValue(it)

                    // isPlayerPaused is kept as the inverse of playing and reposted only when it
                    // differs from that inverse.
                    if (isPlayerPaused.value != !it) {
                        isPlayerPaused.postValue(!it)
                    }
                }
                .addTo(compositeDisposable)

        /**
         * PLAY COMPLETED
         */

        iPlayer.switchMap { p -> p.playCompletedEvent }
                .subscribe {

                    Timber.e("==============> streamCompletedEvent = $it, isTvContent = ${streamingManager.streamContentSubject.value is StreamingContentTypeTv}")

                    // The reaction depends on the content held by streamingManager. TV hands over
                    // to the next program. Recordings and episodes end, or first request the next
                    // item on a preload event. VOD the player could not decrypt is requested again
                    // at the lowest encryption level.
                    val streamContent = streamingManager.streamContentSubject.value ?: return@subscribe
                    if (streamContent is StreamingContentTypeTv) {


                        // The temporary watched seconds of the finished program are reset.
                        streamContent.program?.id?.let { programRepository.resetTmpWatchedSeconds(it) }

                        val liveIsAllowed = if (streamContent is StreamingContentTypeTv) streamContent.live else false
                        val restartIsAllowed = if (streamContent is StreamingContentTypeTv) streamContent.instantRestart else false

                        // INJECT_NEXT_EPG_EVENT and INJECT_NEXT_EVENT_FOR_PRELOAD both ask for the
                        // next program, and only the latter also asks for preloading. Any other
                        // event passes loadNextProgram = false, and the live and restart flags of
                        // the finished content carry over.
                        val loadNextProgram = it == StreamCompletedEvent.INJECT_NEXT_EPG_EVENT || it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD
                        val withPreload = it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD

                        streamingManager.startNextProgramAction(liveIsAllowed, restartIsAllowed, loadNextProgram, withPreload)

                    } else if (streamContent is StreamingContentTypeRecording) {

                        recordingRepository.resetTmpWatchedSeconds(streamContent.recording.jobId)

                        // On a preload event, end-of-file is posted only from the callback given
                        // to startNextPvrEntitlement. Otherwise it is posted at once.
                        if (it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD) {

                            streamingManager.startNextPvrEntitlement {
                                endOfFileEvent.postValue(streamContent)
                            }

                        } else {

                            endOfFileEvent.postValue(streamContent)
                        }

                    } else if (streamContent is StreamingContentTypeVodMovie) {

                        // When the player reports it cannot handle the DRM and the encryption
                        // level is not "l3", the same movie is requested again from its start
                        // position, or 0 if there is none, with forceLowestEncryptionLevel.
                        // Content whose level is already "l3" falls through to end-of-file
                        // instead, so the request is not repeated for it.
                        if (it == StreamCompletedEvent.CANNOT_HANLDE_DRM && streamContent.encryptionLevel != "l3") {

                            val mediaIdType = streamContent.movie
                            val product = streamContent.product
                            val audioLanguage = streamContent.audioDescription.language
                            val startPosition = streamContent.startPosition

                            streamingManager.startVodEntitlement(
                                    mediaIdType,
                                    product,
                                    startPosition ?: 0L,
                                    audioLanguage,
                                    forceLowestEncryptionLevel = true
                            )

                        } else {
                            endOfFileEvent.postValue(streamContent)
                        }

                    } else if (streamContent is StreamingContentTypeVodEpisode) {


                        // Episodes follow the same retry rule as movies, using
                        // startEpisodeEntitlement.
                        if (it == StreamCompletedEvent.CANNOT_HANLDE_DRM && streamContent.encryptionLevel != "l3") {

                            val mediaIdType = streamContent.episode
                            val product = streamContent.product
                            val audioLanguage = streamContent.audioDescription.language
                            val startPosition = streamContent.startPosition

                            streamingManager.startEpisodeEntitlement(
                                    mediaIdType,
                                    product,
                                    startPosition ?: 0L,
                                    audioLanguage,
                                    forceLowestEncryptionLevel = true
                            )

                        } else {

                            // Outside the DRM case, a preload event first requests the next
                            // episode and posts end-of-file from its callback. Any other event
                            // posts it at once.
                            if (it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD) {

                                streamingManager.startNextEpisodeEntitlement {
                                    endOfFileEvent.postValue(streamContent)
                                }

                            } else {

                                endOfFileEvent.postValue(streamContent)
                            }
                        }
                    }

                    Unit
                }
                .addTo(compositeDisposable)

        /**
         * ASPECT RATIO
         */
        iPlayer.switchMap { p -> p.aspectRatioObservable }
                .subscribe {
                    aspectRatio.postValue(it)
                }
                .addTo(compositeDisposable)


        /**
         * CHANNELS
         */
        channelDataRepository.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            channels.postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

        /**
         * RECORDINGS MAPPING
         */
        recordingRepository.recordingMappingSubject
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

        /**
         * RADIO ANIMATION
         */
        Observable.combineLatest(
                streamingManager.streamContentSubject,
                iPlayer.switchMap { p -> p.isPlaying },
                iPlayer.switchMap { p -> p.isBufferingObservable },
                Function3 { streamingContentType: StreamingContentType, playing: Boolean, buffering: Boolean ->
                    return@Function3 streamingContentType is StreamingContentTypeRadio && playing && !buffering
                }
        )
                .subscribeOn(Schedulers.io())
                .subscribe {
                    isRadioAnimationEnabled.postValue(it)
                }
                .addTo(compositeDisposable)

        // The connectivity stream serves only as a trigger. Every network change re-emits the
        // user's mobile quality, replaced by AUTO when there is no mobile connection, so the
        // mobile setting applies only on mobile data.
        Observable.combineLatest(
                settingsRepository.mobileNetworkBitrate,
                ReactiveNetwork.observeNetworkConnectivity(context),
                BiFunction { quality: StreamingSettingQuality, _ ->
                    return@BiFunction quality
                }
        )
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        {
                            var q = it

                            if (!Util.hasMobileNetworkConnection(context)) {
                                q = StreamingSettingQuality.AUTO
                            }

                            Timber.e("streamingQuality.onNext(q = ${q.name})")
                            streamingQuality.onNext(q)

                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

        // The temporary choice wins over the stream quality. When both are NOT_SET, nothing is
        // changed. Example: stream AUTO with temporary NOT_SET calls changeQuality(AUTO), and a
        // temporary pick from the menu is applied instead until the next content resets it.
        Observable.combineLatest(
                streamingQuality,
                temporaryStreamingQuality,
                BiFunction { streamQuality: StreamingSettingQuality, tempQuality: StreamingSettingQuality ->

                    return@BiFunction streamQuality to tempQuality
                }
        )
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        { (streamQuality, tempQuality) ->
                            Timber.e("combineLatest(streamingQuality, temporaryStreamingQuality): streamQuality = ${streamQuality.name}, tempQuality = ${tempQuality.name}")



                            if (tempQuality != StreamingSettingQuality.NOT_SET) {
                                player.changeQuality(tempQuality)
                            } else if (streamQuality != StreamingSettingQuality.NOT_SET) {
                                player.changeQuality(streamQuality)
                            }
                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

        // Pushed after the subscription above exists, so the stored preference reaches the quality
        // combination.
        PrefManager.getInstance(context).let {
            settingsRepository.mobileNetworkBitrate.onNext(it.getMobileNetworkQuality())
        }



        compositeDisposable.addAll(streamContentDisposable)


        // Starts the first zapper load and the 60-second refresh. Both later re-check live and
        // restart rights for the current content.
        startLoadingZapperData()

        // Posts ad state changes from the ad manager. The LiveData starts with HideAd.
        adManager.ad
                .subscribe(
                        {
                            ad.postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

        // A duration of -1 or 0 means off and cancels any running timer. Any other value restarts
        // the countdown from now, so picking a new option replaces the previous one.
        selectedSleepTimerOption
                .subscribeOn(Schedulers.newThread())
                .subscribe {
                    if (it.timerDuration == -1 || it.timerDuration == 0) {
                        Timber.e("sleepTimerDisposable?.dispose()")
                        sleepTimerDisposable?.dispose()
                        return@subscribe
                    }

                    sleepTimerDisposable?.dispose()

                    Timber.e("sleepTimer start with duration = ${it.timerDuration}")

                    // The duration is in minutes, so 30 pauses playback 30 minutes after the
                    // option was chosen. The pause, and the option's return to Off, run on the
                    // main thread.
                    sleepTimerDisposable = Single.timer(it.timerDuration.toLong(), TimeUnit.MINUTES)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    PlayerViewModelSleepTimerElapsedAction(this)::invoke,
                                    {
                                        Timber.e(it)
                                    }
                            )
                }
                .addTo(compositeDisposable)


        // Observed on the main thread, yet still posted, like the other LiveData here.
        streamingManager
                .showBandwidthInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            showBandwithInfo.postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )
                .addTo(compositeDisposable)

    }

    /**
     * Looks up the current player in order: this view model's subject, then the manager's shared
     * subject, then the placeholder. Calls made before any player is set therefore reach
     * PlayerImpl.
     */
    internal val player: IPlayer
        get() {
            return iPlayer.value ?: streamingManager.iPlayerSubject.value ?: placeholderPlayer
        }

    /**
     * The stream object of the content held by streamingManager. It is null when no content is set
     * or the content has none.
     */
    internal val currentStreamObject: StreamObject?
        get() {
            return streamingManager.streamContentSubject.value?.streamObject
        }

    //region private functions
    private fun preUpdateSeekbar(streamContent: StreamingContentType) {
        // For live TV, the first position is 15 seconds behind now, measured from the content's
        // EPG min date. Example: min date 20:00, now 20:30:00 gives 1,785,000 ms, and both numeric
        // fields of the PlayerInfo get that value. All other content starts at 0. A missing min
        // date gives -15000.
        val info = when (streamContent) {
            is StreamingContentTypeTv -> if (streamContent.isLiveStreaming) {
                // position 15 seconds behind the live edge, relative to the EPG start
                val millis = DateTime.now().minus(15000L).millis - (streamContent.epgMinDate ?: DateTime.now()).millis
                PlayerInfo(millis, millis, true)
            } else PlayerInfo(0L, 0L, false)

            else -> PlayerInfo(0L, 0L, false)
        }
        updateSeekbar(streamContent, info)
        // Set only after the call, since updateSeekbar returns early while the flag is on. From
        // here on, real player info is ignored until openPlayer clears it.
        skipSeekbarUpdates = true
    }
    //endregion

    fun showSeekLockInfo() {
        // VOD content never shows the lock hint. For other content the hint appears, and because
        // each call restarts the timer, it hides 5 seconds after the latest call.
        if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie
                || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode
                || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
            return
        }
        if (showSeekLockInfo.value != true) showSeekLockInfo.postValue(true)
        seekLockInfoTimerDisposable?.dispose()
        seekLockInfoTimerDisposable = Single.timer(5, TimeUnit.SECONDS)
                .subscribe(
                        { showSeekLockInfo.postValue(false) },
                        { Timber.e(it) })
    }

    /**
     * Cancels the pending auto-hide and hides at once, posting only if the hint is not already
     * false.
     */
    fun hideSeekLockInfo() {
        seekLockInfoTimerDisposable?.dispose()
        seekLockInfoTimerDisposable = null
        if (showSeekLockInfo.value != false) showSeekLockInfo.postValue(false)
    }

    //region public functions
    fun invalidateEpgCache() {
        programRepository.invalidateEpgCache()
    }

    /**
     * Any pending auto-resume is cancelled first. isPlaying picks the direction, and the widget
     * fade-out restarts either way.
     */
    fun togglePlayPause(view: View?) {
        Timber.e("togglePlayPause, isPlaying = ${isPlaying.value}")
        resumeTimerDisposable?.dispose()
        if (isPlaying.value == true) {
            handleOnPauseProgram()
        } else {
            handleOnPlayProgram()
        }
        restartWidgetFadeOut()
    }

    /**
     * The message box has a single OK button without an action. uiManager presents it.
     */
    fun showPauseDeactivatedMessageBox() {
        val messageBoxModel = MessageBoxModel(
                title = getApplication<Application>().getLabel(Label.txt_messagebox_title_livepause),
                message = getApplication<Application>().getLabel(Label.txt_nolivepause_messagebox),
                orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                buttons = listOf(MessageBoxModel.ActionData(null, getApplication<Application>().getLabel(Label.txt_ok), true))
        )
        uiManager.messageBoxSubject.onNext(messageBoxModel)
    }

    /**
     * Live pause needs instant restart rights, a positive livePauseDuration on whichever channel
     * reaches further back, and an earliest date more than playPauseSaving ms before the current
     * position. Example: a 3600 s program with 60 minutes of live pause at 21:00 starts the
     * restart window at 19:00. With a position date of 20:30, the result is true.
     */
    fun hasLivePause(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val livePosition = it.epgMinDate?.plus(currentPlayerInfo.value?.position ?: 0L)
            val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, it.instantRestart || it.live)) {

                val instantRestartStartDate = getInstantRestartStartDate(it.channel, it.program, DateTime.now())

                // the fallback channel is used when it reaches further back than the main channel
                if (it.channel.subChannel != null && it.program?.fallbackEPG != null) {
                    // Uses the fallback channel's live pause duration in place of the main
                    // channel's.
                    val instantRestartStartDateFallback = getInstantRestartStartDate(it.channel.subChannel!!, it.program?.fallbackEPG!!, DateTime.now())
                    if (instantRestartStartDateFallback < instantRestartStartDate) {
                        val livePauseDuration = it.channel.subChannel?.livePauseDuration ?: 0L
                        return livePauseDuration > 0 && instantRestartStartDateFallback < livePosition?.minus(playPauseSaving)
                    }
                }
                val livePauseDuration = it.channel.livePauseDuration ?: 0L
                return livePauseDuration > 0 && instantRestartStartDate < livePosition?.minus(playPauseSaving)
            }
        }
        return false
    }

    /**
     * Only TV content can have timeshift. The check uses the device type, with MobileOtt when it
     * is not known yet.
     */
    fun hasTimeShift(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
            return Util.isWatchingTimeShiftAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext)
        }
        return false
    }

    /**
     * Instant restart rights are checked with the extra check switched on. The main channel's
     * reverse flag is enough on its own. The sub-channel's flag counts only while the content is
     * in instant restart or live.
     */
    fun isPauseSeekReverseAvailable(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, true)) {
                if (it.channel.pauseSeekReverse) return true
                if (it.channel.subChannel?.pauseSeekReverse == true && (it.instantRestart || it.live)) return true
                return false
            }
        }
        return false
    }

    /**
     * The same rule as for reverse seeking, using the forward flags.
     */
    fun isPauseSeekForwardAvailable(): Boolean {
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        tvContent?.let {
            val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
            if (Util.isInstantRestartAllowed(it.channel, it.program, deviceType, getApplication<Application>().applicationContext, true)) {
                if (it.channel.pauseSeekForward) return true
                if (it.channel.subChannel?.pauseSeekForward == true && (it.instantRestart || it.live)) return true
                return false
            }
        }
        return false
    }

    /**
     * isLiveStreaming has a default value, so its value normally decides. The player's own flag
     * applies only if the subject is empty.
     */
    fun isPlayingLive(): Boolean {
        return isLiveStreaming.value ?: player.isLiveStreaming
    }

    // live when the channel has no timeshift or the player is within 15 seconds of the live edge
    fun isZapperLive(): Boolean = when (streamingManager.streamContentSubject.value) {
        is StreamingContentTypeTv -> (streamingManager.streamContentSubject.value as StreamingContentTypeTv).channel.timehiftDurationIncludingFallback == 0
        is StreamingContentTypeRadio -> (streamingManager.streamContentSubject.value as StreamingContentTypeRadio).channel.timehiftDurationIncludingFallback == 0
        else -> false
    } || player.isLiveStreaming && player.maxPosition - player.position < 15000

    /**
     * The paused flag is posted before pausing, so the UI switches its state without waiting for
     * the player's playing stream.
     */
    fun pausePlayer() {
        isPlayerPaused.postValue(true)
        player.pause()
    }

    fun playPlayer() {
        isPlayerPaused.postValue(false)
        player.play()
    }
    //endregion

    //region private & internal functions

    private fun handleOnPauseProgram() {
        // For TV with a program and player info, schedules an automatic resume. The delay equals
        // the program start plus the position minus the earliest reachable date. Example: start
        // 20:00, position 30 minutes, earliest 19:40 gives 50 minutes. By then the moving window
        // start would reach the paused point, and togglePlayPause resumes playback.
        val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv

        tvContent?.let {
            val program = it.program ?: return@let
            val playerInfo = currentPlayerInfo.value ?: return@let
            val millis = program.actualStartDate.toDateTime().millis + playerInfo.position -
                    (getAdditionalMinDate(it) ?: program.actualStartDate.toDateTime()).millis

            Timber.e("resumeTimerDisposable millis = $millis")

            resumeTimerDisposable = Single.timer(millis, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                Timber.e("resumeTimerDisposable togglePlayPause")
                                togglePlayPause(null)
                            },
                            { Timber.e(it) }
                    )
        }
        // A paused stream is no longer live, whatever happens to the timer.
        isLiveStreaming.onNext(false)
        pausePlayer()
    }

    /**
     * For TV, asks getAllowedProgram what may play at the current position. If that is the current
     * channel and program, the content's live and restart flags follow the program type and
     * playback resumes. Otherwise switchedStreamDuringPlayback is set, so the consumer keeps the
     * player and thumbnail, and the allowed program starts at that position. The abort action
     * clears the flag if the user declines.
     */
    fun handleOnPlayProgram() {
        if (isTvContent()) {
            val tvContent = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
            tvContent?.let { tvContentUnwrap ->
                val channel = channel.value
                val program = program.value
                val allowedProgram = getAllowedProgram(channel, program, currentPlayerInfo.value?.position ?: 0L, false, (streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.live ?: false)
                if (allowedProgram.channel == this.channel.value && allowedProgram.program == this.program.value) when (allowedProgram.programType) {
                    ProgramType.LIVE    -> {
                        tvContentUnwrap.live = true
                        tvContentUnwrap.instantRestart = false
                    }

                    ProgramType.REPLAY  -> {
                        tvContentUnwrap.live = false
                        tvContentUnwrap.instantRestart = false
                    }

                    ProgramType.INSTANT_RESTART -> {
                        tvContentUnwrap.live = false
                        tvContentUnwrap.instantRestart = true
                    }

                    else       -> {}
                } else switchedStreamDuringPlayback = true

                if (allowedProgram.channel == this.channel.value && allowedProgram.program == this.program.value) playPlayer()
                else startProgramOnPosition(
                        allowedProgram,
                        currentPlayerInfo.value?.position ?: 0L,
                        abortAction = { switchedStreamDuringPlayback = false }
                )
            }
        } else {
            playPlayer()
        }
    }
    //endregion

    fun toggleWidgetVisibility(restartWidgetTimer: Boolean) {
        Timber.e("onPlayerViewClicked")
        // In remote mode the widget stays visible. Otherwise a hidden widget, or any call with
        // restartWidgetTimer, is shown and its 5-second fade restarted. A visible widget is hidden
        // and its fade timer cancelled.
        if (isInRemoteMode.value == true) {
            widgetVisibility.postValue(WIDGET_VISIBILITY_VISIBLE)
        } else {
            if (widgetVisibility.value == null || widgetVisibility.value != WIDGET_VISIBILITY_VISIBLE || restartWidgetTimer) {
                widgetVisibility.postValue(WIDGET_VISIBILITY_VISIBLE)
                restartWidgetFadeOut()
            } else {
                widgetVisibility.postValue(WIDGET_VISIBILITY_HIDDEN)
                timerOfFiveSecondsDisposable?.dispose()
            }
        }
    }

    fun onProgressChanged(seekProgress: Float) {
        restartWidgetFadeOut()
        // Turns a seekbar fraction into milliseconds from the content's start. TV, radio and
        // recordings use their duration in seconds. VOD uses the player duration cut to whole
        // seconds. Example: a 3600 s program at 0.25 gives 3,600,000 × 0.25 = 900,000 ms. Unknown
        // content gives 0.
        val startTime = when (val content = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                (content.program?.actualDuration ?: 0).toLong()
            }

            is StreamingContentTypeRadio -> {
                (content.program?.actualDuration ?: 0).toLong()
            }

            is StreamingContentTypeRecording -> {
                (content.recording?.duration ?: 0).toLong()
            }

            is StreamingContentTypeVodMovie -> {
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }

            is StreamingContentTypeVodEpisode -> {
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }

            is StreamingContentTypeVodDownload -> {
                currentPlayerInfo.value?.let { it.duration / 1000 } ?: 0L
            }
            else -> {
                0L
            }
        } * 1000

        val startDate = when (val content = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                content.getStartDateForSeekbar()
            }

            is StreamingContentTypeRadio -> {
                content.getStartDateForSeekbar()
            }

            is StreamingContentTypeRecording -> {
                content.getStartDateForSeekbar()
            }
            else -> {
                DateTime(0)
            }
        }

        if (startDate != DateTime(0)) {
        }
        // The debounced handler in openPlayer applies the target. Meanwhile the subscription there
        // redraws the bar at once.
        seekPosition.onNext((startTime * seekProgress).toLong())
    }

    /**
     * For either lock error, the current content is requested again through streamingManager as
     * user-started and already proofed, with its playlist reloaded. Any other error, including
     * none, resubscribes the consumer to the content subject. The subject replays its current
     * content, now marked shouldBeStarted.
     */
    fun startUnlockedContent() {
        when {
            error.value?.localizedMessage == "PARENTAL_LOCKED_ERROR" -> {

                streamingManager.streamContentSubject.value?.apply {
                    isAutoStarted = false
                    shouldBeStarted = true
                    isAlreadyProofed = true
                    withOutLoadingPlaylist = false
                }?.run { streamingManager.requestedStreamContent.onNext(this) }
            }

            error.value?.localizedMessage == "ADULT_LOCKED_ERROR" -> {

                streamingManager.streamContentSubject.value?.apply {
                    isAutoStarted = false
                    shouldBeStarted = true
                    isAlreadyProofed = true
                    withOutLoadingPlaylist = false
                }?.run { streamingManager.requestedStreamContent.onNext(this) }
            }
            else -> {
                if (streamingManager.streamContentSubject.hasValue()) {
                    streamContentDisposable?.dispose()
                    streamingManager.streamContentSubject.value?.apply {
                        shouldBeStarted = true
                    }
                    streamContentDisposable = streamingManager.streamContentSubject
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(streamContentConsumer)
                        .addTo(compositeDisposable)
                }
            }
        }
    }

    /**
     * Disposes the seek-applying, status and time subscriptions. The player info and seek redraw
     * subscriptions stay until the next openPlayer replaces them. With disposeOnly the player
     * keeps running, and withStopStreaming also stops streaming in streamingManager.
     */
    fun stopPlayer(withStopStreaming: Boolean = true, disposeOnly: Boolean = false) {
        Timber.e("stopPlayer")
        streamStatusDisposable?.dispose()
        setPositionAfterSeekingDisposable?.dispose()
        smoothSeekbarDisposable?.dispose()
        streamingSeekbarDisposable?.dispose()
        timeProgressDisposable?.dispose()
        if (!disposeOnly) {
            player.stop()
        }
        if (withStopStreaming) {
            streamingManager.stopStreaming()
        }
    }

    fun setPlayerVolume(vol: Float) {
        player.setVolume(vol)
    }

    /**
     * Hands the surfaces and the ExoPlayer built in init to whichever player is current.
     */
    fun setupPlayer(view: SurfaceView, imaVideoPlayerView: SurfaceView? = null) {
        Timber.e("setupPlayer")
        player.setup(
            context,
            view,
            exoPlayer,
            imaVideoPlayerView
        )
    }

    /**
     * Posted to the main thread, so the track change runs there and in call order with other
     * selections. The asset list is then requested again so the menu shows the choice.
     */
    fun selectAudio(language: String) {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    selectAudio(language)
                }
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    fun selectSubtitle(selectionId: Int) {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    selectSubtitle(selectionId)
                }
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    /**
     * The option is looked up by id among SleepTimerOption.getSleepTimerOptions. Emitting it
     * starts or cancels the countdown set up in init.
     */
    fun selectSleepTimer(id: Int) {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                selectedSleepTimerOption.onNext(
                    SleepTimerOption.getSleepTimerOptions(context).first { it.id == id }
                )
            }, {
                Timber.e(it)
            })
    }

    /**
     * Commits the selections made so far, then refreshes the asset list.
     */
    fun commitAssetSelection() {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    commitSelection()
                }
                requestPlayerAssetSelection()
            }, {
                Timber.e(it)
            })
    }

    /**
     * Unlike the other selection calls, this one does not request the assets again.
     */
    fun clearAssetSelection() {
        Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.assetSelection.apply {
                    clearSelection()
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Applies an item picked in the asset selection menu. Audio is selected by language and
     * subtitles by id, and only these two commit the selection.
     */
    fun setSelectedSubItem(item: AssetSelection) {
        // Each case posts its work to the main thread. For audio and subtitles the selection
        // therefore runs before the commit. A zoom id matching neither VideoZoom value and a
        // quality item with a null quality change nothing.
        when (item) {
            is StreamQualityAsset -> item.quality?.let { temporaryStreamingQuality.onNext(it) }
            is VideoZoomAsset -> when (item.id) {
                VideoZoom.ON.value -> setZoomPlayer(true)
                VideoZoom.OFF.value -> setZoomPlayer(false)
            }
            is Audio -> {
                selectAudio(item.language)
                commitAssetSelection()
            }
            is Subtitle -> {
                selectSubtitle(item.id)
                commitAssetSelection()
            }
            is SleepTimerOption -> selectSleepTimer(item.id)
        }
    }

    fun isPlayerInitialized() = player.isInitialized

	internal fun openPlayer() {
		playerInfoDisposable?.dispose()
		// Wires the current player to the screen. Player info feeds currentPlayerInfo, seek values
		// are applied after a pause in input, stream status is sent while content plays, and
		// network changes re-check the mobile data rule. Each subscription replaces its
		// predecessor. The method ends by lifting the seekbar freeze set by preUpdateSeekbar.
		playerInfoDisposable = iPlayer
			.switchMap { it.playerInfo }
			.subscribe(
				{

					currentPlayerInfo.onNext(it)
					// While a seek is pending, player ticks do not redraw the bar, so it keeps
					// showing the target.
					if (seekPosition.value == -1L) updateSeekbar()

				}, { Timber.e(it) }
			)
			.addTo(compositeDisposable)

		seekPositionDisposable?.dispose()
		seekPositionDisposable =
			seekPosition
				.subscribe({
					
					// Every pending seek value redraws the bar immediately, which gives live
					// feedback while scrubbing. The reset value -1 does not.
					if (it == null || it != -1L) updateSeekbar()
					
				}, { Timber.e(it) })
				.addTo(compositeDisposable)

		deviceTypeDisposable?.dispose()

		// The first device type is only recorded. Any later change pushes the current position as
		// a seek, so the position is checked again against the new device's rights.
		deviceTypeDisposable =
			rightsRepository.deviceType

				.subscribe({ deviceType ->

					if (this.deviceType != null && deviceType != this.deviceType)
						currentPlayerInfo.value?.let { seekPosition.onNext(it.position) }

					this.deviceType = deviceType

				}, { Timber.e(it) })
				.addTo(compositeDisposable)

		//region scrollbar seeking

		setPositionAfterSeekingDisposable?.dispose()
		// The filter drops the -1 reset value. The debounce waits for 500 ms without a new value,
		// so only the final scrub position is handled.
		setPositionAfterSeekingDisposable = seekPosition
			// find out if we need a new url/program
			.filter {
				(it != null) && it >= 0L
			}
			.debounce(500L, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ it ->

				if (isUserSeeking.value == true && it != null) {
					seekPosition.onNext(it)

					// extend the widget visibility time
					toggleWidgetVisibility(true)
				} else {
					if (skipFirstSeekPosition) {
						// deliver invalid seekPos
						seekPosition.onNext(-1)
						// skip this round
						skipFirstSeekPosition = false
						return@subscribe
					}

					if (it == null || it == -1L)
						return@subscribe

					when (val currentContent = streamingManager.streamContentSubject.value) {

						is StreamingContentTypeTv -> {
							// find out if we need another channel because of a timeshift in the past
							val allowedProgram = getAllowedProgram(
								currentContent.channel, currentContent.program,
								it, false, currentContent.live
							)

							if (allowedProgram.channel == null || allowedProgram.program == null) {
								// deliver invalid seekPos
								seekPosition.onNext(-1)
								return@subscribe
							}

							// With the same channel and program, only the position and the live or
							// restart mode change. The setters reset the seek to -1 once the
							// player has moved.
							if (allowedProgram.channel == currentContent.channel
								&& allowedProgram.program == currentContent.program
							) {
								setProgramPosition(allowedProgram, it, currentContent)
							} else {
								// switch mode is in place...
								// start a new Program at position it and skip the first round
								switchedStreamDuringPlayback = true
								skipFirstSeekPosition = true
								startProgramOnPosition(allowedProgram, it, abortAction = { switchedStreamDuringPlayback = false })
							}
						}

						else -> {
							// just scrub the player and reset seekPosition
							player.setPosition(it)
							seekPosition.onNext(-1)
						}
					}
				}
			}, { Timber.e(it) })
			.addTo(compositeDisposable)
		
		//endregion scrollbar seeking
		
		//region streaming status
		
		// only send status if streaming
		streamStatusDisposable?.dispose()
		// Requires iPlayer to hold a player. The playing and opened streams come from the player
		// current at this call, not through switchMap. The first status goes out about 7 seconds
		// after start (5 s initial delay plus 2 s debounce), then about every 15 seconds while
		// both flags are true. The tick count in each Triple keeps distinctUntilChanged from
		// dropping ticks.
		streamStatusDisposable =
			Observable.combineLatest(
				iPlayer.value!!.isPlaying,
				iPlayer.value!!.isContentOpened, // true if streaming started:: needed for Chromecast..
				Observable.interval(5, 15, TimeUnit.SECONDS),
				{ isPlaying, isContentOpened, interval -> Triple(isPlaying, isContentOpened, interval) })
				.distinctUntilChanged()
				.filter { it.first && it.second }
				.debounce(2, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ _ ->
					iPlayer.value?.streamStatus?.let {
						streamingManager.sendStatus(it)
					}
				}, { Timber.e(it) })
				.addTo(compositeDisposable)
		
		//endregion streaming status
		
		//region network connection
		
		networkConnectivityDisposable?.dispose()
		// Only the local player reacts. While connecting or connected, a user setting that forbids
		// mobile streaming posts its error and stops both player and streaming.
		networkConnectivityDisposable = ReactiveNetwork
			.observeNetworkConnectivity(context)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { connectivity ->

				if (player !is CustomExoPlayer) return@subscribe

				when {
					connectivity.state() == NetworkInfo.State.CONNECTED || connectivity.state() == NetworkInfo.State.CONNECTING -> {

						Util.checkMobileStreamingAllowedFromUser(context)?.let {
							Timber.e("Mobile Streaming ist not allowed in app settings")

							error.postValue(it)
							stopPlayer()
						}

						if (Util.hasWifi(context)) PrefManager.getInstance(context).getWifiNetworkQuality()
					}
					else -> {
					}
				}
			}
			.addTo(compositeDisposable)
		//endregion network connection
		
		skipSeekbarUpdates = false
	}
	
	/**
	 * Prefers the parent channel when its live rights allow the given program on this device.
	 * Without a parent, program or device type, the channel itself is started.
	 */
	fun watchChannel(channel: ChannelData, program: ProgramEntry.Epg?, deviceType: DeviceType?) {
		
		// watch the parent channel if the live rights for it allow it
		val parentChannel = channel.parentChannel
		val channelToWatch: ChannelData =
			when {
				parentChannel != null && program != null && deviceType != null -> {
					when (Util.getWatchingLiveRights(parentChannel, program, deviceType, getApplication<Application>().applicationContext)) {
						Right.ALLOWED -> parentChannel
						else -> channel
					}
				}
				else -> channel
			}
		
		streamingManager.startChannelAction(channelToWatch)
	}
	
	/**
	 * Does nothing in remote mode. Each call cancels the running countdown. After 5 seconds the
	 * widget hides if the user is not seeking. Otherwise, including when the seeking flag is
	 * unset, the countdown starts again.
	 */
	private fun restartWidgetFadeOut() {
		
		if (isInRemoteMode.value == true) return
		
		timerOfFiveSecondsDisposable?.dispose()
		
		timerOfFiveSecondsDisposable =
			timerOfFiveSeconds.subscribe {

				if (isUserSeeking.value == false)
					widgetVisibility.postValue(View.INVISIBLE)
				else
					restartWidgetFadeOut()
			}
			.addTo(compositeDisposable)
	}

	fun findChannelSorter(channel: ChannelData?) {

		// Example: a TV channel without a number at index 4 of the TV list gives "005", and a
		// channel missing from the list gives index -1 and "000". Non-TV channels, and a null
		// channel, use the radio list, taking only its first emission. Nothing is posted if that
		// list is null.
		if (channel?.number != null) {
			channelSorter.postValue(channel.number!!)
		} else if (channel != null && channel.isTV) {
			channelDataRepository
				.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe({ channels ->
                    val channelIndex = channels.indexOfFirst { channel.id == it.id }

                    channelSorter.postValue((channelIndex + 1).toString().padStart(3, '0'))
                }, { Timber.e(it) })
				.addTo(compositeDisposable)
		} else {
			channelDataRepository
				.radioChannels
			    ?.subscribeOn(Schedulers.io())
			    ?.take(1)
			    ?.subscribe({ channels: List<ChannelData> ->
                    val channelIndex = channels.indexOfFirst { channel?.id == it.id }

                    channelSorter.postValue((channelIndex + 1).toString().padStart(3, '0'))
                }, { Timber.e(it) })
				?.addTo(compositeDisposable)
		}
	}
	

  /**
   * Loads the channel-program pairs once, then re-checks live and restart rights, which depend on
   * the running program. Every 60 seconds, unless in the background, the previous reload is
   * cleared and a new one subscribed. Unlike the first load it is not limited to one value, so it
   * follows updates until the next tick clears it.
   */
  fun startLoadingZapperData() {
    Timber.e("startLoadingZapperData")
    zapperObservable.take(1).subscribeOn(Schedulers.io()).subscribe({
      channelProgramData.postValue(it)
      streamingManager.streamContentSubject.value?.let { contentType ->
        checkIfLiveIsAllowed(contentType)
        checkIfRestartIsAllowed(contentType)
      }
    }, { Timber.e(it) })

    Observable.interval(60, TimeUnit.SECONDS).subscribe({
      if (isInBackground.value != true) {
        disposable.clear()
        val toDispose = zapperObservable.subscribeOn(Schedulers.io()).subscribe({
          channelProgramData.postValue(it)
        }, { Timber.e(it) })

        disposable.add(toDispose)
        Timber.e("disposable size = ${disposable.size()}")
      }
    }, { Timber.e(it) }).addTo(compositeDisposable)
  }

  override fun onCleared() {
    super.onCleared()

    // Nothing is released while a remote player is current or radio is set as content. Otherwise
    // the ads, player and custom player are released and the zapper list emptied. Subscriptions
    // are cleared only on TV flavours.
    if (this.isInRemoteMode.value != true && this.contentType.value !is StreamingContentTypeRadio) {
      adManager.release()
      player.cleanup()
      player.stop()
      Timber.e("$this, onCleared")
      VanekCore.default?.buildFlavor?.let { buildFlavor ->
        if (buildFlavor.isTV) {
          clearDisposables()
        }
      }

      //Cleanup customPlayer
      customPlayer.tearDown()

      //Clear zapper data
      channelProgramData?.value?.clear()
    }
  }

  /**
   * Also disposes the stream access request, which is not part of compositeDisposable.
   */
  fun clearDisposables() {
    compositeDisposable.clear()
    streamAccessDisposable?.dispose()
    disposable.clear() //for Observable.interval (zapper updates)
  }

  /**
   * -1 means there is no position to pass on. That applies to TV or radio on channels without
   * timeshift on the channel or its fallback, to any other content type, and when there is no
   * player. Recordings report the player position whenever a player exists.
   */
  private fun getProgressPositionForCasting(): Long {
    return when (val contentType = streamingManager.streamContentSubject.value) {
      is StreamingContentTypeTv -> {
        if (contentType.channel.hasTsIncludingFallback) iPlayer.value?.position
        else -1
      }
      is StreamingContentTypeRadio -> {
        if (contentType.channel.hasTsIncludingFallback) iPlayer.value?.position
        else -1
      }
      is StreamingContentTypeRecording -> {
        iPlayer.value?.position
      }
      else -> -1L
    } ?: -1L
  }

  /**
   * The current player is stopped and released before the switch. VOD cannot be streamed to the
   * remote device, so it is stopped and the user informed. Any content that is not off is then
   * restarted on the new player through onRetryButtonClicked.
   */
  fun setupStbPlayer(device: RemoteDevice) {
    iPlayer.value?.stop()
    iPlayer.value?.release()
    if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
      stopPlayer(true)
      showRemoteStreamingNotPossibleMessageBox()
    }

    stbPlayer.remoteDevice.onNext(device)
    iPlayer.onNext(stbPlayer)
    if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
      onRetryButtonClicked()
    }
  }

  /**
   * A null session leaves the current player untouched. Otherwise this follows the same steps as
   * setupStbPlayer.
   */
  fun setupChromeCastPlayer(session: CastSession?) {
    if (session != null) {
      iPlayer.value?.stop()
      iPlayer.value?.release()

      if (streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload) {
        stopPlayer(true)
        showRemoteStreamingNotPossibleMessageBox()
      }
      chromeCastPlayer.setCastSession(session)
      iPlayer.onNext(chromeCastPlayer)
      if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
        onRetryButtonClicked()
      }
    }
  }

  /**
   * Switches back to the kept local player and restarts any content that is not off.
   */
  fun setupCustomPlayer() {
    iPlayer.value?.stop()
    iPlayer.value?.release()

    iPlayer.onNext(customPlayer)
    if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff) {
      onRetryButtonClicked()
    }
  }

  private fun showRemoteStreamingNotPossibleMessageBox() {
    uiManager.messageBoxSubject.onNext(
        MessageBoxModel(
            title = context.getLabel(Label.txt_messagebox_title_movie),
            message = context.getLabel(Label.txt_remote_device_no_vod_streaming),
            orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
            buttons = listOf(
                MessageBoxModel.ActionData(
                    text = context.getLabel(Label.txt_ok),
                    action = {}
                )
            )
        )
    )
  }

  /**
   * Follows the current player's asset source and posts each result. The video track marked as
   * playing also updates bitrateValue. The previous request is disposed, so only the latest
   * player's assets are observed.
   */
  fun requestPlayerAssetSelection() {
    assetsDisposable?.dispose()

    assetsDisposable = with(iPlayer) {
        switchMap { player -> PlayerViewModelRequestPlayerAssetSelectionSource(player) }
    }.subscribe({
        Timber.e("playerAssets.postValue !!!!!! :-) ")
        playerAssets.postValue(it)
        it.data?.videos?.firstOrNull { video -> video.isPlayingIndex }?.let { video -> bitrateValue.postValue(video) }
    }, { Timber.e(it) }).addTo(compositeDisposable)
  }

  /**
   * True only for content that is not off while the local CustomExoPlayer is current.
   */
  private fun contentIsPlayedLocally(): Boolean {
    val contentIsOff = streamingManager.streamContentSubject.value is StreamingContentTypeOff
    val playerIsLocal = iPlayer.value is CustomExoPlayer
    return !contentIsOff && playerIsLocal
  }

  /**
   * Decides which channel and program variant may play at seekPosition, in milliseconds from the
   * program's actual start, and in which mode. Live, timeshift and instant restart are tried in
   * that order on the top parent. If none is allowed, the sub-channel and fallback EPG chain is
   * walked down, trying the same three at each level and marking the result as fallback. Null
   * channel and program with NONE mean nothing may play.
   */
  private fun getAllowedProgram(channel: ChannelData?, program: ProgramEntry.Epg?, seekPosition: Long, autoStarted: Boolean, forceIgnoreInstantRestartActualProgramCheck: Boolean = false): AllowedProgram {
    return if (channel != null && program != null) {
      // If the climb yields a null side, the given channel and program are used instead.
      var (ch, epg) = getParentProgram(channel, program)

      if (ch == null || epg == null) {
        ch = channel
        epg = program
      }

      // For live playback, the live edge is the program start plus the player's duration.
      // Otherwise, or if the start date cannot be parsed, it is the current time.
      val tsNow = currentPlayerInfo.value?.let { playerInfo ->
          if (playerInfo.isLive) {
              try {
                  epg.actualStartDate.toDateTime()?.plus(playerInfo.duration)
              } catch (e: Throwable) {
                  null
              }
          } else {
              null
          }
      } ?: DateTime.now()

      val actualProgramStartDate = epg.actualStartDate.toDateTime()
      // Example: start 20:00 with seekPosition 1,800,000 gives a target of 20:30. Live is chosen
      // when the target is later than the live edge minus 5 s. With a live edge of 20:45, a target
      // of 20:44:57 is live, while 20:44 goes on to the timeshift and restart checks. An
      // unparseable start date returns NONE.
      val tsSeek = actualProgramStartDate?.plus(seekPosition) ?: return AllowedProgram(
          channel = null,
          program = null,
          isFallback = false,
          programType = ProgramType.NONE
      )
      val streamingType = this.streamingManager.streamContentSubject.value
      val tvStreamingContentType = streamingType as? StreamingContentTypeTv

      // When the stream is already in instant restart, or a caller forces it, the rights check on
      // the instant restart skips its test that the program is the one currently running. The
      // callers shown here pass the live flag.
      val ignoreInstantRestartActualProgramCheck = (tvStreamingContentType?.instantRestart
          ?: false) || forceIgnoreInstantRestartActualProgramCheck

      while (ch?.parentChannel != null && epg?.parentProgram != null) {
        ch = ch.parentChannel
        epg = epg.parentProgram
      }

      Timber.e("getAllowedProgram ignoreInstantRestartActualProgramCheck = $ignoreInstantRestartActualProgramCheck")

      val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt

      if (tsSeek > tsNow.minus(5000L) && Util.getWatchingLiveRights(ch, epg, deviceType, context) == Right.ALLOWED) {
        Timber.e("getAllowedProgram hd-live is allowed")
        AllowedProgram(channel = ch, program = epg, isFallback = false, programType = ProgramType.LIVE)
      } else if (Util.getWatchingTimeShiftRights(ch, epg, deviceType, context) == Right.ALLOWED && ch!!.isInTimeshiftRange(tsSeek)) {
        Timber.e("getAllowedProgram hd-replay is allowed")
        AllowedProgram(channel = ch, program = epg, isFallback = false, programType = ProgramType.REPLAY)
      } else if (Util.getInstantRestartRights(ch, epg, deviceType, context, ignoreInstantRestartActualProgramCheck) == Right.ALLOWED && (autoStarted || this.isInstantRestartAllowed(tsSeek, ch!!, epg!!))) {
        Timber.e("getAllowedProgram hd-instant-restart is allowed")
        AllowedProgram(channel = ch, program = epg, isFallback = false, programType = ProgramType.INSTANT_RESTART)
      } else {
        // Higher Quality possibilities exhausted -> consider fall back
        while (ch?.subChannel != null && epg?.fallbackEPG != null) {
          ch = ch.subChannel
          epg = epg.fallbackEPG

          // The same three checks as above, on the fallback level. The first allowed level is
          // returned.
          if (tsSeek > tsNow.minus(5000L) && Util.getWatchingLiveRights(ch, epg, deviceType, context) == Right.ALLOWED) {
            Timber.e("getAllowedProgram sd-live is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallback = true, programType = ProgramType.LIVE)
          } else if (Util.getWatchingTimeShiftRights(ch, epg, deviceType, context) == Right.ALLOWED && ch.isInTimeshiftRange(tsSeek)) {
            Timber.e("getAllowedProgram sd-replay is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallback = true, programType = ProgramType.REPLAY)
          } else if (Util.getInstantRestartRights(ch, epg, deviceType, context, ignoreInstantRestartActualProgramCheck) == Right.ALLOWED && (autoStarted || this.isInstantRestartAllowed(tsSeek, ch, epg!!))) {
            Timber.e("getAllowedProgram sd-instant-restart is allowed")
            return AllowedProgram(channel = ch, program = epg, isFallback = true, programType = ProgramType.INSTANT_RESTART)
          }
        }

        Timber.e("getAllowedProgram nothing is allowed!!!")
        AllowedProgram(channel = null, program = null, isFallback = false, programType = ProgramType.NONE)
      }
    } else {
      AllowedProgram(channel = null, program = null, isFallback = false, programType = ProgramType.NONE)
    }
  }

    /**
     * checks, if instant restart is allowed upon given program (and channel).
     *
     * @param position playback position
     * @param ch channel for checking
     * @param program program for checking
     * @return boolean, indicating, if instant restart is allowed
     */
    private fun isInstantRestartAllowed(position: DateTime, ch: ChannelData, program: ProgramEntry.Epg): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        // Allowed only for the channel on screen or its sub-channel, and only while the TV content
        // is in instant restart or live. The direction compares the target with the program start
        // plus the player position. Backward and forward need the channel's pause-seek flags, and
        // no movement needs a positive live pause duration. All three require the target not to
        // lie before the restart start date.
        return if (ch == channel.value || ch == channel.value?.subChannel) {
            if (streamContent is StreamingContentTypeTv) {
                var seekDirection: SeekDirection = SeekDirection.NONE
                val currentProgramStartPos: DateTime? = program.actualStartDate.toDateTime()
                        ?.plus(currentPlayerInfo.value?.position ?: 0L)
                if (currentProgramStartPos != null) {
                    when {
                        /* forward */
                        position > currentProgramStartPos -> seekDirection = SeekDirection.FORWARD
                        /* backward */
                        position < currentProgramStartPos -> seekDirection = SeekDirection.BACKWARD
                    }
                }
                // Measured back from the current time, not from the target.
                val startDate: DateTime = getInstantRestartStartDate(ch, program, DateTime.now())
                if (streamContent.instantRestart || streamContent.live) {
                    when (seekDirection) {
                        SeekDirection.BACKWARD -> if (position >= startDate) ch.pauseSeekReverse else false
                        SeekDirection.FORWARD -> if (position >= startDate) ch.pauseSeekForward else false
                        SeekDirection.NONE ->
                            if (ch.livePauseDuration != null
                                    && ch.livePauseDuration!! > 0
                                    && position >= startDate) true else false
                    }
                } else false
            } else false
        } else false
    }

    /**
     * seeks forward synchronous by given offset in milliseconds.
     *
     * @param millis offset in milliseconds
     * @return true if seek position was between min/max position; false else
     */
    fun seekForward(millis: Long): Boolean {
        // Steps from the pending target if there is one, otherwise from the player position, so
        // repeated presses accumulate. Example: position 600,000, maximum 900,000 and two presses
        // of 200,000 give 800,000, then clamp to 900,000 and return false. Without content or
        // player info nothing happens and true is returned.
        val streamContent = streamingManager.streamContentSubject.value
        val playerInfo = currentPlayerInfo.value
        if (streamContent != null && playerInfo != null) {
            val maxPosition = getMaxPosition(streamContent, playerInfo)
            val newSeekPos = if (seekPosition.value == null) {
                return true
            } else {
                if (seekPosition.value!! == -1L) playerInfo.position + millis else seekPosition.value!! + millis
            }

            /* all allowed */
            return if (newSeekPos < maxPosition) {
                seekPosition.onNext(newSeekPos)
                true
            } else {
                seekPosition.onNext(maxPosition)
                false
            }
        }
        return true
    }

    /**
     * seeks backward synchronous by given offset in milliseconds.
     *
     * @param millis offset in milliseconds
     * @return true if seek position was between min/max position; false else
     */
    fun seekBackward(millis: Long): Boolean {
        // Mirrors seekForward downwards. Example: position 300,000, minimum 0 and a step of
        // 500,000 clamp to 0 and return false.
        val streamContent = streamingManager.streamContentSubject.value
        val playerInfo = currentPlayerInfo.value
        if (streamContent != null && playerInfo != null) {
            val minPosition = getMinPosition(streamContent, playerInfo)
            val newSeekPos = if (seekPosition.value == null) {
                return true
            } else {
                if (seekPosition.value!! == -1L) playerInfo.position - millis else seekPosition.value!! - millis
            }
            Timber.e("playerInfo.position = ${playerInfo.position}, newSeekPos = $newSeekPos")

                /* all allowed */
            return if (newSeekPos > minPosition) {
                seekPosition.onNext(newSeekPos)
                true
            } else {
                seekPosition.onNext(minPosition)
                false
            }
        }
        return true
    }

    /**
     * sets seek position to the start of the current content.
     */
    fun seekToStart() {
        // 0 is a real target, the start of the content. It passes the filter in openPlayer and is
        // applied after the debounce.
        seekPosition.onNext(0L)
    }

    /**
     * calculates the minimum seekable position of given stream.
     *
     * @param streamContent stream to look up
     * @param playerInfo current player info
     * @return minimum seekable position in milliseconds
     */
    private fun getMinPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long {
        // For TV, the earliest reachable date as an offset from the EPG min date, used only if it
        // lies strictly between 0 and the player duration. Example: min 20:00, earliest 20:10 and
        // a 40-minute duration give 600,000. Everything else gives 0.
        if (streamContent is StreamingContentTypeTv) {
            val epgMinDate = streamContent.epgMinDate
            val addMinDate: DateTime? = getAdditionalMinDate(streamContent)
            if (epgMinDate != null && addMinDate != null) {
                val pos = addMinDate.millis - epgMinDate.millis
                if (pos > 0 && pos < playerInfo.duration) {
                    return pos
                }
            }
        }
        return 0L
    }

    /**
     * calculates the maximum seekable position of given stream.
     *
     * @param streamContent stream to look up
     * @param playerInfo current player info
     * @return maximum seekable position in milliseconds
     */
    private fun getMaxPosition(streamContent: StreamingContentType, playerInfo: PlayerInfo): Long {
        // For TV, an ad block that stops seeking bounds the maximum, as an offset from the EPG min
        // date strictly between 0 and the player duration. Otherwise, and for all other content,
        // the player duration is the maximum.
        if (streamContent is StreamingContentTypeTv) {
            val epgMinDate = streamContent.epgMinDate
            val addMaxDate: DateTime? = getAdditionalMaxDate(streamContent, playerInfo)
            if (epgMinDate != null && addMaxDate != null) {
                val pos = addMaxDate.millis - epgMinDate.millis
                if (pos > 0 && pos < playerInfo.duration) {
                    return pos
                }
            }
            return playerInfo.duration
        }
        return playerInfo.duration
    }

    /**
     * main routine to set seekbar's and other related values.
     *
     * @param streamContent stream content to use; the current one if null
     * @param playerInfo player info to use; the current one if null
     */
    private fun updateSeekbar(streamContent: StreamingContentType? = null, playerInfo: PlayerInfo? = null) {
        // Frozen while skipSeekbarUpdates is set, so the frame drawn by preUpdateSeekbar is not
        // overwritten before openPlayer runs.
        if (skipSeekbarUpdates) return

        val content = streamContent ?: streamingManager.streamContentSubject.value
        val pInfo = playerInfo ?: currentPlayerInfo.value
        if (content != null && pInfo != null) {
            // All dates are offsets from the EPG min date. The end adds the content duration, the
            // play date adds the player position, and the seek date adds the pending target, or is
            // null when it is -1.
            val contentMinDate = content.epgMinDate?.toDateTime()
            val contentMaxDate = contentMinDate?.plus(content.duration)
            val posMinDate = contentMinDate?.plus(pInfo.position)
            val seekMinDate = if (seekPosition.value != -1L)
                contentMinDate?.plus(seekPosition.value!!)
            else null

            /* text fields for date/time all in one */
            val times: Pair<String, String>
            when (content) {
                /* VOD */
                is StreamingContentTypeVodMovie, is StreamingContentTypeVodEpisode, is StreamingContentTypeVodDownload -> {
                    // VOD shows a fixed "00:00" start, the remaining time after a minus sign
                    // (never below zero), and the seek target or the position. Example: duration
                    // 5,400,000 and position 1,800,000 format 3,600,000 ms as remaining.
                    val duration = pInfo.duration - pInfo.position
                    times = Pair(
                            "00:00",
                            "- ${Util.millisToTimeString(if (duration < 0) 0 else duration)}"
                    )
                    textViewTimeStart.postValue(times.first)
                    textViewTimeDuration.postValue(times.second)
                    textViewTimeProgress.postValue(
                            Util.millisToTimeString(if (seekPosition.value != null && seekPosition.value == -1L) pInfo.position else seekPosition.value ?: pInfo.position)
                    )
                }
                /* tv and recordings */
                else -> {
                    // The formatter receives the recording's start time in milliseconds, or 0 for
                    // other content.
                    val isEndlessMode = (content as? StreamingContentTypeRecording)?.recording?.startDate?.time ?: 0L
                    times = Pair(
                            Util.getFormattedPlayerTime24h(contentMinDate?.millis ?: 0, isEndlessMode, false),
                            Util.getFormattedPlayerTime24h(contentMaxDate?.millis ?: 0, isEndlessMode, false)
                    )
                    textViewTimeStart.postValue(times.first)
                    textViewTimeDuration.postValue(times.second)
                    textViewTimeProgress.postValue(
                            Util.getFormattedPlayerTime24h(seekMinDate?.millis ?: posMinDate?.millis ?: 0, isEndlessMode)
                    )
                }
            }
            if (content is StreamingContentTypeRecording) {
                // The hint appears once per content: when a follow-up exists, playback is running
                // and less than 150 s remain. Example: duration 3,000,000 and position 2,860,000
                // give 3,010,000, which is more than 3,000,000, so the hint shows. showNextShowed
                // then stops this block from running again for that content.
                if (!content.showNextShowed) {
                    if (content.recording.watchNext != null
                            && pInfo.position != 0L
                            && pInfo.duration != 0L
                            && pInfo.position + 150 * 1000 > pInfo.duration
                            && isPlaying.value == true) {
                        if (showWatchNext.value != true) {
                            showWatchNext.onNext(true)
                            content.showNextShowed = true
                        }
                    } else if (showWatchNext.value != false) {
                        showWatchNext.onNext(false)
                    }
                }
            } else if (content is StreamingContentTypeVodEpisode) {
                if (!content.showNextShowed) {
                    if (content.episode.watchNext != null
                            && pInfo.position != 0L
                            && pInfo.duration != 0L
                            && pInfo.position + 150 * 1000 > pInfo.duration
                            && isPlaying.value == true) {
                        if (showWatchNext.value != true) {
                            showWatchNext.onNext(true)
                            content.showNextShowed = true
                        }
                    } else if (showWatchNext.value != false) {
                        showWatchNext.onNext(false)
                    }
                }
            } else if (showWatchNext.value != false) {
                showWatchNext.onNext(false)
            }

            /* returns the minimum seekable position / maximum seekable position */
            val minPos = getMinPosition(content, pInfo)
            val maxPos = getMaxPosition(content, pInfo)
            val posPos: Long = if (pInfo.position >= 0) pInfo.position else 0
            val seekPos: Long? = if (seekPosition.value != -1L) seekPosition.value else null
            val duration: Long = pInfo.duration

            /* true, if player is at the live edge */
            val isLive = pInfo.isLive && (posPos >= (duration - 10000))

            // More than 10 s before the end of the player's range, using the target or the
            // position, counts as timeshift, and anything closer does not. The value changes only
            // from a known opposite value, so an empty subject is never set here.
            if (pInfo.duration - 10000 > (if (seekPosition.value != -1L) seekPosition.value!! else pInfo.position)) {
                if (streamingManager.isPlayingInTimeShift.value == false)
                    streamingManager.isPlayingInTimeShift.onNext(true)
            } else {
                if (streamingManager.isPlayingInTimeShift.value == true)
                    streamingManager.isPlayingInTimeShift.onNext(false)
            }

            // The ad manager receives the channel, the stream object, the play date, the seek date
            // if any and the live state, so it can track ad blocks.
            if (content is StreamingContentTypeTv && currentStreamObject != null && posMinDate != null) {
                adManager.checkForAdBlocks(content.channel, currentStreamObject!!, posMinDate.toDate(), seekMinDate?.toDate(), isLive, seekMinDate != null)
            }

            /* check if seeking is allowed */
            lockSeeking.postValue(!isPlayerReadyForSeeking())

            /* check direction */
            val hasReverseEnabled = when (isTvContent()) {
                // && binds tighter than ||. The pause-seek flag alone therefore enables reverse
                // seeking on TV, whatever the timeshift or winding checks say. The forward case
                // works the same way.
                true -> hasTimeShift() && hasBackwardWinding(seekMinDate) || isPauseSeekReverseAvailable()
                false -> hasBackwardWinding(seekMinDate)
            }
            val hasForwardEnabled = when (isTvContent()) {
                true -> hasTimeShift() && hasForwardWinding(seekMinDate) || isPauseSeekForwardAvailable()
                false -> hasForwardWinding(seekMinDate)
            }

            // The sign is 0 for a zero length, which makes every fraction 0 instead of dividing by
            // zero. VOD uses the player duration, and other content its own duration.
            val sign = sign(
                    when (content) {
                        is StreamingContentTypeVodMovie, is StreamingContentTypeVodEpisode, is StreamingContentTypeVodDownload -> pInfo.duration.toFloat()
                        else -> content.duration.toFloat()
                    }
            )

            // Fractions of the length: the minimum is clamped to at least 0, the maximum and
            // position to at most 1, and the seek and live fractions are not clamped. Example:
            // length 3,600,000, minimum 600,000, maximum 3,000,000 and position 1,800,000 give
            // 0.1667, 0.8333 and 0.5.
            val minProc: Float = maxOf((if (sign == 0f) 0.toFloat() else minPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 0F)
            val maxProc: Float = minOf((if (sign == 0f) 0.toFloat() else maxPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 1F)
            val posProc: Float = minOf((if (sign == 0f) 0.toFloat() else posPos.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())), 1F)
            // With zero length this is 0 even without a pending seek, so the current marker goes
            // to 0.
            val seekPosProc: Float? = if (sign == 0f) 0.toFloat() else seekPos?.toFloat()?.div((if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat()))
            val liveProc: Float = if (sign == 0f) 0.toFloat() else duration.toFloat() / (if (content is StreamingContentTypeVodMovie || content is StreamingContentTypeVodEpisode || content is StreamingContentTypeVodDownload) pInfo.duration.toFloat() else content.duration.toFloat())

            /* LIVE flag */
            if (pInfo.isLive && pInfo.duration <= content.duration) {
                liveMarkerIsVisible.postValue(true)
            } else {
                liveMarkerIsVisible.postValue(false)
            }
            /* set min progress */
            if (hasReverseEnabled) {
                minSeekProgress.postValue(minProc)
            } else {
                minSeekProgress.postValue(seekPosProc ?: posProc)
            }
            /* set max progress */
            if (isLive && seekPosProc == null) {
                maxSeekProgress.postValue(posProc)
            } else if (hasForwardEnabled) {
                maxSeekProgress.postValue(maxProc)
            } else {
                maxSeekProgress.postValue(seekPosProc ?: posProc)
            }
            /* set current progress */
            if (seekPosProc == null) {
                posSeekProgress.postValue(posProc)
            } else {
                posSeekProgress.postValue(seekPosProc)
            }
            /* set live progress */
            if (isLive && seekPosProc == null) {
                liveSeekProgress.postValue(posProc)
            } else {
                liveSeekProgress.postValue(liveProc)
            }
            // The getter combines timeshift, live pause and the earliest-date check, so it is
            // recomputed on every redraw.
            pausingAllowed.postValue(isPausingAllowed)
        }
    }

    /**
     * calculates the start date for the instant restart program.
     *
     * @param channel the current channel
     * @param program the current program; may be null
     * @param livePosition the actual position for live streaming
     * @return the start date for the instant restart program
     */
    private fun getInstantRestartStartDate(channel: ChannelData, program: ProgramEntry.Epg?, livePosition: DateTime): DateTime {
        // Reaches back from livePosition by the program duration in seconds, or by the stored
        // instant restart length, plus livePauseDuration in minutes. Example: 3600 s with 30
        // minutes at 21:00 gives 21:00 − 3,600,000 − 1,800,000 ms = 19:30. A null program with no
        // stored length counts only the live pause.
        var programDuration = 0.toLong()

        /* first, get duration */
        if (instantRestartProgramDuration == 0) {
            programDuration = if (program == null) 0L else program.duration * 1000L
        } else {
            programDuration = instantRestartProgramDuration * 1000L
        }
        return livePosition.minus(programDuration + (channel.livePauseDuration?.times(60000) ?: 0))
    }

    /**
     * finds the channelData object for one string.
     *
     * @param channelId system name of the channel to find
     */
    private fun getChannel(channelId: String): ChannelData? {
        // Searches all channels and their sub-channels by system name, and the first match wins.
        // Returns null if the list is not loaded or nothing matches.
        channelDataRepository.allChannels.value?.let {
            it.forEach { i ->
                if (i.systemName == channelId) return i
                i.subChannel?.let { sc -> if (sc.systemName == channelId) return sc }
            }
        }
        return null
    }

    /**
     * sets the playback position.
     *
     * @param allowedProgram the allowed program
     * @param seekPosition desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setProgramPosition(allowedProgram: AllowedProgram, seekPosition: Long, streamContent: StreamingContentTypeTv) {
        // Seeking while paused also resumes playback.
        if (allowedProgram.channel != null && allowedProgram.program != null) {
            when (allowedProgram.programType) {
                ProgramType.LIVE -> setLivePosition(seekPosition, streamContent)
                ProgramType.INSTANT_RESTART -> setInstantRestartPosition(seekPosition, streamContent)
                else -> setPosition(seekPosition, streamContent)
            }
            if (isPlayerPaused.value == true) {
                playPlayer()
            }
        }
    }

    /**
     * sets the playback position as live position.
     * Marks the stream as live (not instant restart) and resets the seek position once the player has seeked.
     *
     * @param seekPos desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setLivePosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        // The flags are set on the content object before the player moves. The callback resets the
        // seek to -1 once the player has applied the position.
        streamContent.instantRestart = false
        streamContent.live = true
        player.setPosition(seekPos) { seekPosition.onNext(-1L) }
        isLiveStreaming.onNext(true)
    }

    /**
     * sets the playback position with instant restart program.
     * This function is provided primarily for setting the INSTANT RESTART position of the given program.
     *
     * @param seekPos desired seek position in milliseconds
     * @param streamContent stream content of the current stream
     */
    private fun setInstantRestartPosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        streamContent.instantRestart = true
        streamContent.live = false
        player.setPosition(seekPos) { seekPosition.onNext(-1L) }
        isLiveStreaming.onNext(false)
    }

    /**
     * The replay mode: neither live nor instant restart. The seek resets after the move.
     */
    private fun setPosition(seekPos: Long, streamContent: StreamingContentTypeTv) {
        streamContent.instantRestart = false
        streamContent.live = false
        player.setPosition(seekPos) { seekPosition.onNext(-1) }
        isLiveStreaming.onNext(false)
    }

    private fun startProgramOnPosition(
        allowedProgram: AllowedProgram,
        position: Long,
        isRetry: Boolean = false,
        abortAction: (() -> Unit),
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {
        // Without a channel or program nothing happens, and abortAction is not called either.
        if (allowedProgram.channel == null || allowedProgram.program == null) {
            return
        }

        val application = getApplication<Application>()
        val positionOkAction = StartProgramAction(allowedProgram, this, isRetry, isAutoStarted, confirmInhome, position)

        val positionOkWithADSetting = {
            settingsRepository.setSDFallback(SettingsService.SDFallbackProxy("YES")).subscribe { _, _ -> }
                .addTo(compositeDisposable)
            settingsRepository.sdFallback = SDFallbackValue.YES
        }

        // A fallback program needs the user's consent unless the preference says not to ask or
        // this is a retry. In the dialog, yes runs StartProgramAction and no runs abortAction. The
        // checkbox stores the YES answer through setSDFallback and in the repository's sdFallback.
        if (!allowedProgram.isFallback || !PrefManager.getInstance(context)
                .askForSDFallback() || isRetry
        ) {
            positionOkAction()
        } else {
            uiManager.messageBoxSubject.onNext(
                MessageBoxModel(
                    application.getLabel(Label.txt_messagebox_title_replay),
                    application.getLabel(Label.txt_pause_play_fallback,
                        channel.value?.displayName,
                        allowedProgram.channel?.displayName
                    ),
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    buttons = listOf(
                        MessageBoxModel.ActionData(
                            positionOkAction,
                            application.getLabel(Label.txt_yes),
                            true
                        ),

                        MessageBoxModel.ActionData(
                            abortAction,
                            application.getLabel(Label.txt_no),
                            true
                        )

                    ),
                    checkBoxOption = MessageBoxModel.CheckBoxOption(
                        positionOkWithADSetting,
                        application.getLabel(Label.txt_messagebox_hint),
                        false,
                        application.getLabel(Label.txt_yes)
                    )
                )
            )
        }
    }

    fun startLiveProgram(
        allowedProgram: AllowedProgram,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startLiveProgram")


        // Only the channel starts the stream, and the program is passed as fallbackProgram.
        // Without a channel, isLiveStreaming is left unchanged.
        if (allowedProgram.channel != null) {

            streamingManager.startChannelAction(
                allowedProgram.channel,
                isRetry = isRetry,
                isAutoStarted = isAutoStarted,
                fallbackProgram = allowedProgram.program,
                confirmInhome = confirmInhome
            )
            isLiveStreaming.onNext(true)
        }
    }

    // go play timeShift program
    fun startReplayProgram(
        allowedProgram: AllowedProgram,
        seekPosition: Long,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startReplayProgram")

        // The same call as in startInstantRestartProgram. The third argument is true in both, and
        // the stream is then marked as not live.
        streamingManager.startProgramActionWhileSeeking(
            allowedProgram,
            seekPosition,
            true,
            isRetry = isRetry,
            isAutoStarted = isAutoStarted,
            confirmInhome = confirmInhome
        )
        isLiveStreaming.onNext(false)
    }

    // go play instantRestart program
    fun startInstantRestartProgram(
        allowedProgram: AllowedProgram,
        seekPosition: Long,
        isRetry: Boolean = false,
        isAutoStarted: Boolean = false,
        confirmInhome: Boolean = false
    ) {

        Timber.e("startInstantRestartProgram")

        streamingManager.startProgramActionWhileSeeking(
            allowedProgram,
            seekPosition,
            true,
            isRetry = isRetry,
            isAutoStarted = isAutoStarted,
            confirmInhome = confirmInhome
        )
        isLiveStreaming.onNext(false)
    }

    // returns deepest date from channel and fallback chain, or null if seeking back isn't possible
    fun getMinDateForSeeking(channel: ChannelData, program: ProgramEntry.Epg): DateTime? {
        // tsDate ends as the earlier of the timeshift start and the restart start. Example: at
        // 21:00, timeshift of 7200 s gives 19:00 and restart gives 19:30, so 19:00 is kept. The
        // fallback date wins only if it moved away from now and is earlier still. Null means
        // neither reaches back.
        val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
        val now = DateTime.now()
        var restartDate = now
        var tsDate = now
        val content = streamingManager.streamContentSubject.value as? StreamingContentTypeTv
        val hasTimeShift = Util.isWatchingTimeShiftAllowed(channel, program, deviceType, context)
        val hasRestartPPV = Util.isInstantRestartAllowed(
            channel, program, deviceType, context,
            (content?.instantRestart == true) || (content?.live == true)
        )
        if (hasTimeShift) tsDate = tsDate.minusSeconds(channel.tsDuration)
        if (hasRestartPPV) restartDate = getInstantRestartStartDate(channel, program, now)
        if (tsDate >= restartDate) {
            tsDate = restartDate
        }
        if (channel.subChannel != null && program.fallbackEPG != null) {
            var fallbackDate = now
            var priorityFallbackDate = now
            var hasTimeShiftFallback =
                Util.isWatchingTimeShiftAllowed(channel.subChannel!!, program.fallbackEPG!!, deviceType, context)
            var hasRestartPPVFallback = Util.isInstantRestartAllowed(
                channel.subChannel!!, program.fallbackEPG!!, deviceType, context,
                (content?.instantRestart == true) || (content?.live == true)
            )
            if (hasTimeShiftFallback) fallbackDate =
                fallbackDate.minusSeconds(channel.subChannel!!.tsDuration)
            if (hasRestartPPVFallback) priorityFallbackDate =
                getInstantRestartStartDate(channel.subChannel!!, program.fallbackEPG!!, now)
            if (fallbackDate >= priorityFallbackDate) {
                fallbackDate = priorityFallbackDate
            }
            if (fallbackDate != now && fallbackDate < tsDate) {
                return fallbackDate
            }
        }


        return if (tsDate != now) tsDate else null
    }

    private fun hasForwardWinding(seekDate: DateTime? = null): Boolean {
        // For TV with a seek target, when ad rights do not stop seeking, only the channel's
        // forward flag decides. Inside an ad block, or with a target inside one, the ad rights
        // must allow forward winding. Otherwise the channel flag decides.
        return when (val streamObject = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                val channel = streamObject.channel
                if (seekDate != null && channel.replayAdRights?.stop == false) {
                    return channel.forwardWinding
                }

                if (adManager.isInAdBlock && (seekDate == null || adManager.isPositionInAdBlock(
                        currentStreamObject,
                        seekDate.toDate()
                    ))
                ) {
                    if (channel.replayAdRights?.forwardWinding != true) {
                        return false
                    }
                }

                channel.forwardWinding
            }

            is StreamingContentTypeRecording -> {
                // Recordings follow the same rules with PVR flags of the channel found by name,
                // and give false if that channel is unknown. A recording without a channel name,
                // and any other content, may wind forward.
                val channelName = streamObject.recording.chName

                if (channelName != null) {
                    val channel = getChannel(channelName)
                    if (seekDate != null && channel?.pvrAdRights?.stop == false) {
                        return channel.pvrForwardWinding
                    }

                    if (adManager.isInAdBlock && (seekDate == null || adManager.isPositionInAdBlock(
                            currentStreamObject,
                            seekDate.toDate()
                        ))
                    ) {
                        if (channel?.pvrAdRights?.forwardWinding != true) {
                            return false
                        }
                    }

                    return channel?.pvrForwardWinding ?: false
                }

                true
            }
            else -> {
                true
            }
        }
    }

    private fun hasBackwardWinding(seekDate: DateTime? = null): Boolean {
        return when (val streamObject = streamingManager.streamContentSubject.value) {
            is StreamingContentTypeTv -> {
                val channel = streamObject.channel

                // A pending seek target skips the ad block check for TV, so only the channel's
                // backward flag counts.
                if (seekDate != null) {
                    return channel.backwardWinding
                }

                if (adManager.isInAdBlock) {
                    if (channel.replayAdRights?.reverseWinding != true) {
                        return false
                    }
                }

                channel.backwardWinding
            }

            is StreamingContentTypeRecording -> {
                val channelName = streamObject.recording.chName

                if (channelName != null) {
                    val channel = getChannel(channelName)
                    // Recordings follow the same pattern with PVR flags, and give false for an
                    // unknown channel.
                    if (seekDate != null) {
                        return channel?.pvrBackwardWinding ?: false
                    }

                    if (adManager.isInAdBlock) {
                        if (channel?.pvrAdRights?.reverseWinding != true) {
                            return false
                        }
                    }

                    return channel?.pvrBackwardWinding ?: false
                }

                true
            }

            else -> {
                true
            }
        }
    }

    fun isTvContent(): Boolean {
        return streamingManager.streamContentSubject.value is StreamingContentTypeTv
    }

    fun getParentProgram(channel: ChannelData?, program: ProgramEntry.Epg?): Pair<ChannelData?, ProgramEntry.Epg?> {
        var resultChannel = channel
        var resultProgram = program
        // Climbs channel and program together while both have parents, stopping as soon as either
        // chain ends. Example: a channel with parent P and a program with parent Q give (P, Q).
        // Nulls pass through unchanged.
        while (resultChannel?.parentChannel != null && (resultProgram?.parentProgram != null)) {
            resultChannel = resultChannel.parentChannel
            resultProgram = resultProgram?.parentProgram
        }

        return Pair(resultChannel, resultProgram)
    }

    fun switchToPreviousChannel(currentChannel: ChannelData, count: Int = 0) {
        // Walks backwards and wraps from the first channel to the last. It stops at a TV channel
        // whose running program may be watched live, or at a streaming radio channel. count ends
        // the search after one full lap. In timeshift the user is asked before switching.
        val channelList = if (currentChannel.isTV) {
            channelDataRepository.tvChannels
        } else {
            channelDataRepository.radioChannels
        }
        if (channelList.value != null && count == channelList.value?.size) {
            // all channels analyzed
            return
        }

        getChannelIndex(currentChannel)?.let {
            // A channel missing from the list has index -1 and so starts the walk at the last
            // entry.
            val index = if (it - 1 < 0) {
                channelList.value?.lastIndex
            } else {
                it - 1
            }

            channelList.value?.get(index!!)?.let { channel ->
                if (channel.isTV) {
                    val program = getProgramNow(channel)
                    if (program != null) {
                        if (Util.isWatchingLiveAllowed(
                                channel,
                                program,
                                rightsRepository.deviceType.value
                                    ?: DeviceType.MobileOtt,
                                context
                            )
                        ) {
                            if (isPlayingInTimeShift.value == true) {
                                this.uiManager.messageBoxSubject.onNext(
                                    MessageBoxModel(
                                        getApplication<Application>().getLabel(Label.txt_messagebox_title_replay
                                        ),
                                        getApplication<Application>().getLabel(Label.txt_replay_active_switch_to_livetv
                                        ),
                                        orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                        buttons = listOf(
                                            MessageBoxModel.ActionData(
                                                {
                                                    switchToChannel(channel)
                                                    toggleWidgetVisibility(true)
                                                },
                                                getApplication<Application>().getLabel(Label.txt_yes)
                                            ),
                                            MessageBoxModel.ActionData(
                                                null,
                                                getApplication<Application>().getLabel(Label.txt_no)
                                            )
                                        )
                                    )
                                )
                            } else {
                                switchToChannel(channel)
                                toggleWidgetVisibility(true)
                            }
                            return
                        }
                    }
                } else {
                    if (channel.streaming) {
                        switchToChannel(channel)
                        toggleWidgetVisibility(true)
                        return
                    }
                }
                switchToPreviousChannel(channel, count + 1)
            }
        }
    }
    /**
     * Mirrors switchToPreviousChannel forwards, wrapping after the last entry. A missing channel
     * (-1) starts at index 0. While in timeshift, the question dialog ends the search.
     */
    fun switchToNextChannel(currentChannel: ChannelData, count: Int) {
        val subject = if (currentChannel.isTV)
            channelDataRepository.tvChannels
        else
            channelDataRepository.radioChannels
        if (count == subject.value?.size) return
        val index = getChannelIndex(currentChannel)
        if (index != null)
            (if (index + 1 > subject.value!!.lastIndex) 0 else index + 1).also { nextIndex ->
                subject.value?.get(nextIndex)?.also{channelData ->
                    var canStream = false
                    if (channelData.isTV) {
                        getProgramNow(channelData)?.also {
                            val deviceType: DeviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                            if (Util.isWatchingLiveAllowed(channelData, it, deviceType, context)) {
                                canStream = true
                                if (isPlayingInTimeShift.value == true) {
                                    uiManager.messageBoxSubject.onNext(
                                        MessageBoxModel(
                                            getApplication<Application>().getLabel(Label.txt_messagebox_title_replay),
                                            getApplication<Application>().getLabel(Label.txt_replay_active_switch_to_livetv),
                                            MessageBoxModel.Companion.Orientation.HORIZONTAL,
                                            listOf(
                                                MessageBoxModel.ActionData({
                                                    switchToChannel(channelData)
                                                    toggleWidgetVisibility(true)
                                                }, getApplication<Application>().getLabel(Label.txt_yes)),
                                                MessageBoxModel.ActionData(null, getApplication<Application>().getLabel(Label.txt_no))
                                            )
                                        )
                                    )
                                    return
                                }
                            }
                        }
                    } else if(channelData.streaming) {
                        canStream = true
                    }
                    if (canStream) {
                        switchToChannel(channelData)
                        toggleWidgetVisibility(true)
                    } else {
                        switchToNextChannel(channelData, count+1)
                    }
                }
            }
    }

    fun startChannelWithProgram(channel: ChannelData, program: ProgramEntry.Epg?) {
        streamingManager.startChannelAction(channel)
    }

    private fun switchToChannel(channel: ChannelData) {
        streamingManager.startChannelAction(channel, true)
    }

    // Returns -1 when the channel is not in the list, null when the list is not loaded
    private fun getChannelIndex(channel: ChannelData): Int? {
        // A TV channel that is the sub-channel of a list entry gets that entry's index.
        return if (channel.isTV)
            channelDataRepository.tvChannels.value?.indexOfFirst { c ->
                c == channel || c.subChannel == channel
            }
        else
            channelDataRepository.radioChannels.value?.indexOfFirst { c -> c == channel }
    }

    /**
     * Needs both a channel and a program. Otherwise no details request is made.
     */
    fun loadProgramDetails() {
        if (channel.value != null && program.value != null) {
            programRepository.getProgramEntryDetails(channel.value!!.id, program.value!!.id)
                .subscribe({ details ->
                    programDetails.postValue(details)
                }, { throwable ->
                    Timber.e(throwable)
                })
                .addTo(compositeDisposable)
        }
    }

    /**
     * Uses the channels list for the wrap-around and the repository lists for the index. Returns
     * the logo of the nearest earlier channel whose running program may be watched live. Returns
     * null after a full lap or when the lists are missing.
     */
    fun getPreviousChannelLogo(channel: ChannelData, inverted: Boolean = false, count: Int = 0): String? {
        if(channels.value != null
            && count != channels.value?.size) {
            val index = getChannelIndex(channel)
            if(index != null) {
                (if(index - 1 < 0) channels.value!!.lastIndex else index - 1).also {newIndex ->
                    channels.value?.get(newIndex)?.apply {
                        val programNow = getProgramNow(this)
                        if (programNow != null) {
                            val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                            if (Util.isWatchingLiveAllowed(this, programNow, deviceType, context)) {
                                return getChannelLogo(inverted)
                            }
                        }
                        return getPreviousChannelLogo(this, inverted, count + 1)
                    }
                }
                Timber.e("getPreviousChannelLogo return null!")
            }
        }
        return null
    }

    /**
     * Forward counterpart of getPreviousChannelLogo, wrapping after the last entry.
     */
    fun getNextChannelLogo(channel: ChannelData, inverted: Boolean = false, count: Int = 0): String? {
        if(channels.value == null
            || count == channels.value?.size) {
            Timber.e("channels.value = ${channels.value}, channels.value?.size = ${channels.value?.size}")
            return null
        }
        val index = getChannelIndex(channel)
        if(index != null) {
            (if(index + 1 > channels.value!!.lastIndex) 0 else index + 1).also { newIndex ->
                channels.value?.get(newIndex)?.apply {
                    val programNow = getProgramNow(this)
                    if (programNow != null) {
                        val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
                        if (Util.isWatchingLiveAllowed(this, programNow, deviceType, context)) {
                            return getChannelLogo(inverted)
                        }
                    }
                    return getNextChannelLogo(this, inverted, count + 1)
                }
            }
            Timber.e("getNextChannelLogo return null!")
        }
        return null
    }

    /**
     * If both channel and program have parents, the parent channel is started when its live rights
     * allow its running program, or the current program's parent if none is known. Otherwise the
     * current channel starts live.
     */
    fun goToLive() {
        val channel = channel.value
        val program = program.value
        val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
        if (channel != null && program != null) {
            if(channel.parentChannel != null && program.parentProgram != null) {
                val parentChannel = channel.parentChannel
                val parentProgram = getProgramNow(channel.parentChannel) ?:
                        program.parentProgram
                if(Util.getWatchingLiveRights(parentChannel, parentProgram, deviceType, getApplication<Application>().applicationContext) == Right.ALLOWED) {
                    // TODO Zkontrolovat zda nema byt programNow
                    streamingManager.startChannelAction(channel.parentChannel!!)
                } else {
                    streamingManager.startChannelAction(channel)
                }
            } else {
                streamingManager.startChannelAction(channel)
            }
        }
    }

    fun restartProgram() {
        // For TV, the program starts from its beginning through streamingManager, on the parent
        // channel and program when both exist. For other content the player is moved, and its
        // final call sets position 0.
        if (isTvContent()) {
            val channel = channel.value
            val program = program.value
            if (channel != null && program != null) {
                if(channel.parentChannel != null && program.parentProgram != null)
                    streamingManager.startProgramAction(channel.parentChannel!!, program.parentProgram!!)
                else
                    streamingManager.startProgramAction(channel, program)
            }
        } else {
            player.setPosition(program.value?.actualStartDate.toDateTime())
            player.setPosition(0)
        }
    }

    /**
     * Checks the top parent channel with its running program, which may differ from the program
     * being watched. Posts only changes.
     */
    internal fun checkIfLiveIsAllowed(streamContent: StreamingContentType) {
        if (streamContent is StreamingContentTypeTv) {
            val channel = getParentProgram(streamContent.channel, streamContent.program).first
            val programNow = getProgramNow(channel)
            val deviceType = rightsRepository.deviceType.value?: DeviceType.MobileOtt
            if (Util.isWatchingLiveAllowed(channel, programNow, deviceType, getApplication<Application>().applicationContext)) {
                if (isLiveAllowed.value != true)
                    isLiveAllowed.postValue(true)
            } else {
                if (isLiveAllowed.value != false)
                    isLiveAllowed.postValue(false)
            }
        } else {
            if (isLiveAllowed.value != false)
                isLiveAllowed.postValue(false)
        }
    }

    /**
     * Looks in the zapper data first by channel id, then in the repository's cached now-list by
     * system name. A null channel or no match gives null.
     */
    fun getProgramNow(channel: ChannelData?): ProgramEntry.Epg? {
        channel?: return null
        return channelProgramData.value?.find { it.first.id == channel.id }?.second?.epg
            ?: programRepository.getCachedProgramNow().find { it.channel == channel.systemName }?.let {
                it.epg
            }
    }

    /**
     * Uses the top parent channel and program. Timeshift or instant restart rights allow a
     * restart, and a missing side falls through to false.
     */
    internal fun checkIfRestartIsAllowed(streamContent: StreamingContentType) {
        if (streamContent is StreamingContentTypeTv) {
            val channelProgram = getParentProgram(streamContent.channel, streamContent.program)
            val channel = channelProgram.first
            val program = channelProgram.second
            if (channel != null && program != null) {
                val deviceType: DeviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt
                if (Util.isWatchingTimeShiftAllowed(channel, program, deviceType, getApplication<Application>().applicationContext)
                    || Util.isInstantRestartAllowed(channel, program, deviceType, getApplication<Application>().applicationContext)) {
                    if (isRestartAllowed.value != true)
                        isRestartAllowed.postValue(true)
                    return
                }
            }
            if (isRestartAllowed.value != false)
                isRestartAllowed.postValue(false)
        } else if (streamContent is StreamingContentTypeRecording) {
            if (isRestartAllowed.value != true)
                isRestartAllowed.postValue(true)
        } else {
            if (isRestartAllowed.value != false)
                isRestartAllowed.postValue(false)
        }
    }


    /**
     * TV content whose play date is at or before the earliest reachable date cannot be paused.
     * Example: earliest 19:30 with a play date of 19:30 gives false. Everything else can be
     * paused.
     */
    fun canBePaused(): Boolean {
        val streamContent = streamingManager.streamContentSubject.value
        var programStartDate: DateTime? = null
        (streamContent as? StreamingContentTypeTv)?.also {
            val additionalMinDate = getAdditionalMinDate(it)
            programStartDate = it.epgMinDate?.toDateTime()?.plus(currentPlayerInfo.value?.position ?: 0L)
            if(additionalMinDate != null && programStartDate != null) {
                if(programStartDate!! <= additionalMinDate) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Non-TV content skips the rights part, but winding must still be allowed.
     */
    val isForwardSeekingAllowed: Boolean
        get() = (!isTvContent() || hasTimeShift() || isPauseSeekForwardAvailable()) && hasForwardWinding()

    val isBackwardSeekingAllowed: Boolean
        get() = (!isTvContent() || hasTimeShift() || isPauseSeekReverseAvailable()) && hasBackwardWinding()

    /**
     * Non-TV content needs only canBePaused. TV also needs timeshift or live pause.
     */
    val isPausingAllowed: Boolean
        get() = (hasTimeShift() || hasLivePause() || !isTvContent()) && canBePaused()

    /**
     * On a tie the first channel with the largest duration wins. The result is null before
     * channels load.
     */
    val channelWithHighestTimeShiftDuration: ChannelData?
        get() {
            var result: ChannelData? = null
            channels.value?.forEach {
                if (result == null || it.timehiftDurationIncludingFallback > result!!.timehiftDurationIncludingFallback) {
                    result = it
                }
            }

            return result
        }


    /**
     * Lock errors request the content again as a retry that needs proofing again (isAlreadyProofed
     * false). startUnlockedContent instead marks it as already proofed. Other content restarts
     * according to its type.
     */
    fun onRetryButtonClicked(resumeStreamAfterStandby: Boolean = false, confirmInhome: Boolean = false) {
        Timber.e("onRetryButtonClicked")

        if (error.value?.localizedMessage == "PARENTAL_LOCKED_ERROR") {
            streamingManager.streamContentSubject.value?.apply {
                this.isAutoStarted = false
                this.shouldBeStarted = true
                this.withOutLoadingPlaylist = false
                this.isAlreadyProofed = false
                this.doNotDisturbUserFlow = false
                this.isRetry = true

                streamingManager.requestedStreamContent.onNext(this)
            }
            return
        } else if (error.value?.localizedMessage == "ADULT_LOCKED_ERROR") {
            streamingManager.streamContentSubject.value?.apply {
                this.isAutoStarted = false
                this.shouldBeStarted = true
                this.withOutLoadingPlaylist = false
                this.isAlreadyProofed = false
                this.doNotDisturbUserFlow = false
                this.isRetry = true

                streamingManager.requestedStreamContent.onNext(this)
            }
            return
        }

        val streamObject = streamingManager.streamContentSubject.value

        if (streamObject == null)
            return

        if (streamObject is StreamingContentTypeTv) {

            val duration = currentPlayerInfo.value?.duration ?: 0L

            var position = currentPlayerInfo.value?.position ?: 0L

            // otherwise restart from live position - autostarted or resume
            if (streamObject.live && duration == 0L && position == 0L) {
                val epgStartDate = streamObject.program?.actualStartDate?.toDateTime()
                if (epgStartDate != null) {
                    // Example: a program started at 20:00 and restarted at 20:25 gives position
                    // 1,500,000, the live point.
                    position = DateTime.now().millis - epgStartDate.millis
                }
            }

            // resumeStreamAfterStandby is passed as autoStarted, which skips the instant restart
            // position check.
            var allowedProgram = getAllowedProgram(
                channel.value,
                program.value,
                position,
                resumeStreamAfterStandby,
                streamingManager.streamContentSubject.value is StreamingContentTypeTv && (streamingManager.streamContentSubject.value as StreamingContentTypeTv).live
            )

            // If nothing is allowed at the old position, the player's duration is tried next. If
            // that also fails, the player stops without stopping streaming, and both a message box
            // and error report it.
            if (allowedProgram.channel == null || allowedProgram.program == null) { // fallback start
                position = duration

                allowedProgram = getAllowedProgram(
                    channel.value,
                    program.value,
                    position,
                    resumeStreamAfterStandby,
                    streamingManager.streamContentSubject.value is StreamingContentTypeTv && (streamingManager.streamContentSubject.value as StreamingContentTypeTv).live
                )
            }

            if (allowedProgram.channel != null && allowedProgram.program != null) {

                Timber.e("RETRY start playback on position = $position")

                startProgramOnPosition(
                    allowedProgram,
                    position,
                    true,
                    {},
                    resumeStreamAfterStandby,
                    confirmInhome
                )
            } else {
                stopPlayer(false)

                //show messagebox playback not allowed
                val message = context.getLabel(Label.txt_replay_messagebox_program_not_available_withintime)
                val messageboxModel = MessageBoxModel(
                    title = context.getLabel(Label.txt_error),
                    message = message,
                    orientation = MessageBoxModel.Companion.Orientation.HORIZONTAL,
                    buttons = listOf(
                        MessageBoxModel.ActionData(
                            null,
                            text = context.getLabel(Label.txt_ok)
                        )
                    )
                )

                uiManager.messageBoxSubject.onNext(messageboxModel)

                error.postValue(Throwable(Localization.get(Label.txt_replay_messagebox_program_not_available_withintime)))
            }
        } else if (streamObject is StreamingContentTypeRecording) {
            // Recordings restart at the player position, converted to Int seconds or milliseconds
            // as given.
            streamingManager.startRecordingWithPosition(
                streamObject.recording, currentPlayerInfo.value?.position?.toInt() ?: 0, true,
                confirmInhome
            )
        } else if (streamObject is StreamingContentTypeOff) {
            // Content that is off starts the channel that streamingManager selects.
            streamingManager.startChannelActionWithSpecificChannel()
        } else if (streamObject is StreamingContentTypeVodMovie) {
            // VOD is requested again with the same product and audio language.
            streamingManager.startVodEntitlement(
                movie = streamObject.movie,
                movieProduct = streamObject.product,
                forceAudio = streamObject.audioDescription.language
            )
        } else if (streamObject is StreamingContentTypeVodEpisode) {
            streamingManager.startEpisodeEntitlement(
                episode = streamObject.episode,
                movieProduct = streamObject.product,
                forceAudio = streamObject.audioDescription.language
            )

        }

    }

    /**
     * A previous program needs only timeshift rights, and only for TV content.
     */
    internal fun isPreviousTvProgramAllowed(
        currentChannel: ChannelData?,
        prevProgram: ProgramEntry.Epg?
    ): Boolean {

        if (!isTvContent())
            return false

        if (currentChannel == null)
            return false

        if (prevProgram == null)
            return false

        val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt

        return Util.isWatchingTimeShiftAllowed(
            currentChannel,
            prevProgram,
            deviceType,
            context
        )
    }


    fun startPreviousTvProgram() {
        // Starts the previous program at position 0 on the top-level channel. Nothing happens
        // without a previous program or channel.
        previousProgram.value?.run epg@{
            this@PlayerViewModel.getCurrentChannel()?.run {
                streamingManager.startProgramAction(
                    this,
                    this@epg,
                    0L
                )
            }

        }
    }

    internal fun isNextTvProgramAllowed(
        currentChannel: ChannelData?,
        currentProgram: ProgramEntry.Epg?,
        nextProgram: ProgramEntry.Epg?
    ): Boolean {

        // A current program that is still running blocks the next one. Otherwise the next program
        // needs timeshift or instant restart rights.
        if (!isTvContent())
            return false

        if (currentProgram != null && currentProgram.isActualProgram)
            return false

        if (currentChannel == null || nextProgram == null)
            return false


        val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt

        return Util.isWatchingTimeShiftAllowed(
            currentChannel,
            nextProgram,
            deviceType,
            context
        ) || Util.isInstantRestartAllowed(
            currentChannel,
            nextProgram,
            deviceType,
            context
        )
    }

    fun startNextTvProgram() {
        nextProgram.value?.run epg@{
            this@PlayerViewModel.getCurrentChannel()?.run {
                streamingManager.startProgramAction(
                    this,
                    this@epg,
                    0L
                )
            }
        }
    }

    /**
     * Goes up one level only, unlike getParentProgram.
     */
    private fun getCurrentChannel(): ChannelData? {
        return if (channel.value?.parentChannel != null) channel.value?.parentChannel else channel.value
    }

    private fun getAdditionalMinDate(streamContent: StreamingContentType): DateTime? {
        // The earliest date playback can reach now: the earlier of now minus tsDuration (with
        // timeshift) and the instant restart start (with restart rights). Example: at 21:00, 3600
        // s gives 20:00 and restart gives 19:30, so 19:30. The fallback's date wins when it moved
        // from now and is earlier. Null when neither reaches back.
        if (streamContent is StreamingContentTypeTv && streamContent.program != null) {
            val channel = streamContent.channel
            val program = streamContent.program!!
            val currentDate = DateTime.now()

            val deviceType = rightsRepository.deviceType.value ?: DeviceType.MobileOtt

            val streamObject = streamingManager.streamContentSubject.value

            val isWatchingTimeShiftAllowed= Util.isWatchingTimeShiftAllowed(
                channel,
                program, deviceType, context
            )
            val isInstantRestartAllowed = Util.isInstantRestartAllowed(
                channel,
                program, deviceType, context, streamObject is StreamingContentTypeTv && streamObject.instantRestart || streamObject is StreamingContentTypeTv && streamObject.live
            )


            var instantStartTimeShiftMinimumDate = if (isWatchingTimeShiftAllowed)
                currentDate.minusSeconds(channel.tsDuration)
            else
                currentDate

            var instantStartLiveRestartMinDate =
                if (isInstantRestartAllowed)
                    getInstantRestartStartDate(channel, program, currentDate)
                else
                    currentDate

            if (instantStartTimeShiftMinimumDate < instantStartLiveRestartMinDate)
                instantStartLiveRestartMinDate = instantStartTimeShiftMinimumDate

            if (channel.subChannel != null && program.fallbackEPG != null) {
                val isSubWatchingTimeShiftAllowed = Util.isWatchingTimeShiftAllowed(
                    channel.subChannel!!,
                    program.fallbackEPG!!,
                    deviceType,
                    context
                )
                val isSubInstantRestartAllowed = Util.isInstantRestartAllowed(
                    channel.subChannel!!,
                    program.fallbackEPG!!,
                    deviceType,
                    context,
                    streamObject is StreamingContentTypeTv && streamObject.instantRestart || streamObject is StreamingContentTypeTv && streamObject.live
                )


                var instantSubStartTimeShiftMinimumDate = if (isSubWatchingTimeShiftAllowed)
                    currentDate.minusSeconds(channel.subChannel!!.tsDuration)
                else
                    currentDate
                var instantSubStartLiveRestartMinDate = if (isSubInstantRestartAllowed)
                    getInstantRestartStartDate(channel.subChannel!!, program.fallbackEPG!!, currentDate)
                else
                    currentDate


                if (instantSubStartTimeShiftMinimumDate < instantSubStartLiveRestartMinDate)
                    instantSubStartLiveRestartMinDate = instantSubStartTimeShiftMinimumDate

                val minimumSubLimitDate = instantSubStartLiveRestartMinDate

                if (minimumSubLimitDate != currentDate) {
                    if (minimumSubLimitDate < instantStartLiveRestartMinDate)
                        return minimumSubLimitDate
                }
            }


            // The exact comparison holds because every candidate starts from the same currentDate
            // value.
            if (instantStartLiveRestartMinDate != currentDate) return instantStartLiveRestartMinDate


        }

        return null
    }

    private fun getAdditionalMaxDate(
        streamContent: StreamingContentType,
        playerInfo: PlayerInfo
    ): DateTime? {

        val streamingContent = streamingManager.streamContentSubject.value
        // Only when the content's channel has ad rights with stop set does the next ad block after
        // the current position bound seeking. If the block's start already lies behind the
        // position, the position itself is the bound. Otherwise the result is null.
        val hasAdBreak: Boolean? =
            if (streamingContent is StreamingContentTypeTv)
                streamingContent.channel.replayAdRights?.stop
            else
                ( streamingContent as? StreamingContentTypeRecording)?.recording?.channel?.pvrAdRights?.stop

        val currentProgramPosition = streamContent.epgMinDate?.plus(playerInfo.position)
        val nextAdBlock =
            if (hasAdBreak == true && currentStreamObject != null && currentProgramPosition != null)
            adManager.getNextAdBlock(
                currentStreamObject!!,
                currentProgramPosition.toDate()
            ) else null

        var result: DateTime? = null

        // an ad block without a start leaves no limit
        nextAdBlock?.start?.run {
            result = toDateTime()
            if (currentProgramPosition != null && currentProgramPosition > result!!) result =
                currentProgramPosition
        }


        return result
    }

    val isForwardSeekingPossible: Boolean
        get() {
            // Never possible while explicitly not in timeshift. Otherwise the position must lie
            // below the maximum.
            if (streamingManager.isPlayingInTimeShift.value == false)
                return false

            currentPlayerInfo.value?.let { playerInfo ->
                val streamObject = streamingManager.streamContentSubject.value

                if (streamObject != null) {
                    if (playerInfo.position < getMaxPosition(streamObject, playerInfo))
                        return true
                }
            }

            return false
        }

    val isBackwardSeekingPossible: Boolean
        get() {

            // Possible when the position lies above the minimum for the current content.
            currentPlayerInfo.value?.let { playerInfo ->
                val streamObject = streamingManager.streamContentSubject.value
                if (streamObject != null) {
                    if (playerInfo.position > getMinPosition(streamObject, playerInfo))
                        return true
                }
            }

            return false
        }


    fun hidePauseAd() =
        adManager.hidePauseAd()

    fun skipNonLinearAd() =
        adManager.skipNonLinearAd()


    fun skipCurrentAdBlock() {

        // Returns without action when the content has no channel data.
        streamingManager.streamContentSubject.value?.let {
            adManager.skipCurrentAdBlock(it.channelData ?: return) { }
        }

    }



    /**
     * False while the seekbar is frozen, between preUpdateSeekbar and openPlayer.
     */
    fun isPlayerReadyForSeeking(): Boolean = !skipSeekbarUpdates

    fun isCurrentPlayerChromecast(): Boolean = iPlayer.value is ChromeCastPlayer

    fun isVodContent(): Boolean = streamingManager.streamContentSubject.value is StreamingContentTypeVodMovie
            || streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode
            || streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload

    fun isVodEpisode(): Boolean = streamingManager.streamContentSubject.value is StreamingContentTypeVodEpisode

    fun isVodDownload() = streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload

    fun getStreamResolutionType() = currentStreamObject?.product?.resType

    fun closePlayer() {
    }

    fun setZoomPlayer(value: Boolean) {
        PrefManager.getInstance(context).setZoomPlayer(value)
        zoomPlayer.postValue(value)
    }

    /**
     * Only downloads save progress, and only with player info available.
     */
    fun trySaveProgressForDownload() {
        (streamingManager.streamContentSubject.value as? StreamingContentTypeVodDownload)?.let {
            currentPlayerInfo.value?.let { playerInfo ->
                vodDownloadManager.saveProgressForDownload(it.download, playerInfo.position, playerInfo.duration)
            }
        }
    }


    fun updateRadio() {
        // Calls that overlap a running request are dropped. The schedule for now is fetched, and
        // the entry of the current channel, matched by system name, is posted as program. The flag
        // is cleared on success and on failure.
        if (updateRadioIsRunning) {
            return
        }
        updateRadioIsRunning = true

        updateRadioProgramDisposable?.dispose()
        updateRadioProgramDisposable = programRepository
                .getProgramForDate(DateTime.now().toDate(), true)
                .subscribe({
                    // Post the current program of the selected channel
                    it.firstOrNull { p -> p.channel == channel.value?.systemName }?.let { entry ->
                        program.postValue(entry.epg)
                    }
                    updateRadioIsRunning = false
                }, {
                    Timber.e(it)
                    updateRadioIsRunning = false
                })
    }

    fun releasePlayer() {
        // Releases only the local player, whichever player is current.
        customPlayer.release()
    }

    /**
     * The result of getAllowedProgram. Null channel and program with NONE mean nothing may play.
     * isFallback marks a variant found on the sub-channel chain, which startProgramOnPosition may
     * ask the user about.
     */
    data class AllowedProgram(
        val channel: ChannelData?,
        val program: ProgramEntry.Epg?,
        val isFallback: Boolean = false,
        val programType: ProgramType
    )

    /** the player uses different seek direction modes */
    enum class SeekDirection {
        /**
         * Used only by isInstantRestartAllowed. NONE is used when the target equals the current
         * point or the program start is unknown.
         */
        BACKWARD,
        NONE,
        FORWARD
    }

    /** the player uses different program types */
    enum class ProgramType {
        /* Doesn't fit in any category at the moment */
        NONE,

        /* Live playback */
        LIVE,

        /* Timeshift playback */
        REPLAY,

        /**
         * Chosen when only instant restart rights allow the target. The content is then flagged
         * instantRestart rather than live.
         */
        INSTANT_RESTART
    }
}
