/*
 * Plays TV, recordings, VOD, downloads and radio on a Media3 ExoPlayer and publishes position,
 * buffering, track, error and completion state through Rx subjects. setup must run first. It
 * builds the data source chain, the DRM provider that reads mediaItemDrmMap, and the player with
 * its three listeners. startPlayback waits for that setup, resets state, may show pre-roll ads and
 * then starts the stream. While the player is ready, a 300 ms timer calls updateSeekBar, which
 * publishes PlayerInfo and preloads the next item near the end so addNext can append it. Radio
 * play and pause go through a MediaController bound to CustomMediaSessionService whenever that
 * controller exists.
 */
package com.obteria.com.vanek_core.player

import android.content.ComponentName
import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import android.net.wifi.WifiManager
import android.view.SurfaceView
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.source.ForwardingTimeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.WrappingMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.auth0.android.jwt.JWT
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.Audio
import com.obteria.com.vanek_core.model.streaming.DRM
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.model.streaming.Subtitle
import com.obteria.com.vanek_core.model.streaming.Video
import com.obteria.com.vanek_core.model.streaming.WifiStatistics
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.BasePlayer
import com.obteria.com.vanek_core.utils.PlayerAssetSelection
import com.obteria.com.vanek_core.utils.PlayerError
import com.obteria.com.vanek_core.utils.PlayerInfo
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.StreamCompletedEvent
import com.obteria.com.vanek_core.utils.StreamingSeekbar
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.utils.toJWT
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.collections.emptyList
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import timber.log.Timber

const val widevineUuid = "com.widevine.alpha"

/**
 * Gt12AdManager shows the pre-roll, pause and fast-forward ads that wrap playback.
 * VodDownloadManager supplies the cache that non-TV devices read downloaded media from.
 */
