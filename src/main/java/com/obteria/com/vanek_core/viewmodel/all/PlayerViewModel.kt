package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.media3.exoplayer.ExoPlayer
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.gt12.Gt12CustomInterceptor
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerImpl
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.StbPlayer
import com.obteria.com.vanek_core.utils.StreamingSeekbar
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * View model of the player screen. Holds disposables for timers and
 * streams, seekbar and playback flags, and the live data and subjects that
 * feed the UI, along with the injected services and repositories.
 */
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each value equals its own name, so the string reads the same wherever it is logged or
     * compared.
     */
    companion object {
        const val ADULT_LOCKED_ERROR = "ADULT_LOCKED_ERROR"
        const val PARENTAL_LOCKED_ERROR = "PARENTAL_LOCKED_ERROR"
    }

    // Dependency Injection
    @Inject
    lateinit var vastService: VastService
    //endregion

    // Declaration of other ViewModels
    private lateinit var uiManager: UIManager
    private lateinit var parentalControlManager: ParentalControlManager

    /**
     * Reading this, or any other lateinit field, before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var streamingManager: StreamingManager

    private lateinit var adManager: Gt12AdManager

    // Repositories
    private lateinit var programRepository: ProgramRepository
    private lateinit var channelDataRepository: ChannelDataRepository
    private lateinit var recordingRepository: RecordingRepository
    private lateinit var settingsRepository: SettingsRepository
    private lateinit var rightsRepository: RightsRepository
    private lateinit var chromeCastPlayer: ChromeCastPlayer
    private lateinit var stbPlayer: StbPlayer
    private lateinit var vodDownloadManager: VodDownloadManager
    //endregion

    //region Vars
    private lateinit var deviceType: DeviceType

    /**
     * Each field holds at most one subscription and starts as null. Assigning a new subscription
     * does not dispose the old one, which keeps running until it is disposed.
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
    private var resumeTimerDisposable: Disposable? = null
    private var seekLockInfoTimerDisposable: Disposable? = null

    private var instantRestartProgramDuration = 0

    // Context
    internal lateinit var context: Context

    // LiveData and RX
    private lateinit var ad: MutableLiveData<Ad>
    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so late observers see the
     * current state at once.
     */
    private lateinit var isLiveStreaming: BehaviorSubject<Boolean>
    private lateinit var streamSeekBarData: BehaviorSubject<StreamingSeekbar?>
    private lateinit var zapperContent: BehaviorSubject<StreamingContentType?>
    /**
     * A PublishSubject has no replay. An item emitted before a subscriber attaches is lost to that
     * subscriber.
     */
    private lateinit var showMobilePlayer: PublishSubject<StreamingContentType?>
    private lateinit var startStreamContent: BehaviorSubject<StreamingContentType?>
    private lateinit var selectedSleepTimerOption: BehaviorSubject<SleepTimerOption?>
    private lateinit var temporaryStreamingQuality: BehaviorSubject<StreamingSettingQuality?>
    private lateinit var streamingQuality: BehaviorSubject<StreamingSettingQuality?>
    private lateinit var isInBackground: BehaviorSubject<Boolean?>
    /**
     * Like showMobilePlayer, this has no replay, so late subscribers miss earlier items.
     */
    private lateinit var resetSeekDiffValue: PublishSubject<Boolean?>
    private lateinit var showWatchNext: BehaviorSubject<Boolean?>
    /**
     * Internal like currentPlayerInfo, so other classes in the module subscribe to these directly.
     * Each new subscriber first receives the latest item.
     */
    internal lateinit var iPlayer: BehaviorSubject<IPlayer?>
    internal lateinit var currentPlayerInfo: BehaviorSubject<PlayerInfo?>

    private var seekingDiff = 0
    private var playPauseSaving: Long = 0

    /**
     * A Single delivers exactly one value or an error, then ends.
     */
    private lateinit var timerOfFiveSeconds: Single<Long>

    private var timeCalcConsumer: Consumer<Long>? = null

    /**
     * Unlike placeholderPlayer this is nullable, so every use has to handle the null case.
     */
    private var customPlayer: CustomExoPlayer? = null

    private lateinit var placeholderPlayer: PlayerImpl

    /**
     * setValue on these must run on the main thread. postValue may be called from any thread, but
     * several posts made before the main thread runs keep only the last value.
     */
    private lateinit var program: MutableLiveData<ProgramEntry.Epg?>
    private lateinit var programDetails: MutableLiveData<ProgramEntry.Epg.Details?>
    private lateinit var previousProgram: MutableLiveData<ProgramEntry.Epg?>
    private lateinit var nextProgram: MutableLiveData<ProgramEntry.Epg?>
    private lateinit var channel: MutableLiveData<ChannelData?>
    private lateinit var movie: MutableLiveData<Movie?>
    private lateinit var episode: MutableLiveData<Episode?>
    private lateinit var isUserSeeking: MutableLiveData<Boolean?>
    private lateinit var showSeekLockInfo: MutableLiveData<Boolean?>
    private lateinit var showBandwithInfo: MutableLiveData<Boolean?>
    private lateinit var isLiveStreamingLiveData: MutableLiveData<Boolean?>
    private lateinit var channelSorter: MutableLiveData<String?>
    private lateinit var widgetVisibility: MutableLiveData<Int?>
    private lateinit var isInRemoteMode: MutableLiveData<Boolean?>
    private lateinit var isBuffering: MutableLiveData<Boolean?>
    private lateinit var textViewTimeProgress: MutableLiveData<String?>
    private lateinit var textViewTimeDuration: MutableLiveData<String?>
    private lateinit var textViewTimeStart: MutableLiveData<String?>
    private lateinit var isPlaying: MutableLiveData<Boolean?>
    private lateinit var isPlayerPaused: MutableLiveData<Boolean?>
    private lateinit var lockSeeking: MutableLiveData<Boolean?>
    private lateinit var isPortrait: MutableLiveData<Boolean?>
    private lateinit var seekbarProgress: MutableLiveData<Int?>
    private lateinit var seekbarSecondaryProgress: MutableLiveData<Int?>
    private lateinit var seekbarProgressMax: MutableLiveData<Int?>
    private lateinit var isPlayerMinimized: MutableLiveData<Boolean?>
    private lateinit var error: MutableLiveData<Throwable?>
    private lateinit var parentalControlError: MutableLiveData<Pair<ServiceError, StreamingContentType?>>
    private lateinit var aspectRatio: MutableLiveData<Double>
    private lateinit var channels: MutableLiveData<List<ChannelData?>?>
    private lateinit var channelProgramData: MutableLiveData<List<Pair<ChannelData, ProgramEntry>?>>
    private lateinit var endOfFileEvent: MutableLiveData<StreamingContentType?>
    private lateinit var isRadioAnimationEnabled: MutableLiveData<Boolean?>
    private lateinit var contentType: MutableLiveData<StreamingContentType?>
    private lateinit var thumbnailPreview: MutableLiveData<String?>
    private lateinit var hideThumbnail: MutableLiveData<Boolean?>
    private lateinit var remoteConnectedDeviceName: MutableLiveData<String?>
    private lateinit var playerAssets: MutableLiveData<Resource<PLayerAssets>?>
    private lateinit var isPipSupported: MutableLiveData<Boolean?>
    /**
     * Non-null Boolean, and RxJava 2 subjects reject null items, so every emission must be true or
     * false.
     */
    private lateinit var streamObjectLoaded: BehaviorSubject<Boolean>
    private lateinit var zoomPlayer: MutableLiveData<Boolean>
    private lateinit var refreshRateMessageBoxModel: MutableLiveData<MessageBoxModel?>

    private lateinit var minSeekProgress: MutableLiveData<Float?>
    private lateinit var maxSeekProgress: MutableLiveData<Float?>
    private lateinit var liveSeekProgress: MutableLiveData<Float?>
    private lateinit var posSeekProgress: MutableLiveData<Float?>
    private lateinit var liveMarkerIsVisible: MutableLiveData<Boolean?>

    // Flag for the Zapping State
    private lateinit var isUserZapping: MutableLiveData<Boolean?>

    private lateinit var isLiveAllowed: MutableLiveData<Boolean?>
    private lateinit var isRestartAllowed: MutableLiveData<Boolean?>
    private lateinit var isPlayingInTimeShift: MutableLiveData<Boolean?>
    private lateinit var previousProgramAllowed: MutableLiveData<Boolean?>
    private lateinit var nextProgramAllowed: MutableLiveData<Boolean?>
    private lateinit var pausingAllowed: MutableLiveData<Boolean?>

    // RxJava
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * A CompositeDisposable that has been disposed disposes every later add at once. clear() is
     * the call that keeps it usable for new subscriptions.
     */
    private lateinit var disposable: CompositeDisposable

    // Gt12
    private lateinit var exoPlayerInterceptor: Gt12CustomInterceptor
    /**
     * Changes made to this builder after build() do not reach a client that was already built from
     * it.
     */
    private lateinit var okHttpClientBuilder: OkHttpClient.Builder
    private lateinit var okHttpClient: OkHttpClient
    /**
     * An ExoPlayer must be used from a single thread and released when it is no longer needed.
     * Otherwise its decoders and network resources stay held.
     */
    private lateinit var exoPlayer: ExoPlayer

    private lateinit var zapperObservable: Observable<List<Pair<ChannelData, ProgramEntry>>>

    /**
     * Signals only completion or an error, never an item.
     */
    private lateinit var checkMobileStreamingFromUserCompletable: Completable

    private var skipSeekbarUpdates = false
    /**
     * Internal and mutable, so classes elsewhere in the module can set it. It starts as false.
     */
    internal var skipFirstSeekPosition = false

    private lateinit var playerThrowable: MutableLiveData<Throwable?>
    //endregion

    internal var switchedStreamDuringPlayback = false
    private var updateRadioIsRunning = false

    /**
     * Internal, so other classes in the module can read it. As a BehaviorSubject, it gives a new
     * subscriber the last position emitted first.
     */
    internal lateinit var seekPosition: BehaviorSubject<Long>

    //STREAMING CODE

    private lateinit var streamContentConsumer: Consumer<StreamingContentType>
    /**
     * Held apart from both CompositeDisposables, so clearing those leaves this subscription
     * running.
     */
    private var streamContentDisposable: Disposable? = null
}
