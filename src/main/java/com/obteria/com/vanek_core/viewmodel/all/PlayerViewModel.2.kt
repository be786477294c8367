package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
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
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.player.CustomExoPlayer
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.ChromeCastPlayer
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerImpl
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.StbPlayer
import com.obteria.com.vanek_core.utils.StreamCompletedEvent
import com.obteria.com.vanek_core.utils.StreamingSeekbar
import com.obteria.com.vanek_core.utils.Util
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
import okhttp3.OkHttpClient
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Holds the player screen state as LiveData and Rx subjects, and routes every content change and
 * player event through whichever IPlayer is current: local CustomExoPlayer, ChromeCastPlayer or
 * StbPlayer.
 */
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

    private val context: Context = app.applicationContext


    private var streamAccessDisposable: Disposable? = null

    private var skipSeekbarUpdates = false

    var switchedStreamDuringPlayback = false

    /**
     * No ad is shown until the ad manager emits one.
     */
    private val ad = MutableLiveData<Ad>(HideAd())

    private val isLiveStreaming = BehaviorSubject.createDefault(false)
    private val streamSeekBarData = BehaviorSubject.create<StreamingSeekbar>()
    private val zapperContent = BehaviorSubject.create<StreamingContentType>()
    private val showMobilePlayer = PublishSubject.create<StreamingContentType>()
    private val startStreamContent = BehaviorSubject.create<StreamingContentType>()
    private val selectedSleepTimerOption = BehaviorSubject.create<SleepTimerOption>()
    private var sleepTimerDisposable: Disposable? = null
    private val temporaryStreamingQuality = BehaviorSubject.createDefault(StreamingSettingQuality.NOT_SET)
    private val streamingQuality = BehaviorSubject.createDefault(StreamingSettingQuality.NOT_SET)
    private val isInBackground = BehaviorSubject.createDefault(false)

    private val resetSeekDiffValue = PublishSubject.create<Boolean>()
    private val showWatchNext = BehaviorSubject.createDefault(false)

    val iPlayer = BehaviorSubject.create<IPlayer>()
    val currentPlayerInfo = BehaviorSubject.create<PlayerInfo>()

    private val playPauseSaving = 3000L

    private val timerOfFiveSeconds = Single.timer(5, TimeUnit.SECONDS)

    private var customPlayer = CustomExoPlayer(streamingManager, vodDownloadManager, adManager)

    private val placeholderPlayer = PlayerImpl(streamingManager)

    private var resumeTimerDisposable: Disposable? = null
    private var instantRestartProgramDuration: Int = 0

    private var program = MutableLiveData<ProgramEntry.Epg>()
    private var programDetails = MutableLiveData<ProgramEntry.Epg.Details>()
    private val previousProgram = MutableLiveData<ProgramEntry.Epg>()
    private val nextProgram = MutableLiveData<ProgramEntry.Epg>()
    private var channel = MutableLiveData<ChannelData>()
    private var movie = MutableLiveData<Movie>()
    private var episode = MutableLiveData<Episode>()
    private var isUserSeeking = MutableLiveData<Boolean>()
    private var showSeekLockInfo = MutableLiveData<Boolean>()
    private var showBandwithInfo = MutableLiveData<Boolean>()
    private var isLiveStreamingLiveData = MutableLiveData<Boolean>()
    private val channelSorter = MutableLiveData<String>()
    private val widgetVisibility = MutableLiveData<Int>()
    private val isInRemoteMode = MutableLiveData(false)
    private val isBuffering = MutableLiveData<Boolean>()
    private val textViewTimeProgress = MutableLiveData<String>()
    private val textViewTimeDuration = MutableLiveData<String>()
    private val textViewTimeStart = MutableLiveData<String>()
    private var isPlaying = MutableLiveData(false)
    private var isPlayerPaused = MutableLiveData(false)
    private var lockSeeking = MutableLiveData(false)
    private var isPortrait = MutableLiveData<Boolean>()
    private val seekbarProgress = MutableLiveData<Int>()
    private val seekbarSecondaryProgress = MutableLiveData<Int>()
    private val seekbarProgressMax = MutableLiveData<Int>()
    private val isPlayerMinimized = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()
    private val parentalControlError = MutableLiveData<Pair<ServiceError, StreamingContentType>>()
    private val aspectRatio = MutableLiveData<Double>()
    private val channels = MutableLiveData<List<ChannelData>>()
    private var channelProgramData = MutableLiveData<List<Pair<ChannelData, ProgramEntry>>>()
    private val endOfFileEvent = MutableLiveData<StreamingContentType>()
    private val isRadioAnimationEnabled = MutableLiveData<Boolean>()
    private val contentType = MutableLiveData<StreamingContentType>()
    private val thumbnailPreview = MutableLiveData<String>()
    private val hideThumbnail = MutableLiveData<Boolean>()
    private val remoteConnectedDeviceName = MutableLiveData<String>()

    private val playerAssets = MutableLiveData<Resource<PLayerAssets>>()
    private val isPipSupported = MutableLiveData<Boolean>()
    private val streamObjectLoaded = BehaviorSubject.create<Boolean>()
    private val zoomPlayer = MutableLiveData(false)
    private var refreshRateMessageBoxModel = MutableLiveData<MessageBoxModel?>(null)

    private val minSeekProgress = MutableLiveData<Float>()
    private val maxSeekProgress = MutableLiveData<Float>()
    private val liveSeekProgress = MutableLiveData<Float>()

    private val compositeDisposable = CompositeDisposable()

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

        // The interceptor is added as a network interceptor on the client behind ExoPlayer's data
        // source, so every media request made by that player goes through it.
        okHttpClientBuilder = OkHttpClient
                .Builder()
                .addNetworkInterceptor(exoPlayerInterceptor)

        okHttpClient = okHttpClientBuilder.build()

        exoPlayer = ExoPlayer.Builder(app.applicationContext)
                .setMediaSourceFactory(DefaultMediaSourceFactory(OkHttpDataSource.Factory(okHttpClient)))
                .build()

        // Pairs every TV channel with the program currently running on it
        zapperObservable = Observable.combineLatest(
                channelDataRepository.getTvChannels(),
                programRepository.programNow(),
                BiFunction { channels: List<ChannelData>, now: List<ProgramEntry> ->
                    val list: MutableList<Pair<ChannelData, ProgramEntry?>> = mutableListOf()
                    // The result has one entry per channel, in channel order. Each channel is
                    // paired with the first program whose channel equals its system name, or null
                    // when none matches.
                    channels.forEachIndexed { _, data ->
                        list.add(Pair(data, now.firstOrNull { it.channel == data.systemName }))
                    }
                    return@BiFunction list
                }
        )

        // Fails with the returned error when the user has not allowed streaming over mobile data
        checkMobileStreamingFromUserCompletable = Completable.create {
            val e = Util.checkMobileStreamingAllowedFromUser(context)
            if (e == null) {
                it.onComplete()
            } else {
                it.onError(e)
            }
        }

        seekPosition = BehaviorSubject.createDefault(-1L)

        playerThrowable = MutableLiveData()

        // Applies each new content to the LiveData and starts playback for it. Per-content values
        // such as errors, adjacent program flags, movie and episode are cleared first, so nothing
        // from the previous content remains.
        streamContentConsumer = Consumer { type ->
            parentalControlError.postValue(null)
            previousProgramAllowed.postValue(false)
            nextProgramAllowed.postValue(false)
            movie.postValue(null)
            episode.postValue(null)

            // Only a fresh start of new content stops and resets the player. A switch during
            // playback, content without a playlist load, or remote mode leaves the running stream
            // alone.
            if (!switchedStreamDuringPlayback && !type.withOutLoadingPlaylist && type.shouldBeStarted
                    && type !is StreamingContentTypeOff && isInRemoteMode.value == false) {
                iPlayer.value?.stop()
                iPlayer.value?.reset()
            }

            // Clearing the temporary quality lets the combined quality stream fall back to the
            // quality from settings for the new content.
            temporaryStreamingQuality.onNext(StreamingSettingQuality.NOT_SET)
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

            // A "sleep after program" option ends either way. If the user started something new,
            // it is just switched off. If the next program was auto-started, the watched program
            // has ended, so playback is also paused.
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

            // Adjacent programs are cleared only for content that will start, and are loaded again
            // for it.
            if (type.shouldBeStarted) {
                previousProgram.postValue(null)
                nextProgram.postValue(null)
            }

            zapperContent.onNext(type)

            if (type is StreamingContentTypeTv) {
                program.postValue(type.program)
                channel.postValue(type.channel)
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.program?.image)
                }
                Timber.e("streamContentConsumer, type = tv")
            } else if (type is StreamingContentTypeRadio) {
                program.postValue(type.program)
                channel.postValue(type.channel)
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.program?.image)
                }
            } else if (type is StreamingContentTypeRecording) {
                // The channel is matched on its own or its sub-channel system name. If the channel
                // list has not loaded yet, or nothing matches, the channel LiveData keeps its old
                // value.
                program.postValue(type.recording)
                channels.value
                        ?.firstOrNull {
                            type.recording.chName == it.systemName
                                    || type.recording.chName == it.subChannel?.systemName
                        }
                        ?.let { channel.postValue(it) }
                if (!type.withOutLoadingPlaylist && !switchedStreamDuringPlayback) {
                    thumbnailPreview.postValue(type.recording.image)
                }
                // Restarting is always allowed for recordings.
                isRestartAllowed.postValue(true)
                Timber.e("streamContentConsumer, content: name = ${type.recording.name}, type = recording")
            } else if (type is StreamingContentTypeVodMovie) {
                movie.postValue(type.movie)
            } else if (type is StreamingContentTypeVodEpisode) {
                movie.postValue(type.episode)
                episode.postValue(type.episode)
            } else if (type is StreamingContentTypeVodDownload) {
                val downloadedMovie = type.movie
                if (downloadedMovie is Episode) {
                    movie.postValue(downloadedMovie)
                    episode.postValue(downloadedMovie)
                } else {
                    movie.postValue(downloadedMovie)
                }
            }

            loadProgramDetails()
            findChannelSorter(type.channelData)

            // Downloaded content skips the mobile streaming check and stream access, and is handed
            // to the player directly.
            if (type is StreamingContentTypeVodDownload) {
                iPlayer.value?.startPlayback(type, null, switchedStreamDuringPlayback)
                openPlayer()
            } else {
                // The mobile data check runs on io and reports on the main thread. If it fails,
                // only an error is posted and nothing is started.
                checkMobileStreamingFromUserCompletable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    checkIfLiveIsAllowed(type)
                                    checkIfRestartIsAllowed(type)

                                    // Uses the same fresh start condition as the stop and reset
                                    // above, so the seekbar is only prepared for content that will
                                    // actually load a new playlist.
                                    if (!switchedStreamDuringPlayback && !type.withOutLoadingPlaylist
                                            && type.shouldBeStarted && type !is StreamingContentTypeOff) {
                                        preUpdateSeekbar(type)
                                    }

                                    Timber.e("checkStreamingRightsCompletable, streamContent.shouldBeStarted = ${type.shouldBeStarted}")
                                    Timber.e("startPlayback streamContent.shouldBeStarted = ${type.shouldBeStarted}, streamContent !is StreamingContentTypeOff = ${type !is StreamingContentTypeOff}, streamContent.accessStream() == null = ${type.accessStream() == null}")

                                    if (type.shouldBeStarted && type !is StreamingContentTypeOff) {
                                        // The previous access request is disposed first, so a slow
                                        // response for older content cannot start playback after
                                        // newer content was chosen.
                                        streamAccessDisposable?.dispose()
                                        streamAccessDisposable = type.accessStream()
                                                ?.observeOn(AndroidSchedulers.mainThread())
                                                ?.subscribe(
                                                        { resource ->
                                                            iPlayer.value?.startPlayback(type, resource.data, switchedStreamDuringPlayback)
                                                        },
                                                        {
                                                            error.postValue(it)
                                                        }
                                                )
                                    } else {
                                        (type as? StreamingContentTypeOff)?.throwable?.let { throwable ->
                                            if (isInRemoteMode.value != true) {
                                                iPlayer.value?.stop()
                                                iPlayer.value?.reset()
                                            }
                                            error.postValue(throwable)
                                        }
                                        // Seekbar updates resume even when nothing is started.
                                        skipSeekbarUpdates = false
                                    }

                                    Timber.e("checkStreamingRightsCompletable")
                                },
                                {
                                    error.postValue(it)
                                }
                        )
                        .addTo(compositeDisposable)
            }
        }

        Timber.e("INIT PlayerViewModel, $this")

        // Mirrors isLiveStreaming into LiveData for the UI.
        val d1 = isLiveStreaming
            .subscribeOn(Schedulers.computation())
            .subscribe(
                    {
                        isLiveStreamingLiveData().postValue(it)
                    },
                    {
                        Timber.e(it)
                    }
            )

        val isPlayingInTimeShiftObservable = streamingManager.isPlayingInTimeShift()
                .subscribe(
                        {
                            isPlayingInTimeShift().postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )

        zoomPlayer.postValue(PrefManager.getInstance(context).zoomPlayer)


        isUserSeeking.postValue(false)


        // switchMap drops the previous player's streams on every switch, so only events of the
        // current player reach the LiveData.
        val d2 = iPlayer.switchMap { player -> player.hideThumbnailObservable }
                .subscribe {
                    getHideThumbnail().postValue(it)
                }

        d2.addTo(compositeDisposable)


        val d5 = iPlayer.switchMap { player -> player.remoteConnectedDeviceNameObservable }
                .subscribe {
                    getRemoteConnectedDeviceName().postValue(it)
                }

        d5.addTo(compositeDisposable)

        val d7 = iPlayer.switchMap { player -> player.requestPlayerAssetSelectionObservable }
                .subscribe {
                    requestPlayerAssetSelection()
                }

        d7.addTo(compositeDisposable)

        val d8 = iPlayer.switchMap { p -> p.playerThrowableObservable }
                .subscribe(
                        {
                            getPlayerThrowable().postValue(it)
                        }
                )

        d8.addTo(compositeDisposable)



        // Try to recover old player, if fails use new instance of custom player
        if (streamingManager.iPlayerSubject.hasValue()) {
            streamingManager.iPlayerSubject.value?.let {
                iPlayer.onNext(it)
            }
        } else {
            iPlayer.onNext(customPlayer)
        }

        // Every player switch is written back to streamingManager so the next instance can recover
        // it. Because iPlayer is a BehaviorSubject, this also runs at once for the player set just
        // above.
        val d13 = iPlayer.subscribe { player ->

            streamingManager.iPlayerSubject.onNext(player)

            // Cast and STB players put the screen in remote mode and force it out of the minimized
            // state. The local player leaves minimization as it is.
            if (player is ChromeCastPlayer) {
                Timber.e("ChromeCastPlayer")
                isInRemoteMode().postValue(true)
                isPlayerMinimized().postValue(false)
            } else if (player is StbPlayer) {
                Timber.e("StbPlayer")
                isInRemoteMode().postValue(true)
                isPlayerMinimized().postValue(false)
            } else if (player is CustomExoPlayer) {
                Timber.e("CustomPlayer")
                isInRemoteMode().postValue(false)
            }
        }

        d13.addTo(compositeDisposable)



        // Widgets start hidden until the player shows them.
        widgetVisibility.postValue(View.INVISIBLE)

        isPlayerMinimized.postValue(false)

        // Each completable the player emits is run on io. A failure is shown as a player error.
        val d14 = iPlayer.switchMap { p -> p.completableObservable }
                .subscribe {
                    it?.subscribeOn(Schedulers.io())
                            ?.subscribe({
                            }, {
                                error.postValue(it)
                            })
                            ?.addTo(compositeDisposable)
                }

        d14.addTo(compositeDisposable)


        /**
         * ERROR
         */
        val d16 = iPlayer.switchMap { p -> p.errorObservable }
                .subscribe {
                    getError().postValue(it.t)
                }

        d16.addTo(compositeDisposable)

        streamContentDisposable?.dispose()


        // On TV the shared streamContentSubject drives playback directly. Elsewhere only content
        // pushed into startStreamContent is played.
        if (Util.isTV()) {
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
        val d20 = iPlayer.switchMap { p -> p.isBufferingObservable }
                .distinctUntilChanged()
                .subscribe {
                    isBuffering().postValue(it)
                    Timber.e("handleSeekbarProgress, isBufferingObservable = $it")
                }

        d20.addTo(compositeDisposable)

        /**
         * PLAYING PLAYING
         */
        val d23 = iPlayer.switchMap { p -> p.isPlayingObservable }
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe {
                    Timber.e("iPlayer.switchMap.subscribe, isPlaying = $it")

                    streamingManager.isPlaying().onNext(it)

                    isPlaying().postValue(it)

                    // The paused state is the inverse of playing and is only posted when it
                    // differs, to avoid redundant observer calls.
                    if (isPlayerPaused().value != !it) {
                        isPlayerPaused().postValue(!it)
                    }
                }

        d23.addTo(compositeDisposable)

        /**
         * PLAY COMPLETED
         */

        val d24 = iPlayer.switchMap { p -> p.playCompletedObservable }
                .subscribe {

                    Timber.e("==============> streamCompletedEvent = $it, isTvContent = ${streamingManager.streamContentSubject.value is StreamingContentTypeTv}")

                    // Completion events that arrive before any content was set are ignored.
                    val streamContent = streamingManager.streamContentSubject.value ?: return@subscribe
                    if (streamContent is StreamingContentTypeTv) {


                        // Clears the temporary watched seconds of the finished program.
                        streamContent.program?.id?.let { programRepository.resetTmpWatchedSeconds(it) }

                        val liveIsAllowed = if (streamContent is StreamingContentTypeTv) streamContent.live else false
                        val restartIsAllowed = if (streamContent is StreamingContentTypeTv) streamContent.instantRestart else false

                        // Both inject events load the next program, but only the preload variant
                        // asks for preloading. For example, INJECT_NEXT_EPG_EVENT gives
                        // loadNextProgram = true and withPreload = false.
                        val loadNextProgram = it == StreamCompletedEvent.INJECT_NEXT_EPG_EVENT || it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD
                        val withPreload = it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD

                        streamingManager.startNextProgramAction(liveIsAllowed, restartIsAllowed, loadNextProgram, withPreload)

                    } else if (streamContent is StreamingContentTypeRecording) {

                        recordingRepository.resetTmpWatchedSeconds(streamContent.recording.jobId)

                        // For a preload event the next recording entitlement is requested first,
                        // and end of file is signalled from its callback. Any other event signals
                        // end of file at once.
                        if (it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD) {

                            streamingManager.startNextPvrEntitlement {
                                getEndOfFileEvent().postValue(streamContent)
                            }

                        } else {

                            getEndOfFileEvent().postValue(streamContent)
                        }

                    } else if (streamContent is StreamingContentTypeVodMovie) {

                        // When the DRM cannot be handled and the level is not "l3", the
                        // entitlement is requested again with bookmarks forced, resuming at the
                        // stored start position or at 0 when none is set. Otherwise the movie is
                        // treated as finished.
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
                                    forceICLocationForBookmarks = true
                            )

                        } else {
                            getEndOfFileEvent().postValue(streamContent)
                        }

                    } else if (streamContent is StreamingContentTypeVodEpisode) {


                        // Same retry as for movies, but through the episode entitlement.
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
                                    forceICLocationForBookmarks = true
                            )

                        } else {

                            // A preload event asks for the next episode's entitlement, and end of
                            // file is posted from its callback.
                            if (it == StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD) {

                                streamingManager.startNextEpisodeEntitlement {
                                    getEndOfFileEvent().postValue(streamContent)
                                }

                            } else {

                                getEndOfFileEvent().postValue(streamContent)
                            }
                        }
                    }

                    Unit
                }

        d24.addTo(compositeDisposable)

        /**
         * ASPECT RATIO
         */
        val d26 = iPlayer.switchMap { p -> p.aspectRatioObservable }
                .subscribe {
                    getAspectRatio().postValue(it)
                }

        d26.addTo(compositeDisposable)


        /**
         * CHANNELS
         */
        val d27 = channelDataRepository.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            getChannels().postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )

        d27.addTo(compositeDisposable)

        /**
         * RECORDINGS MAPPING
         */
        val d30 = recordingRepository.getRecordingMappingSubject()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                        },
                        {
                            Timber.e(it)
                        }
                )

        d30.addTo(compositeDisposable)

        /**
         * RADIO ANIMATION
         */
        val d33 = Observable.combineLatest(
                streamingManager.streamContentSubject,
                iPlayer.switchMap { p -> p.isPlayingObservable },
                iPlayer.switchMap { p -> p.isBufferingObservable },
                Function3 { streamingContentType: StreamingContentType, playing: Boolean, buffering: Boolean ->
                    return@Function3 streamingContentType is StreamingContentTypeRadio && playing && !buffering
                }
        )
                .subscribeOn(Schedulers.io())
                .subscribe {
                    isRadioAnimationEnabled().postValue(it)
                }

        d33.addTo(compositeDisposable)

        // Connectivity changes serve only as a trigger to re-evaluate the quality. Their value is
        // ignored.
        val d34_1 = Observable.combineLatest(
                settingsRepository.getMobileNetworkBitrate(),
                ReactiveNetwork.observeNetworkConnectivity(context),
                BiFunction { quality: StreamingSettingQuality, _ ->
                    return@BiFunction quality
                }
        )
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        {
                            var q = it

                            // Without a mobile connection the setting does not apply and AUTO is
                            // used. For example, a low mobile setting on Wi-Fi becomes AUTO.
                            if (!Util.hasMobileNetworkConnection(context)) {
                                q = StreamingSettingQuality.AUTO
                            }

                            Timber.e("streamingQuality.onNext(q = ${q.name})")
                            getStreamingQuality().onNext(q)

                        },
                        {
                            Timber.e(it)
                        }
                )

        d34_1.addTo(compositeDisposable)

        val d34 = Observable.combineLatest(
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



                            // A temporary quality overrides the setting. When both are NOT_SET,
                            // the player's quality is left unchanged.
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

        d34.addTo(compositeDisposable)

        // The stored quality is pushed only after the combine above is subscribed, so it passes
        // through the mobile network check.
        PrefManager.getInstance(context).let {
            settingsRepository.getMobileNetworkBitrate().onNext(it.mobileNetworkQuality)
        }



        compositeDisposable.addAll(streamContentDisposable, d20, d24, d26, d27, d30)


        startLoadingZapperData()

        val d36 = adManager.ad
                .subscribe(
                        {
                            getAd().postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )


        val d37 = selectedSleepTimerOption
                .subscribeOn(Schedulers.newThread())
                .subscribe {
                    // A duration of -1 or 0 switches the timer off. Only the running timer is
                    // cancelled, and no new timer starts.
                    if (it.timerDuration == -1 || it.timerDuration == 0) {
                        Timber.e("sleepTimerDisposable?.dispose()")
                        sleepTimerDisposable?.dispose()
                        return@subscribe
                    }

                    // Any earlier timer is cancelled first, so only one sleep timer runs at a
                    // time.
                    sleepTimerDisposable?.dispose()

                    Timber.e("sleepTimer start with duration = ${it.timerDuration}")

                    // The duration is in minutes, so 30 pauses playback 30 minutes after the
                    // option was chosen. The pause runs on the main thread.
                    sleepTimerDisposable = Single.timer(it.timerDuration.toLong(), TimeUnit.MINUTES)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        player.pause()
                                    },
                                    {
                                        Timber.e(it)
                                    }
                            )
                }

        d37.addTo(compositeDisposable)


        val d42 = streamingManager
                .showBandwidthInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            getShowBandwithInfo().postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )

        d42.addTo(compositeDisposable)

    }


}