@UnstableApi
class CustomExoPlayer @Inject constructor(
    streamingManager: StreamingManager,
    private val vodDownloadManager: VodDownloadManager,
    private val adManager: Gt12AdManager,
) : BasePlayer(streamingManager), PlayerAssetSelection {

    /**
     * 60,000 ms, the delay after which startRefreshStreamObject asks for the TV access stream
     * once.
     */
    private val updateStreamObjectDelay : Long = 60000

    companion object {
        /**
         * changeQuality maps SAVE_DATA to this 2 Mbps ceiling. AUTO and NOT_SET map to the 50 Mbps
         * ceiling below, which setup also applies on every call.
         */
        private const val SAVE_DATA_BITRATE: Long = 2_000_000
        private const val AUTO_MAX_BITRATE: Long = 50_000_000
    }

    /**
     * Track selection calls from outside come back to this same instance.
     */
    override val assetSelection: PlayerAssetSelection = this
    private var playerContext: Context? = null
    /**
     * Set lazily in startMediaController once mediaControllerFuture resolves. The future is only
     * built on non-TV devices, so on TV both stay null and radio play and pause fall through to
     * the local player.
     */
    internal var mediaController: MediaController? = null
    internal var mediaControllerFuture: ListenableFuture<MediaController>? = null
    private var player: ExoPlayer? = null
    private var currentPlayerView: SurfaceView? = null
    private var currentImaPlayerView: SurfaceView? = null
    private var showPlayerLogs: Boolean = false
    private var debugTextViewHelper: DebugTextViewHelper? = null
    override var isInitialized: Boolean = false
        private set
    override var duration: Long = 0
        private set
    override var position: Long = 0
        private set
    override var utcPosition: Long = 0
        private set
    override var isAssetsEnabled: Boolean = false
        private set
    override var minPosition: Long = 0
        private set
    override var maxPosition: Long = 0
        private set
    override var aspectRatio: Double = 0.0
    override var isLiveStreaming: Boolean = false
        private set
    private var bandwidthMeter: BandwidthMeter? = null

    /**
     * Being BehaviorSubjects, these replay their latest value to each new subscriber, such as a
     * seekbar that attaches mid-playback.
     */
    override var playerInfo: Subject<PlayerInfo> = BehaviorSubject.create()
    override var streamingSeekbar: Subject<StreamingSeekbar> = BehaviorSubject.create()
    override var isBufferingObservable: Subject<Boolean> = BehaviorSubject.create()
    /**
     * Declared as Observable, but the playback listener only emits into it while it is still a
     * BehaviorSubject, and only when the open state actually changes.
     */
    override var isContentOpened: Observable<Boolean> = BehaviorSubject.create()
    override var playCompletedEvent: Subject<StreamCompletedEvent> = BehaviorSubject.create()
    override var aspectRatioObservable: Subject<Double> = BehaviorSubject.create()
    private var isPlayingObservable: Observable<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Replacing this observable redirects what subscribers read. The playback listener and the
     * media controller listener only push into it while it is a BehaviorSubject.
     */
    override var isPlaying: Observable<Boolean>
        get() = isPlayingObservable
        set(value) {
            isPlayingObservable = value
        }

    override var tPosition: Subject<Long> = BehaviorSubject.create()
    override var tPositionUTC: Subject<Long> = BehaviorSubject.create()
    override var tDuration: Subject<Long> = BehaviorSubject.create()
    override var tMinPosition: Subject<Long> = BehaviorSubject.create()
    override var tMaxPosition: Subject<Long> = BehaviorSubject.create()
    override var tBufferedDuration: Subject<Long> = BehaviorSubject.create()

    override val playerCompletable: Subject<Completable> = BehaviorSubject.create()

    override val hideThumbnail : Subject<Boolean> = BehaviorSubject.create()
    override val remoteDeviceName : Subject<String> = BehaviorSubject.create()

    override val error : Subject<PlayerError> = BehaviorSubject.create()

    /**
     * The same limiter is given to the LimitTrackSelection factory in setup, so changeQuality
     * alters the limit that factory works with.
     */
    private val bitrateLimitter = BitrateLimitter()
    override val playerThrowable : Subject<Throwable> = BehaviorSubject.create()

    /**
     * True from the moment a pause ad is displayed until the ad manager's afterPauseAdFinished
     * callback runs.
     */
    internal var isShowingPauseAd = false

    /**
     * Set by startPlayback and cleared by reset. The listeners branch on its type, for example to
     * decide whether STATE_ENDED completes the stream.
     */
    private var currentStreamContent: StreamingContentType? = null
    /**
     * The last PlayerInfo whose position and duration were both non-zero. streamStatus returns
     * null while it is null. updateSeekBar reads it for the paused live position and for a
     * duration that did not grow.
     */
    internal var previousPlayerInfo: PlayerInfo? = null

    /**
     * These fields hold the statistics behind streamStatus. statusCount is the divisor of the
     * 5-minute average and starts at 1. A min or max of 0 means no sample has been taken yet.
     */
    private var statusCount: Int = 1
    private var rxMax5Min: Long = 0
    private var rxMin5Min: Long = 0
    private var rx5MinTotal: Long = 0
    private var rxAvg5Min: Long = 0
    private var rxMax: Long = 0
    private var rxMin: Long = 0
    private var totalBytesLoaded: Long = 0

    /**
     * Each timer disposes its previous subscription before it is replaced, so at most one of each
     * kind runs at a time.
     */
    private var timerDisposable : Disposable? = null
    private var refreshDrmTokenDisposable : Disposable? = null
    private var refreshDrmTokenStreamDisposable : Disposable? = null
    private var statisticsTimerDisposable : Disposable? = null
    private var updateStreamObjectDisposable: Disposable? = null
    private var updateStreamObjectAccessStreamDisposable: Disposable? = null

    private var refreshAccessTokenAccessStreamDisposable : Disposable? = null

    /**
     * Same 15 s as the live target offset below. It places the default start of non-live dynamic
     * streams and shortens live seekbar durations.
     */
    private val liveOffsetMs : Long = 15000
    /**
     * Collects main-thread hops, setup retries and next-episode loads.
     */
    private val compositeDisposable = CompositeDisposable()
    private var tunnelingDisposable: Disposable? = null

    private var mediaSourceFactory: MediaSource.Factory? = null
    private var currentMediaItem : MediaItem? = null

    /**
     * Maps each MediaItem handed to the media source factory to its DRM data, where null means
     * unencrypted. The DRM provider in setup looks items up here, so the entry must exist before
     * createMediaSource is called for that item.
     */
    internal val mediaItemDrmMap : MutableMap<MediaItem, DRM?> = mutableMapOf()

    /**
     * Accepting all cookies lets cookies set by stream responses go back with later segment and
     * license requests made by this client.
     */
    private val cookieManager = CookieManager().also { it.setCookiePolicy(CookiePolicy.ACCEPT_ALL) }
    /**
     * Application interceptor, so every request from this client carries the DEVICE-TYPE header.
     */
    private val okHttpClientBuilder = OkHttpClient.Builder()
        .cookieJar(JavaNetCookieJar(cookieManager))
        .addInterceptor(DeviceTypeInterceptor())

    private val okHttpClient = okHttpClientBuilder.build()

    override val playerAssets: BehaviorSubject<Resource<PLayerAssets>> = BehaviorSubject.create()

    /**
     * Both the minimum and the maximum buffer are 30 s, so the load control aims at a steady 30 s.
     * Playback starts, or resumes after a stall, once 1.5 s is buffered.
     */
    private val MIN_BUFFER_MS = 30_000
    private val MAX_BUFFER_MS = 30_000
    private val BUFFER_FOR_PLAYBACK_MS = 1500
    private val BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 1500

    /**
     * Applied only to items queued by addNext, which then start at 1 ms.
     */
    private val clippingConfiguration: MediaItem.ClippingConfiguration = MediaItem.ClippingConfiguration.Builder()
        .setStartPositionMs(1L)
        .build()

    /**
     * Live speed may range from 0.95x to 1.05x to reach the target offset. The same bounds serve
     * as the fallback in DefaultLivePlaybackSpeedControl.
     */
    private val minPlaybackSpeed : Float = 0.95f
    private val maxPlaybackSpeed: Float = 1.05f

    /**
     * Asks the player to hold live streams 15 s behind the live edge.
     */
    private val liveConfiguration: MediaItem.LiveConfiguration = MediaItem.LiveConfiguration.Builder()
        .setTargetOffsetMs(15_000)
        .setMinPlaybackSpeed(minPlaybackSpeed)
        .setMaxPlaybackSpeed(maxPlaybackSpeed)
        .build()

    /**
     * Turns player state changes into buffering, open, playing and completion signals, and starts
     * or stops the seekbar timer.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            Timber.e(">CustomExoPlayer< onPlaybackStateChanged playbackState = $playbackState")
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    isBufferingObservable.onNext(true)
                }
                // Readiness hides the thumbnail and starts the 300 ms seekbar timer, which also
                // restarts the 5-minute statistics timer.
                Player.STATE_READY -> {
                    hideThumbnail.onNext(true)
                    startTimer()
                }
                Player.STATE_ENDED -> {
                    player?.let { player ->

                        when (val content = currentStreamContent) {
                            is StreamingContentTypeTv -> {

                                // A TV stream only counts as completed when it is the sole
                                // playlist item and has reached its last 5 s. With duration
                                // 3,600,000 that means position ≥ 3,595,000. When a preloaded item
                                // is queued, the count is above 1 and nothing is sent here.
                                if (player.mediaItemCount == 1) {
                                    if (player.currentPosition >= content.duration - 5000) {
                                        sendPlayerHasStreamCompletedEvent()
                                    }
                                }
                            }
                            else -> {
                                sendPlayerHasStreamCompletedEvent()
                            }
                        }
                    }
                }
            }

            // Any other state clears the buffering flag, so it stays true only while buffering.
            if (playbackState != Player.STATE_BUFFERING) {
                isBufferingObservable.onNext(false)
            }

            // The timer only runs while ready, so seekbar updates stop on buffering, idle and
            // ended.
            if (playbackState != Player.STATE_READY) {
                stopTimer()
            }

            // Content counts as open while it is ready or buffering. The value is pushed only when
            // it changes, so repeated buffering/ready swings emit nothing.
            if (isContentOpened is BehaviorSubject<Boolean>) {
                val isOpened: Boolean = playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING
                val previousValue = (isContentOpened as BehaviorSubject<Boolean>).value

                if (previousValue != isOpened) {
                    (isContentOpened as BehaviorSubject<Boolean>).onNext(isOpened)
                }
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            val uri = mediaItem?.requestMetadata?.mediaUri
            Timber.e("ExoPlayer: => MediaItem changed, uri = $uri")
            // startPlayer and startMediaController set currentMediaItem to null, so the transition
            // to a freshly set item sends nothing. A later transition is treated as the move to a
            // queued item and triggers the preload event.
            if (currentMediaItem != null) {
                sendInjectNextEpgEventForPreload()
            }

            if (mediaItem != null) {
                currentMediaItem = mediaItem
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            Timber.e("onIsPlayingChanged = $isPlaying")

            // The seekbar is refreshed at once when playback starts instead of waiting for the
            // first 300 ms tick.
            when (isPlayingObservable) {
                is BehaviorSubject<Boolean> -> {
                    if (isPlaying) {
                        updateSeekBar()
                    }

                    (isPlayingObservable as BehaviorSubject<Boolean>).onNext(isPlaying)
                }
            }

            if (isPlaying) {
                // Playing again clears any error shown earlier.
                error.onNext(PlayerError(null))
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            Timber.e("videoSize: width = ${videoSize.width}, height = ${videoSize.height}, pixelRatio = ${videoSize.pixelWidthHeightRatio}")
        }
    }

    /**
     * Sorts playback errors into a live window restart, a DRM capability event, or a generic stop
     * with an error message and a log entry.
     */
    private val playerErrorListener = object : Player.Listener {
        override fun onPlayerError(exception: PlaybackException) {

            // Taken from the stream object of the content set in startPlayback. Non-TV content is
            // never treated as live here.
            val isLiveStreamError : Boolean = when (val content = currentStreamContent) {
                is StreamingContentTypeTv -> content.streamObject?.isLiveStream ?: false
                else -> false
            }
            Timber.e("PLAYER_ERROR => exception = $exception, class = ${exception.javaClass.name}, errorCode = ${exception.errorCode}, localizedMessage = ${exception.localizedMessage}, isLiveStream = $isLiveStreamError")
            when (exception.errorCode) {
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                    // Falling behind the live window on a live TV stream restarts the channel
                    // instead of stopping. On other content this code falls through to the generic
                    // handling below.
                    if (isLiveStreamError) {
                        val errorMsg = exception.localizedMessage ?: exception.errorCode.toString()
                        streamingManager.sendErrorLog(UtilService.LogMessageProxyObject(DateTime.now(), 0,
                            "$errorMsg ERROR_CODE_BEHIND_LIVE_WINDOW occured on channel = ${(currentStreamContent as? StreamingContentTypeTv)?.channelData?.displayName}"))
                        handleBehindLiveWindowException()
                        return
                    }
                }
            }

            when (exception.cause) {
                is MediaCodec.CryptoException -> {
                    // A crypto failure on a VOD movie or episode whose encryptionLevel is not "l3"
                    // only emits CANNOT_HANLDE_DRM and returns, without stopping or publishing an
                    // error. For "l3" content and other types it falls through.
                    when (val content = currentStreamContent) {
                        is StreamingContentTypeVodMovie -> {
                            if (content.encryptionLevel != "l3") {

                                Timber.e("$$$$$$$$$$>> Cannot Handle DRM")
                                playCompletedEvent.onNext(StreamCompletedEvent.CANNOT_HANLDE_DRM)
                                return
                            }
                        }
                        is StreamingContentTypeVodEpisode -> {
                            if (content.encryptionLevel != "l3") {

                                Timber.e("$$$$$$$$$$>> Cannot Handle DRM")
                                playCompletedEvent.onNext(StreamCompletedEvent.CANNOT_HANLDE_DRM)
                                return
                            }
                        }
                    }
                }
            }

            // The raw cause goes out separately before the generic labelled error below.
            if (exception.cause != null) {
                playerThrowable.onNext(exception.cause!!)
            }

            // stop also cancels the DRM and stream object refresh timers and the preferred audio
            // language.
            stop()

            // The message label needs a context. After release or tearDown the message is empty.
            error.onNext(PlayerError(Throwable(playerContext?.let { it.getLabel(Label.txt_streaming_error_unknown) } ?: "")))

            streamingManager.sendErrorLog(UtilService.LogMessageProxyObject(DateTime.now(), 0, exception.localizedMessage ?: exception.errorCode.toString()))
        }
    }

    /**
     * Rebuilds the lists of video, audio and subtitle tracks on each track change and publishes
     * them as PLayerAssets.
     */
    private val tracksListener = object : Player.Listener {
        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)

            Timber.e("ExoPlayer: =============== ExoPlayer Tracks START ===============")
            val videos : MutableList<Video> = mutableListOf()
            val audios : MutableList<Audio> = mutableListOf()
            val subtitles : MutableList<Subtitle> = mutableListOf()

            tracks.groups.forEach { group ->

                for (i in 0 until group.length) {
                    // Individual track in a group
                    val format = group.getTrackFormat(i)

                    Timber.e("~~~> format = $format")

                    when (group.type) {
                        C.TRACK_TYPE_AUDIO -> {
                            // id is the track's index inside its group, so tracks from different
                            // groups can share an id. isSelectedIndex and isPlayingIndex are both
                            // taken from the selection state.
                            val audio = Audio(
                                id = i,
                                isSelectedIndex = group.isTrackSelected(i),
                                isPlayingIndex = group.isTrackSelected(i),
                                description = format.label ?: "",
                                language = format.language?.uppercase() ?: "",
                                codec = format.codecs ?: "",
                                bitrate = format.bitrate.toString(),
                                channelCount = format.channelCount.toString(),
                            )

                            Timber.e("PLAYER_TRACKS => audio format = $format, isTrackSelected = ${group.isTrackSelected(i)}")
                            // Only one audio track per language is kept. The first one seen stays
                            // unless a later one is selected. For example, with two "EN" tracks
                            // where the second is selected, the list ends up with the second.
                            val alreadyHaveAudio = audios.firstOrNull {
                                it.language == audio.language
                            }

                            if (alreadyHaveAudio != null) {
                                if (audio.isPlayingIndex) {
                                    audios.remove(alreadyHaveAudio)
                                    audios.add(audio)
                                }
                            } else {
                                audios.add(audio)
                            }
                        }
                        C.TRACK_TYPE_VIDEO -> {
                            val video = Video(
                                id = i,
                                isSelectedIndex = group.isTrackSelected(i),
                                isPlayingIndex = group.isTrackSelected(i),
                                codec = format.codecs ?: "",
                                bitrate = format.bitrate.toString(),
                                width = format.width.toString(),
                                height = format.height.toString(),
                            )

                            Timber.e("PLAYER_TRACKS => video format = $format, isTrackSelected = ${group.isTrackSelected(i)}")
                            // Every video track is listed, including different bitrates of the
                            // same resolution.
                            videos.add(video)
                        }
                        C.TRACK_TYPE_TEXT -> {
                            val subtitle = Subtitle(
                                id = i,
                                isSelectedIndex = group.isTrackSelected(i),
                                isPlayingIndex = group.isTrackSelected(i),
                                description = format.label ?: "",
                                language = format.language ?: "",
                                codec = format.codecs ?: "",
                                type = format.sampleMimeType ?: "",
                            )
                            Timber.e("subtitles add = $subtitle")
                            subtitles.add(subtitle)
                        }
                    }
                }
            }

            val streamingAssets = PLayerAssets(videos, audios, subtitles)
            // Each track change replaces the whole asset list in a single success value.
            playerAssets.onNext(Resource.success(streamingAssets))

            Timber.e("ExoPlayer: ================ ExoPlayer Tracks END ================")
        }
    }

    /**
     * Can run more than once. Each call rebuilds the data source and media source factories and
     * attaches the given surface, but the ExoPlayer and its listeners are built only while player
     * is null.
     */
    override fun setup(
        context: Context,
        playerView: SurfaceView,
        imaExoPlayer: ExoPlayer?,
        imaVideoPlayerView: SurfaceView?,
    ) {
        currentPlayerView = playerView
        currentImaPlayerView = imaVideoPlayerView

        // Every setup returns the bitrate ceiling to AUTO, whatever quality was chosen before.
        bitrateLimitter.limitMaxBitrate(AUTO_MAX_BITRATE)
        val arfc = LimitTrackSelection.Factory(bitrateLimitter = bitrateLimitter)

        // The ad manager is set up only when both the ad player and its view are given.
        if (imaExoPlayer != null && imaVideoPlayerView != null) {
            adManager.setup(context, imaExoPlayer, imaVideoPlayerView)
        }

        playerContext = context
        val meter = DefaultBandwidthMeter.Builder(context).build()
        bandwidthMeter = meter
        val loadErrorHandlingPolicy = CustomErrorPolicy()

        val baseDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
            .setTransferListener(meter)

        // TV reads straight from the network. Other devices read through the download cache. With
        // no write sink, network data is not written into that cache, so only downloaded content
        // is served from it.
        val dataSourceFactory = if (Util.isTV) {
            baseDataSourceFactory
        } else {
            CacheDataSource.Factory()
                .setCache(vodDownloadManager.downloadCache)
                .setUpstreamDataSourceFactory(baseDataSourceFactory)
                .setCacheWriteDataSinkFactory(null)
        }

        // The protocol setting decides the media source type of every item the player plays.
        val mediaSourceFactory = if (Util.streamingProtocol == "dash") {
             DashMediaSource.Factory(dataSourceFactory)
        } else {
             HlsMediaSource.Factory(dataSourceFactory)
        }

        mediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        // Media3 asks this provider for a DRM session manager when a media source is created for
        // an item. The answer depends on whether the item has an entry in mediaItemDrmMap and
        // whether that entry carries a stored key set.
        this.mediaSourceFactory = mediaSourceFactory.setDrmSessionManagerProvider { mediaItem ->
            if (mediaItemDrmMap.containsKey(mediaItem)) {
                Timber.e("DRM => setDrmSessionManagerProvider")
                val drm = mediaItemDrmMap[mediaItem]
                val drmSessionManager = if (drm != null) {
                    val keySetId = drm.keySetId

                    // With no stored key set, licenses are fetched over HTTP from the DRM's
                    // license URI.
                    if (keySetId == null) { // no keyId

                        val exoHttpDrmMediaCallback = HttpMediaDrmCallback(drm.getLicenseUri(), baseDataSourceFactory)
                        // With a token, it goes into the custom header named by the DRM. Without
                        // such a header name, the token is sent both as Authorization and as
                        // X-AxDRM-Message.
                        if (drm.token != "") {

                            if (drm.drmAuthenticationHeader != null) {
                                exoHttpDrmMediaCallback.setKeyRequestProperty(drm.drmAuthenticationHeader, drm.token)
                            } else {
                                exoHttpDrmMediaCallback.setKeyRequestProperty("Authorization", drm.token)
                                exoHttpDrmMediaCallback.setKeyRequestProperty("X-AxDRM-Message", drm.token)
                            }

                            // Schedules a new DRM fetch around the JWT's expiry. VOD content
                            // returns early inside that method.
                            startDrmTokenRefresh(mediaItem, drm.token.toJWT())
                        }

                        DefaultDrmSessionManager
                            .Builder()
                            .build(exoHttpDrmMediaCallback)

                    } else {

                        DefaultDrmSessionManager
                            .Builder()
                            .build(LocalMediaDrmCallback(keySetId))

                        // With a stored key set, the manager plays in MODE_PLAYBACK using the
                        // offline keys. For that reason its HTTP callback has no license URL.
                        val defaultModeSessionManager = DefaultDrmSessionManager
                            .Builder()
                            .build(HttpMediaDrmCallback(null, baseDataSourceFactory))

                        // offline license: play with the stored key set
                        defaultModeSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId)
                        defaultModeSessionManager
                    }

                } else {
                    // An entry with null DRM and an item with no entry both get a manager whose
                    // HTTP callback has no license URL.
                    DefaultDrmSessionManager
                        .Builder()
                        .build(HttpMediaDrmCallback(null, baseDataSourceFactory))
                }

                drmSessionManager
            } else {
                DefaultDrmSessionManager
                    .Builder()
                    .build(HttpMediaDrmCallback(null, baseDataSourceFactory))
            }
        }

        // Built only once. Later setup calls reuse this player, so the load control, track
        // selector and listeners are not added twice.
        if (player == null) {

            val loadController = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    MIN_BUFFER_MS,
                    MAX_BUFFER_MS,
                    BUFFER_FOR_PLAYBACK_MS,
                    BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
                )
                .build()

            val renderersFactory = DefaultRenderersFactory(context)
            val trackSelectionFactory = arfc
            val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
            // Tunneling starts from the stored preference and later follows
            // streamingManager.tunnelingMode.
            trackSelector.setParameters(
                trackSelector
                    .buildUponParameters()
                    .setTunnelingEnabled(
                        PrefManager.getInstance(context).getTunnelingMode()
                    )
            )

            val livePlaybackSpeedControl = DefaultLivePlaybackSpeedControl
                .Builder()
                .setFallbackMinPlaybackSpeed(minPlaybackSpeed)
                .setFallbackMaxPlaybackSpeed(maxPlaybackSpeed)
                .build()

            // The player handles audio focus itself, pauses when audio becomes noisy, such as on
            // headphone unplug, and holds a local wake lock. It waits up to 10 s for a surface to
            // detach.
            player = ExoPlayer.Builder(context, renderersFactory)
                .setLivePlaybackSpeedControl(livePlaybackSpeedControl)
                .setLoadControl(loadController)
                .setMediaSourceFactory(mediaSourceFactory)
                .setAudioAttributes(AudioAttributes.DEFAULT, true)
                .setHandleAudioBecomingNoisy(true)
                .setWakeMode(C.WAKE_MODE_LOCAL)
                .setTrackSelector(trackSelector)
                .setDetachSurfaceTimeoutMs(10000L)
                .build()

            player?.addListener(playerListener)
            player?.addListener(playerErrorListener)
            player?.addListener(tracksListener)

            // The media session controller for radio exists only on non-TV devices.
            if (!Util.isTV) {
                val sessionToken = SessionToken(context,
                    ComponentName(context, CustomMediaSessionService::class.java))
                mediaControllerFuture = MediaController.Builder(context,
                    sessionToken).buildAsync()
            }
            tunnelingDisposable?.dispose()
            // Each tunneling change first stops streaming and the player, then applies the new
            // mode. Only after that does the next start use the new mode.
            tunnelingDisposable = streamingManager.tunnelingMode.subscribe(
                { isTunnelingEnabled ->
                    streamingManager.stopStreaming()
                    stop()
                    trackSelector.setParameters(
                        trackSelector.buildUponParameters().setTunnelingEnabled(isTunnelingEnabled)
                    )
                },
                { error ->
                    Timber.e(error)
                }
            )
        }

        // The surface is attached on every setup, so a new view replaces the old one on the reused
        // player.
        player?.setVideoSurfaceView(playerView)
        val debugTextView = streamingManager.debugTextView
        // The debug overlay helper is created only once and only when streamingManager provides a
        // text view. release drops it.
        if (player != null && debugTextView != null && debugTextViewHelper == null) {
            debugTextViewHelper = DebugTextViewHelper(player!!, debugTextView)
            debugTextViewHelper?.start()
        }
        
    }

    override fun open(playerStreamData: StreamObject): Completable {
        Timber.e("open1")
        return Completable.create {
        }
    }

    override fun open(url: String, cookie: String, progress: Int): Completable {
        Timber.e("open2")
        return Completable.create {
        }
    }

    override fun open(url: String, startPosition: DateTime?, drmToken: String?) {
        Timber.e("open3")
    }

    /**
     * The timers, refreshes, audio preference and error reset run only when a player exists. The
     * media controller is stopped either way, so radio stops too.
     */
    override fun stop() {
        Timber.e("===========================> stop")
        player?.let { player ->
            player.playWhenReady = false
            player.stop()

            stopDrmTokenRefresh()
            stopRefreshStreamObject()
            resetPreferredAudioLanguage()

            error.onNext(PlayerError(null))
        }

        mediaController?.stop()
    }

    override fun setUTCPosition(millis: Long) {
    }

    /**
     * Radio pauses through the media controller when one is connected and returns. Otherwise the
     * local player pauses.
     */
    override fun pause() {
        if (currentStreamContent is StreamingContentTypeRadio) {
            mediaController?.let {
                it.pause()
                return
            }
        }

        player?.let { player ->
            val channelData = currentStreamContent?.channelData
            val streamObject = getCurrentStreamObject()
            val streamStartTime = streamObject?.startTime ?: 0L
            if (channelData != null && streamObject != null) {
                // The pause ad gets the wall-clock time of the paused frame, which is the stream's
                // startTime plus the player position. isShowingPauseAd stays true until the ad
                // manager reports that the ad has finished.
                adManager.showPauseAd(channelData, streamObject, DateTime(streamStartTime + player.currentPosition).toDate()) { isAdDisplayed, adManager ->
                    if (isAdDisplayed) {
                        isShowingPauseAd = true
                        adManager.afterPauseAdFinished { isShowingPauseAd = false }
                    } else {
                        isShowingPauseAd = false
                    }
                }
            }

            player.pause()
        }

        player?.pause()
    }

    /**
     * Radio resumes through the media controller when one exists. Otherwise any pause ad is hidden
     * before the local player resumes.
     */
    override fun play() {
        if (currentStreamContent is StreamingContentTypeRadio) {
            mediaController?.let {
                it.play()
                return
            }
        }

        player?.let { player ->
            adManager.hidePauseAd()
            player.play()
        }
    }

    override fun setPosition(position: DateTime) {
        Timber.e("setPosition")
    }

    /**
     * Only forward seeks on content with channel data and a stream object go through fast-forward
     * ads. When an ad is shown, the player is hidden and paused, and the seek happens only after
     * the ads finish. onFinished runs right after the seek on the main thread.
     */
    override fun setPosition(millis: Long, onFinished: () -> Unit) {
        Timber.e("setPosition")

        var seekMillis = millis

        // Seeks on the main thread because the ad callbacks may arrive from elsewhere.
        fun setPosition() {
            runOnMainThread {
                player?.let { player ->
                    player.seekTo(seekMillis)
                    onFinished()
                }
            }
        }

        player?.let { player ->
            val channelData = currentStreamContent?.channelData
            val streamObject = getCurrentStreamObject()
            val streamStartTime = streamObject?.startTime ?: 0L

            if (channelData != null && streamObject != null && seekMillis > player.currentPosition) {
                // Any earlier ad is released before the fast-forward ad request.
                adManager.release()
                adManager.showFastForwardAds(channelData,
                    streamObject,
                    DateTime(player.currentPosition + streamStartTime).toDate()
                ) { isAdDisplayed, imaFactory ->
                    if (isAdDisplayed) {
                        hideBeforeAd()
                        imaFactory.afterFastForwardAdsFinished {
                            showAfterAd()
                            setPosition()
                        }
                    } else {
                        setPosition()
                    }
                }

            } else {
                setPosition()
            }
        }
    }

    /**
     * Pauses and hides the video surface on the main thread while an ad plays. showAfterAd
     * reverses both.
     */
    internal fun hideBeforeAd() {
        runOnMainThread {
            player?.pause()
            hidePlayerView()
        }
    }

    private fun hidePlayerView() {
        currentPlayerView?.visibility = View.INVISIBLE
    }

    internal fun showAfterAd() {
        runOnMainThread {
            player?.play()
            showPlayerView()
        }
    }

    private fun showPlayerView() {
        currentPlayerView?.visibility = View.VISIBLE
    }

    /**
     * Resets the statistics, then waits up to two 300 ms retries for setup before loading the
     * content. Preloaded TV, recording and episode items already sit in the playlist and are kept.
     * Other content is loaded after stop, ads and the start helper. Downloads, which have no
     * stream object, are started straight from the download.
     */
    override fun startPlayback(
        streamingContentType: StreamingContentType?,
        streamObjectResource: Resource<StreamObject>?,
        switchedStreamDuringPlayback: Boolean,
    ) {
        Timber.e("startPlayback")
        resetStatistics()

        waitForPlayerSetup({
            Timber.e("startPlayback waitForPlayerSetup finished")

            showPlayerView()
            currentStreamContent = streamingContentType

            val streamObject = streamObjectResource?.data
            if (streamObject != null) {

                var media : Any? = null

                // The DRM entry of the item now playing survives, because a preloaded item keeps
                // playing after this point.
                clearMediaItemDrmMap()

                Timber.e("===========================> startPlayback StreamContent isPreloaded = ${(streamingContentType as? StreamingContentTypeTv)?.isPreloaded}")

                (streamingContentType as? StreamingContentTypeTv)?.let { contentTv ->

                    if (contentTv.isPreloaded) {
                        player?.let { player ->

                            Timber.e("===========================> removeMediaItems, exoPlayer.currentMediaItemIndex = ${player.currentMediaItemIndex}")
                            // Removes the items before the current index, so the preloaded item
                            // becomes the first one. For example, at index 1 only item 0 is
                            // removed.
                            player.removeMediaItems(0, player.currentMediaItemIndex)
                        }

                        resetPlayerInfo()
                    }

                    media = contentTv.program
                }

                (streamingContentType as? StreamingContentTypeRecording)?.let { contentPvr ->

                    if (contentPvr.isPreloaded) {
                        player?.let { player ->
                            Timber.e("===========================> removeMediaItems, exoPlayer.currentMediaItemIndex = ${player.currentMediaItemIndex}")
                            player.removeMediaItems(0, player.currentMediaItemIndex)
                        }

                        resetPlayerInfo()
                    }

                    media = contentPvr.recording
                }

                (streamingContentType as? StreamingContentTypeVodEpisode)?.let { episodePvr ->

                    if (episodePvr.isPreloaded) {
                        player?.let { player ->
                            Timber.e("===========================> removeMediaItems, exoPlayer.currentMediaItemIndex = ${player.currentMediaItemIndex}")
                            player.removeMediaItems(0, player.currentMediaItemIndex)
                        }

                        resetPlayerInfo()
                    }
                }

                // Content that needs no new playlist just restarts the seekbar timer on what is
                // already loaded and skips stop, ads and the start.
                if (streamingContentType?.withOutLoadingPlaylist == true) {
                    startTimer()
                    return@waitForPlayerSetup
                } else {
                    stop()
                }

                // After a stream switch the timer is stopped. Non-live content resets the info
                // unless this is a retry. Live content jumps the info to the live position.
                if (switchedStreamDuringPlayback) {
                    stopTimer()
                } else if (streamingContentType?.isLiveStreaming == false) {
                    if (streamingContentType.isRetry == false){
                        resetPlayerInfo()
                    }
                } else if (streamingContentType?.isLiveStreaming == true) {
                    setPlayerInfoToLive()
                }

                // Each type starts at its own position (TV and recordings also start their refresh
                // and in-home timers), on the main thread.
                fun startPlaybackSub() = StartPlaybackOnMainThread(this, streamingContentType, streamObject).invoke()

                val channelData = streamingContentType?.channelData

                // Any ad from the previous content is released before pre-roll ads are requested.
                getAdManager().release()

                // Pre-roll ads run only when there is a program or recording, and never for live
                // TV. Playback starts from the callback whatever the ad outcome was: at once without
                // ads, after them with ads (AdManagerCallback).
                if (streamingContentType != null && channelData != null && media != null && ((streamingContentType is StreamingContentTypeTv && !streamingContentType.isLiveStreaming) || streamingContentType !is StreamingContentTypeTv)) {
                    getAdManager().showPreRollAds(channelData,
                        streamObject,
                        (media as ProgramEntry.Epg).actualStartDate,
                        streamingContentType.isRetry, AdManagerCallback(this@CustomExoPlayer, ::startPlaybackSub))
                } else {
                    // vod or radio?
                    startPlaybackSub()
                }

            } else {
                (streamingContentType as? StreamingContentTypeVodDownload)?.let { downloadVod ->
                    clearMediaItemDrmMap()
                    // Downloads play from the cached request with the audio language chosen for
                    // the download. They start at the saved position, or 0.
                    stop()
                    setPreferredAudioLanguage(downloadVod.audioDescription.language)
                    startPlayer(downloadVod.download, downloadVod.startPosition ?: 0L)
                }
            }

        }, attemptCount = 1)
    }

    /**
     * Sets the preferred audio language on the player's track selection parameters. A null
     * language removes the preference, and stop does that through resetPreferredAudioLanguage.
     */
    internal fun setPreferredAudioLanguage(preferredAudioLanguage: String?) {
        Timber.e("=====================================> setPreferredAudioLanguage = $preferredAudioLanguage")
        player?.let {
            it.trackSelectionParameters = it.trackSelectionParameters?.buildUpon()?.setPreferredAudioLanguage(preferredAudioLanguage)?.build() ?: return
        }
    }

    private fun resetPreferredAudioLanguage() {
        Timber.e("=====================================> resetPreferredAudioLanguage")
        player?.let {
            it.trackSelectionParameters = it.trackSelectionParameters?.buildUpon()?.setPreferredAudioLanguage(null)?.build() ?: return
        }
    }

    /**
     * Schedules a new access stream fetch for live and recording content, to replace the item's
     * DRM in mediaItemDrmMap. VOD and downloads are skipped. The fetch waits until 15 s after the
     * JWT expiry, or runs at once if that moment has passed.
     */
    @UnstableApi
    internal fun startDrmTokenRefresh(mediaItem: MediaItem, jwt: JWT?) {
        when (currentStreamContent) {
            is StreamingContentTypeVodMovie,
            is StreamingContentTypeVodEpisode,
            is StreamingContentTypeVodDownload -> return
        }

        jwt?.let {
            fun refreshDrmToken() {
                refreshDrmTokenStreamDisposable?.dispose()
                // The provider reads the map when it builds a session manager for this item, so
                // the new DRM applies from the next such request.
                refreshDrmTokenStreamDisposable = currentStreamContent?.accessStream()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ result ->
                        result.data?.let { streamObject ->
                            mediaItemDrmMap[mediaItem] = streamObject.drm
                        }
                    }, { error ->
                        Timber.e(error)
                    })
            }

            // For example, if the token expires 60 s from now, refreshAfterMs is 60 s + 15 s =
            // 75,000 ms.
            val calendar = DateTime.now().minusSeconds(15)
            val date = jwt.expiresAt.toDateTime()

            Timber.e("DRM => date = $calendar,  expirationDate = $date")
            if (calendar < date) {
                val refreshAfterMs = date.millis - calendar.millis

                refreshDrmTokenDisposable?.dispose()
                refreshDrmTokenDisposable = Single.timer(refreshAfterMs, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        refreshDrmToken()
                    }, { error ->
                        Timber.e(error)
                    })
            } else {
                refreshDrmToken()
            }
        }
    }

    /**
     * Cancels both the pending timer and any fetch in flight.
     */
    private fun stopDrmTokenRefresh() {
        refreshDrmTokenDisposable?.dispose()
        refreshDrmTokenStreamDisposable?.dispose()
    }

    /**
     * Empties the DRM map but keeps the entry of the item now playing, with null DRM if it had
     * none. Entries of older or queued items are dropped.
     */
    @UnstableApi
    private fun clearMediaItemDrmMap() {
        val item = currentMediaItem
        var drm : DRM? = null

        if (mediaItemDrmMap.containsKey(item)) {
            drm = mediaItemDrmMap[item]
        }

        mediaItemDrmMap.clear()

        if (item != null) {
            mediaItemDrmMap[item] = drm
        }
    }

    /**
     * SAVE_DATA caps at 2,000,000 bit/s. AUTO and NOT_SET cap at 50,000,000 bit/s.
     */
    override fun changeQuality(quality: StreamingSettingQuality) {
        val maxBitrate = when (quality) {
            StreamingSettingQuality.SAVE_DATA -> SAVE_DATA_BITRATE
            StreamingSettingQuality.AUTO -> AUTO_MAX_BITRATE
            StreamingSettingQuality.NOT_SET -> AUTO_MAX_BITRATE
        }
        bitrateLimitter.limitMaxBitrate(maxBitrate)
        Timber.e("changeQuality( quality = ${quality.name}, maxBitrate = $maxBitrate")
    }

    /**
     * Only the DRM refresh is cancelled here. Timers and the player stay as they are.
     */
    override fun cleanup() {
        stopDrmTokenRefresh()
    }

    /**
     * Cancels every timer and refresh, drops the context and tears down the ad manager. The player
     * itself is released only by release.
     */
    fun tearDown() {
        timerDisposable?.dispose()
        refreshDrmTokenDisposable?.dispose()
        refreshDrmTokenStreamDisposable?.dispose()
        refreshAccessTokenAccessStreamDisposable?.dispose()
        updateStreamObjectAccessStreamDisposable?.dispose()
        statisticsTimerDisposable?.dispose()

        playerContext = null
        adManager.tearDown()
    }

    /**
     * Appends the next program, recording or episode to the playlist behind the current item, so
     * the player moves on to it without a new prepare. The transition listener then sends the
     * preload event.
     */
    @UnstableApi
    private fun addNext(streamObject: StreamObject) {
        Timber.e(">CustomExoPlayer< addNext => ${streamObject.url}")
        player?.let { p ->
            val streamUrl = addAccessTokenToUrl(streamObject.url, streamObject.accessToken)
            val mediaItem = MediaItem.Builder()
                .setClippingConfiguration(clippingConfiguration)
                .setLiveConfiguration(liveConfiguration)
                .setUri(streamUrl)
                .build()

            // The DRM entry must be stored before the source is created, because the provider
            // looks the item up during creation.
            mediaItemDrmMap[mediaItem] = streamObject.drm

            // A start position of 1L makes non-live sources begin at 1 ms. Live dynamic streams
            // ignore it.
            val nextMediaSource = createMediaSourceForStreamObject(mediaItem, streamObject, 1L)

            nextMediaSource?.let { mediaSource ->
                p.addMediaSource(mediaSource)
            }
        }
    }

    /**
     * Replaces whatever is queued with this stream and starts it at once. The media controller
     * queue is cleared too, so radio does not keep playing beside it.
     */
    @UnstableApi
    internal fun startPlayer(streamObject: StreamObject ,startPositionMs: Long) {
        mediaController?.let {
            it.clearMediaItems()
        }

        Timber.e("===========================> startPLayer")

        player?.let { player ->

            currentMediaItem = null
            player.clearMediaItems()
            val streamUrl = addAccessTokenToUrl(streamObject.url, streamObject.accessToken)
            val mediaItem = MediaItem.Builder()
                .setLiveConfiguration(liveConfiguration)
                .setUri(streamUrl)
                .build()

            mediaItemDrmMap[mediaItem] = streamObject.drm

            val mediaSource = createMediaSourceForStreamObject(mediaItem, streamObject, startPositionMs)

            mediaSource?.let { mediaSource ->
                player.setMediaSource(mediaSource)
                player.prepare()
                player.play()
            }

            Timber.e("player.play()")
        }
    }

    /**
     * Plays a downloaded item from its stored request at startPositionMs, using the stored
     * license.
     */
    @UnstableApi
    internal fun startPlayer(download: Download, startPositionMs: Long) {
        mediaController?.let {
            it.clearMediaItems()
        }

        Timber.e("===========================> startPLayer")

        player?.let { player ->
            currentMediaItem = null
            player.clearMediaItems()

            val mediaItem = download.request.toMediaItem()
            val keySetId = download.request.keySetId

            // The request's keySetId makes the DRM provider take the stored-license branch
            // whenever it is non-null.
            mediaItemDrmMap[mediaItem] = DRM("", false, emptyList()).apply {
                this.keySetId = keySetId
            }

            val mediaSource = createMediaSourceForDownload(mediaItem, startPositionMs)

            mediaSource?.let { mediaSource ->
                player.setMediaSource(mediaSource)
                player.prepare()
                player.play()
            }
        }
    }

    /**
     * Plays radio through the media session service so it can go on in the background. The local
     * player's queue is emptied first. Title and artwork come from the channel when the content is
     * radio.
     */
    internal fun startMediaController(streamObject: StreamObject) {
        currentMediaItem = null
        player?.clearMediaItems()
        val streamUrl = addAccessTokenToUrl(streamObject.url, streamObject.accessToken)
        var newMediaItem = MediaItem.fromUri(streamUrl)

        val contentRadio = currentStreamContent as? StreamingContentTypeRadio
        contentRadio?.channelData?.let { channelData ->
            newMediaItem = newMediaItem.buildUpon().setMediaMetadata(MediaMetadata.Builder()
                .setTitle(channelData.displayName)
                .apply {
                    playerContext?.let {
                        // Artwork URL is the stored logo base URL followed by the channel's logo
                        // path.
                        setArtworkUri(Uri.parse(PrefManager.getInstance(it).getLogoImageUrl() + channelData.logo))
                    }
                }
                .build()).build()
        }

        mediaController?.let {
            it.clearMediaItems()
            it.setMediaItem(newMediaItem)
            it.prepare()
            it.play()
        } ?: run {
            // When the controller is not yet connected, playback starts once the future completes.
            // The direct executor runs the listener on the thread that completes the future. The
            // isPlaying listener is added only at this first connection.
            mediaControllerFuture?.let { future ->
                future.addListener({
                    mediaController = future.get()?.let {
                        it.addListener(object : Player.Listener {
                            override fun onIsPlayingChanged(isPlaying: Boolean) {
                                (isPlayingObservable as? BehaviorSubject<Boolean>)?.onNext(isPlaying)
                            }
                        })
                        it.clearMediaItems()
                        it.setMediaItem(newMediaItem)
                        it.prepare()
                        it.play()
                        it
                    }
                }, MoreExecutors.directExecutor())
            }
        }
    }

    /**
     * Picks the wrapper by stream kind. Live dynamic streams use the plain source and follow the
     * live configuration. Non-live dynamic streams start at startPositionMs, or 15 s before the
     * window end when it is -1. Static streams start at startPositionMs, or at their own default
     * when it is -1.
     */
    @OptIn(UnstableApi::class)
    private fun createMediaSourceForStreamObject(
        mediaItem: MediaItem,
        streamObject: StreamObject,
        startPositionMs: Long = -1L
    ) : MediaSource? {
        return mediaSourceFactory?.let { mediaSourceFactory ->
            val mediaSource: MediaSource
            mediaSource = if (streamObject.isDynamicStream) {
                if (streamObject.isLiveStream) {
                    mediaSourceFactory.createMediaSource(mediaItem)
                } else {
                    if (startPositionMs != -1L) {
                        CustomStartPositionMediaSource(mediaSourceFactory.createMediaSource(mediaItem), startPositionMs)
                    } else {
                        CustomLiveOffsetMediaSource(mediaSourceFactory.createMediaSource(mediaItem), liveOffsetMs)
                    }
                }
            } else {
                if (startPositionMs != -1L) {
                    CustomStartPositionMediaSource(mediaSourceFactory.createMediaSource(mediaItem), startPositionMs)
                } else {
                    mediaSourceFactory.createMediaSource(mediaItem)
                }
            }

            mediaSource
        }
    }

    @OptIn(UnstableApi::class)
    private fun createMediaSourceForDownload(mediaItem: MediaItem, startPositionMs: Long = 0) : MediaSource? {
        return mediaSourceFactory?.let { mediaSourceFactory ->
            CustomStartPositionMediaSource(mediaSourceFactory.createMediaSource(mediaItem), startPositionMs)
        }
    }

    /**
     * Wraps a source so every window of its timeline reports startPositionMs as the default
     * position, which is where prepare and seekToDefaultPosition begin.
     */
    private class CustomStartPositionMediaSource : WrappingMediaSource {
        val startPositionMs: Long

        constructor(mediaSource: MediaSource, startPositionMs: Long) : super(mediaSource) {
            this.startPositionMs = startPositionMs
        }

        override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
            super.onChildSourceInfoRefreshed(CustomTimeLine(newTimeline, startPositionMs))
        }

        private class CustomTimeLine(timeLine: Timeline, val startPositionMs: Long) :
            ForwardingTimeline(timeLine) {

            override fun getWindow(
                windowIndex: Int,
                window: Timeline.Window,
                defaultPositionProjectionUs: Long,
            ): Timeline.Window {
                super.getWindow(windowIndex, window, defaultPositionProjectionUs)
                // Milliseconds to microseconds. For example, 90,000 ms becomes 90,000,000 µs.
                window.defaultPositionUs = startPositionMs * 1000

                return window
            }
        }
    }

    /**
     * Wraps a source so its default position sits liveOffsetMs before the end of each window.
     */
    private class CustomLiveOffsetMediaSource : WrappingMediaSource {

        val liveOffsetMs : Long

        constructor(mediaSource: MediaSource, liveOffsetMs: Long) : super(mediaSource) {
            this.liveOffsetMs = liveOffsetMs
        }

        override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
            super.onChildSourceInfoRefreshed(CustomTimeLine(newTimeline, liveOffsetMs))
        }

        private class CustomTimeLine(timeLine: Timeline, val liveOffsetMs: Long) : ForwardingTimeline(timeLine) {

            override fun getWindow(
                windowIndex: Int,
                window: Timeline.Window,
                defaultPositionProjectionUs: Long,
            ): Timeline.Window {
                super.getWindow(windowIndex, window, defaultPositionProjectionUs)
                // For a 3,600,000 ms window with a 15,000 ms offset, the default is (3,600,000 −
                // 15,000) × 1000 = 3,585,000,000 µs.
                window.defaultPositionUs = (window.durationMs - liveOffsetMs) * 1000

                return window
            }
        }
    }

    /**
     * Publishes an empty, non-dynamic PlayerInfo and forgets the last one, so streamStatus returns
     * null until updateSeekBar publishes again.
     */
    private fun resetPlayerInfo() {
        previousPlayerInfo = null
        playerInfo.onNext(PlayerInfo(0, 0, false))
    }

    /**
     * Publishes the live position as now minus 15 s minus the stream start. For a stream that
     * started at 10:00:00, at 10:30:00 that is 1,800,000 − 15,000 = 1,785,000 ms, used as both
     * position and duration.
     */
    private fun setPlayerInfoToLive() {
        previousPlayerInfo = null

        getCurrentStreamObject()?.let { streamObject ->
            val liveStreamTime = streamObject.startTime

            val positionDate = DateTime.now().minus(liveOffsetMs)

            val position = positionDate.millis - liveStreamTime

            playerInfo.onNext(PlayerInfo(position, position, true))
            return
        }

        playerInfo.onNext(PlayerInfo(0, 0, true))
    }

    /**
     * Works out position and duration, publishes them, and near the end loads or preloads what
     * comes next. stuckPosition is added to the duration when a non-live dynamic window has not
     * grown; the timer passes its 300 ms delay here.
     */
    internal fun updateSeekBar(stuckPosition: Long? = null) {
        player?.let { player ->
            currentStreamContent?.let { streamContent ->

                // Dynamic VOD Stream => get window start & end
                var isDynamicVod = false
                var positionVod = player.currentPosition
                var durationVod = player.duration
                val streamObject = getCurrentStreamObject()

                // Dynamic streams take their values from the EPG time or the window instead of the
                // plain player position.
                if (streamObject != null && streamObject.isDynamicStream) {
                    isDynamicVod = true
                    val timeline: Timeline = player.getCurrentTimeline()
                    val window = Timeline.Window()
                    timeline.getWindow(player.currentMediaItemIndex, window)

                    val streamObject = getCurrentStreamObject()
                    if (streamObject != null && streamObject.isLiveStream) {
                        // Live streams measure from the EPG start. The duration is now minus 15 s
                        // minus epgMinDate, and never below 0.
                        val liveStreamTime = streamContent.epgMinDate

                        if (liveStreamTime != null) {
                            val positionDate = DateTime.now().minus(liveOffsetMs)

                            durationVod = positionDate.millis - liveStreamTime.millis
                            if (durationVod < 0) {
                                durationVod = 0
                            }

                            // While playing, the position sits at the live point. When paused it
                            // holds the last published position.
                            positionVod = if (player.isPlaying) {
                                durationVod
                            } else {
                                previousPlayerInfo?.position ?: durationVod
                            }
                        } else {
                            positionVod = 0
                            durationVod = 0
                        }
                    } else {

                        // Non-live dynamic streams end 15 s short of the player duration.
                        durationVod = player.duration - liveOffsetMs
                        positionVod = player.currentPosition

                        previousPlayerInfo?.let {
                            // If the window has not grown past the last published duration, the
                            // duration is advanced by stuckPosition instead. For example, previous
                            // 600,000 and new 598,000 give 600,300 with a 300 ms tick.
                            if (it.duration >= durationVod || it.duration >= streamContent.duration - liveOffsetMs) {
                                durationVod = it.duration + (stuckPosition ?: 0)
                            }
                        }
                    }
                }

                // Zero values are dropped there, so a live stream without an EPG start publishes
                // nothing.
                updatePlayerInfo(positionVod, durationVod, isDynamicVod)

                if (streamContent is StreamingContentTypeTv) {

                    // A live program that ran past its EPG duration loads the next program. On
                    // success the next EPG is injected; on failure playback stops with the generic
                    // error. The return skips the preload checks below.
                    if (getCurrentStreamObject() != null && getCurrentStreamObject()!!.isLiveStream && positionVod >= streamContent.duration) {
                        val nextProgram = getCurrentStreamObject()?.nextProgram
                        streamingManager.loadNextStream(true,
                            nextProgram, {
                                sendInjectNextEpgEvent()
                            },  {
                                stop()
                                error.onNext(PlayerError(Throwable(playerContext?.let { it.getLabel(Label.txt_streaming_error_unknown) } ?: "")))
                            })

                        return@let
                    }

                    // In the last 5 s of the program, with nothing preloaded yet, the next
                    // program's stream is fetched and appended through addNext.
                    if (positionVod >= streamContent.duration - 5000 && streamContent.nextStream == null) {
                        streamingManager.loadNextStream(
                            (isDynamicVod
                                    && (previousPlayerInfo?.duration?.minus(5000) ?: 0L)
                                    < (previousPlayerInfo?.position ?: 0L)),
                            getCurrentStreamObject()?.nextProgram,
                            {
                                // preload success
                                addNext(it)
                            },
                            {
                                // preload error
                            })
                    }

                }

                if (streamContent is StreamingContentTypeRecording) {

                    // A recording whose last 5 s are reached preloads its watchNext recording, if
                    // it has one and nothing is preloaded yet.
                    if (positionVod >= (durationVod - 5000) && streamContent.nextStream == null) {
                        streamContent.recording.watchNext?.let { watchNext ->
                            streamingManager.loadNextPvrEntitlement(watchNext.jobId,
                                {
                                    // next Pvr is available
                                    // preload success
                                    addNext(it)
                                },
                                {
                                    // next Pvr
                                    // preload error
                                })
                        }
                    }

                }

                if (streamContent is StreamingContentTypeVodEpisode) {

                    // An episode whose last 5 s are reached preloads the next episode named by
                    // watchNext, with the same conditions as recordings.
                    if (positionVod >= (durationVod - 5000) && streamContent.nextStream == null) {
                        streamContent.episode.watchNext?.let { watchNext ->
                            streamingManager.loadNextEpisodeEntitlement(
                                watchNext.seriesId,
                                watchNext.seasonNumber,
                                watchNext.episodeNumber,
                                watchNext.productId,
                                {
                                    // next episode is available
                                    // preload success
                                    addNext(it)
                                },
                                {
                                    // next episode
                                    // preload error
                                })?.addTo(compositeDisposable)
                        }
                    }

                }

            }
        }
    }

    /**
     * The three senders below all stop the timer and clear the player info before they emit, so no
     * stale position follows the event.
     */
    private fun sendPlayerHasStreamCompletedEvent() {
        stopTimer()
        resetPlayerInfo()
        playCompletedEvent.onNext(StreamCompletedEvent.PLAYER_HAS_STREAM_COMPLETED_EVENT)
    }

    private fun sendInjectNextEpgEvent() {
        stopTimer()
        resetPlayerInfo()
        playCompletedEvent.onNext(StreamCompletedEvent.INJECT_NEXT_EPG_EVENT)
    }

    private fun sendInjectNextEpgEventForPreload() {
        stopTimer()
        resetPlayerInfo()
        playCompletedEvent.onNext(StreamCompletedEvent.INJECT_NEXT_EVENT_FOR_PRELOAD)
    }

    /**
     * Publishes and remembers only when both values are non-zero, so a zero reading never replaces
     * the last good info.
     */
    private fun updatePlayerInfo(position: Long, duration: Long, isDynamicVod: Boolean) {
        if (position != 0L && duration != 0L) {
            val playerInfo = PlayerInfo(position, duration, isDynamicVod)
            previousPlayerInfo = playerInfo
            this.playerInfo.onNext(playerInfo)
        }
    }

    /**
     * Each tick calls updateSeekBar on the main thread and passes the 300 ms delay as
     * stuckPosition. Starting also restarts the 5-minute statistics window.
     */
    private fun startTimer(initDelay: Long = 300, delay: Long = 300) {
        Timber.e(">CustomExoplayer< Timer -> startTimer initDelay = $initDelay")
        start5MinStatisticsTimer()

        timerDisposable?.dispose()
        timerDisposable = Observable.interval(initDelay, delay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateSeekBar(delay)
            }, { error ->
                Timber.e(error)
            })
    }

    /**
     * Also stops the 5-minute statistics timer, so the window only runs while playing.
     */
    private fun stopTimer() {
        Timber.e(">CustomExoplayer< Timer -> stopTimer")
        timerDisposable?.dispose()
        stop5MinStatisticsTimer()
    }

    override fun processPlayerAssets() {
        Timber.e("processPlayerAssets")
    }

    override fun selectVideo(index: Int) {
        Timber.e("select video")
    }

    override fun selectSubtitle(index: Int) {

    }

    override fun clearSelection() {
        Timber.e("clear selection")
    }

    override fun commitSelection() {
        Timber.e("commit selection")
    }

    override fun selectSleeptimer(id: Int) {

    }

    /**
     * Audio is chosen by language only, through the preferred language of the track selection
     * parameters.
     */
    override fun selectAudio(language: String) {
        setPreferredAudioLanguage(language)
    }

    override fun setVolume(vol: Float) {

    }

    /**
     * Runs onFinished once the views, context and player exist. It retries every 300 ms and runs
     * anyway on the third attempt, so at most about 600 ms passes before playback starts, ready or
     * not.
     */
    private fun waitForPlayerSetup(onFinished: () -> Unit, attemptCount: Int = 1) {
        if ((currentPlayerView != null && currentImaPlayerView != null && playerContext != null && player != null) || attemptCount == 3) {
            onFinished()

        } else {
            Single.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    waitForPlayerSetup(onFinished, attemptCount + 1)
                }, { error ->
                    Timber.e(error)
                }).addTo(compositeDisposable)
        }
    }

    /**
     * Forgets the current content and info. The player is left as it is.
     */
    override fun reset() {
        stopTimer()

        currentStreamContent = null
        previousPlayerInfo = null
    }

    /**
     * Only for a TV content whose program is the actual one. After 60 s it asks for the access
     * stream once; it does not repeat.
     */
    internal fun startRefreshStreamObject() {
        updateStreamObjectDisposable?.dispose()

        val content = currentStreamContent as? StreamingContentTypeTv ?: return
        val program = content.program ?: return

        if (!program.isActualProgram) {
            return
        }

        updateStreamObjectDisposable = Single.timer(updateStreamObjectDelay, TimeUnit.MILLISECONDS)
            .subscribe({
                updateStreamObjectAccessStreamDisposable?.dispose()
                updateStreamObjectAccessStreamDisposable = content.accessStream()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                    }, { error ->
                        Timber.e(error)
                    })
            }, { error ->
                Timber.e(error)
            })
    }

    private fun stopRefreshStreamObject() {
        updateStreamObjectDisposable?.dispose()
        updateStreamObjectAccessStreamDisposable?.dispose()
    }

    /**
     * Read from streamingManager's current content, not from currentStreamContent set here.
     */
    private fun getCurrentStreamObject(): StreamObject? {
        val value = streamingManager.streamContentSubject.value
        return value?.streamObject
    }

    /**
     * Runs the callback on the main thread. The error path calls it too, so it always runs.
     */
    internal fun runOnMainThread(onFinished: () -> Unit) {
        Single.just(true)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onFinished()
            }, {
                onFinished()
            }).addTo(compositeDisposable)
    }

    /**
     * Joins the token as an access query parameter, e.g. "stream.m3u8" and "abc" become
     * "stream.m3u8?access=abc".
     */
    private fun addAccessTokenToUrl(url: String, accessToken: String): String {
        return "$url?access=$accessToken"
    }

    /**
     * Every 5 minutes it clears the 5-minute statistics and schedules itself again, until
     * stopTimer disposes it.
     */
    private fun start5MinStatisticsTimer() {
        statisticsTimerDisposable?.dispose()
        statisticsTimerDisposable = Single.timer(5, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                reset5MinStatistics()
                start5MinStatisticsTimer()
            }, { error ->
                Timber.e(error)
            })
    }

    private fun stop5MinStatisticsTimer() {
        statisticsTimerDisposable?.dispose()
    }

    /**
     * Adds up the bitrate of the first selected track in each audio and video group, for example
     * 128,000 + 4,872,000 = 5,000,000.
     */
    private fun getCurrentBitrate(): Int {
        var currentBitrate = 0

        player?.currentTracks?.groups?.forEach { group ->
            when (group.type) {
                C.TRACK_TYPE_AUDIO -> {

                    for (i in 0 until group.length) {
                        if (group.isTrackSelected(i)) {
                            val format = group.getTrackFormat(i)
                            currentBitrate += format.bitrate
                            return@forEach
                        }
                    }
                }
                C.TRACK_TYPE_VIDEO -> {
                    for (i in 0 until group.length) {
                        if (group.isTrackSelected(i)) {
                            val format = group.getTrackFormat(i)
                            currentBitrate += format.bitrate
                            return@forEach
                        }
                    }
                }
            }
        }

        return currentBitrate
    }

    /**
     * Builds one status sample from the last player info, the selected track bitrate, the
     * bandwidth estimate and the Wi-Fi link, and updates the running min, max and 5-minute
     * average. Each read counts as one sample. It returns null until a non-zero player info has
     * been published.
     */
    override val streamStatus: StreamingStatusJson? get() {
        previousPlayerInfo?.let { info ->
            var startDate = DateTime(0L).plus(info.position)
            (streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.let {
                startDate = it.epgMinDate?.plus(info.position)
            }
            (streamingManager.streamContentSubject.value as? StreamingContentTypeRecording)?.let {
                startDate = it.epgMinDate?.plus(info.position)
            }

            val isBuffering = player?.playbackState == Player.STATE_BUFFERING

            val currentBitrate = getCurrentBitrate()
            val currentDownSpeedBytes = ((playerContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.linkSpeed ?: 0)

            val wifiStatistics = WifiStatistics(
                wifiSignalDbm = ((playerContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.rssi) ?: 0,
                linkSpeed = currentDownSpeedBytes * 1024 * 1024
            )

            // The sample is the smaller of the bandwidth estimate and the selected bitrate. An
            // estimate of 8,000,000 against a bitrate of 5,000,000 gives 5,000,000.
            var delta = (bandwidthMeter?.bitrateEstimate)?.let {
                if (it > currentBitrate) {
                    currentBitrate.toLong()
                } else {
                    it
                }
            } ?: currentBitrate.toLong()


            Timber.e("STREAM-STATUS => rx = $delta, bandwith = $currentBitrate")

            // 0 means unset, so the first sample fills min and max.
            if (rxMin == 0L || rxMin > delta) {
                rxMin = delta
            }

            if (rxMax == 0L || rxMax < delta) {
                rxMax = delta
            }

            if (rxMin5Min == 0L || rxMin5Min > delta) {
                rxMin5Min = delta
            }

            if (rxMax5Min == 0L || rxMax5Min < delta) {
                rxMax5Min = delta
            }

            // The first sample becomes the average. After that the total is divided by
            // statusCount. Samples of 4 and then 6 Mbps give 10 / 2 = 5 Mbps, since statusCount
            // became 2 after the first read.
            if (rx5MinTotal == 0L) {
                rx5MinTotal = delta
                rxAvg5Min = delta
            } else {
                rx5MinTotal += delta
                rxAvg5Min = rx5MinTotal / statusCount
            }

            val streamingStatusJson = StreamingStatusJson(time = startDate,
                paused = isBuffering,
                rxMin = if (rxMin != 0L) rxMin.toInt() else currentBitrate,
                rxMax = if (rxMax != 0L) rxMax.toInt() else currentBitrate,
                rxMin5Min = if (rxMin5Min != 0L) rxMin5Min.toInt() else currentBitrate,
                rxMax5Min = if (rxMax5Min != 0L) rxMax5Min.toInt() else currentBitrate,
                rxAvg5Min = if (rxAvg5Min != 0L) rxAvg5Min.toInt() else currentBitrate,
                bandwidth = currentBitrate,
                wifiStats = wifiStatistics
            )

            Timber.e("STREAM-STATUS => streamingStatusJson = $streamingStatusJson")
            statusCount++

            (streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.let {
                // Only channels that need the in-home check can show the bandwidth info. It
                // appears when the sample is below half the bitrate or the average is below 90% of
                // it. With 5,000,000, a sample of 2,400,000 shows it.
                if (it.channel.inhomeCheckRequired == true) {
                    if (delta < (currentBitrate / 2) || rxAvg5Min < (currentBitrate * 0.9)) {
                        streamingManager.showBandwidthInfo.onNext(true)
                    } else {
                        streamingManager.showBandwidthInfo.onNext(false)
                    }
                } else {
                    streamingManager.showBandwidthInfo.onNext(false)
                }
            }

            return streamingStatusJson
        }

        return null
    }

    /**
     * Starts a new 5-minute window. The overall min and max are kept.
     */
    private fun reset5MinStatistics() {
        rxMax5Min = 0
        rxMin5Min = 0
        rxAvg5Min = 0
        statusCount = 1
        rx5MinTotal = 0
    }

    /**
     * Clears both the overall and the 5-minute statistics at the start of each playback.
     */
    private fun resetStatistics() {
        rxMin = 0
        rxMax = 0
        rxMax5Min = 0
        rxMin5Min = 0
        rxAvg5Min = 0
        statusCount = 1
        rx5MinTotal = 0
    }

    /**
     * Restarts the current TV channel through streamingManager. Other content is left untouched.
     */
    private fun handleBehindLiveWindowException() {

        currentStreamContent?.let {
            (it as? StreamingContentTypeTv)?.let {  contentTv ->

                streamingManager.startChannelAction(contentTv.channel, false, true, true, {}, false, null, false)
            }
        }
    }

    fun getAdManager(): Gt12AdManager = adManager
    fun getVodDownloadManager(): VodDownloadManager = vodDownloadManager
    /**
     * Releases the ExoPlayer and the debug helper, then drops the references. The media controller
     * stays, as the radio player goes on using it. Because player becomes null, the next setup
     * builds a new ExoPlayer and registers the listeners again.
     */
    override fun release() {
        debugTextViewHelper?.stop()
        debugTextViewHelper = null
        player?.release()
        currentPlayerView = null
        currentImaPlayerView = null
        playerContext = null
        player = null
    }
}
