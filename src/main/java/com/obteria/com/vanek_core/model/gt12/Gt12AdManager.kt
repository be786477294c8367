/*
 * Plays three kinds of ads for a video player: preroll and fast-forward ads run through the IMA
 * SDK on a shared ExoPlayer surface, and pause ads are built from a VAST response as a still
 * image. Each show method first checks the channel's ad flags and fetches an ad URL from
 * AdsService. It then passes the URL either to requestNonLinearAds, which fetches VAST XML and
 * feeds it to the IMA ads loader, or to requestPauseAd, which hands the parsed VAST to VastModule.
 * setup must run first so that the loader and its listeners exist. Those listeners use
 * requestedAdType to choose which UI state to push into the ad subject and which one-shot finish
 * callback to fire. The after*Finished methods register those callbacks. Separately, the ad-block
 * methods track whether the playback position lies inside one of the stream's ad blocks, and give
 * the block end as a seek target.
 */
package com.obteria.com.vanek_core.model.gt12

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import android.view.SurfaceView
import android.widget.FrameLayout

import androidx.media3.exoplayer.ExoPlayer

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.obteria.com.vanek_core.infrastructure.AdsService
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.streaming.AdBlocks
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.vast.TrackingEvent
import com.obteria.com.vanek_core.model.vast.Vast
import com.obteria.com.vanek_core.model.vast.VastLoader
import com.obteria.com.vanek_core.model.vast.VastModule
import com.obteria.com.vanek_core.utils.toDateTime

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * One instance per injection graph, so requestedAdType, the callbacks and currentAdBlock are
 * shared by every caller of this manager.
 */
@Singleton
class Gt12AdManager @Inject constructor(
    val adsService: AdsService,
    val vastService: VastService,
) {
    /**
     * Carries the current ad UI state. Because it is a BehaviorSubject, a new subscriber gets the
     * latest state at once. Its value is also read back here, so that an equal state is not
     * emitted again.
     */
    val ad = BehaviorSubject.create<Ad>()
    /**
     * Set by each show method before its network call and read by the IMA event listener, so it
     * must match the request in flight. hidePauseAd and release reset it to None.
     */
    private var requestedAdType: AdType = AdType.None

    private var imaVideoPlayer: ExoPlayer? = null
    private var imaVideoPlayerView: SurfaceView? = null

    private val imaSdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()
    /**
     * Replaced on each AdsManagerLoadedEvent and destroyed on ALL_ADS_COMPLETED or in release.
     */
    private var imaAdsManager: AdsManager? = null    // is valid, if one or more ads are available
    private var imaVideoAdPlayerAdapter: VideoAdPlayerAdapter? = null
    private var imaAdsLoader: AdsLoader? = null
    /**
     * Set by requestNonLinearAds. It is invoked with true on the first LOADED event, or with false
     * by the loader error listener, and then cleared, so it reports at most once per request.
     */
    private var onRequestAdsResult: ((Boolean, Gt12AdManager) -> Unit)? = null
    private var onPauseAdFinished: (() -> Unit)? = null         // if an ad finished, the function will  be called
    private var onPrerollAdsFinished: (() -> Unit)? = null      // if an ad finished, the function will  be called
    /**
     * Receives the end of the current ad block, or null when the VAST body was empty.
     */
    private var onFastForwardAdsFinished: ((Date?) -> Unit)? = null     // if an ad finished, the function will  be called
    /**
     * Both listener instances are kept so that tearDown can remove exactly the objects that were
     * added.
     */
    private var adsLoadedListener: AdsLoader.AdsLoadedListener? = null
    private var adErrorListener: AdErrorEvent.AdErrorListener? = null

    /**
     * Holds only pause-ad subscriptions, kept apart from compositeDisposable so that hidePauseAd
     * can cancel a pause ad without touching preroll or fast-forward requests.
     */
    private val vastModuleDisposables = CompositeDisposable()
    private var vastModule: VastModule? = null

    /**
     * Updated by checkForAdBlocks. Its end date is the seek target used by skipCurrentAdBlock and
     * by the fast-forward finish callback.
     */
    private var currentAdBlock: AdBlocks? = null
    var isInAdBlock = false
    /**
     * Set by skipCurrentAdBlock. It keeps the TopProductAd overlay eligible while seeking, and
     * makes release skip its HideAd emission. release clears it again.
     */
    private var skippedAdBlock = false

    /**
     * Must run before any show method, because requestNonLinearAds depends on the loader and
     * listeners created here.
     */
    fun setup(context: Context, videoPlayer: ExoPlayer, playerView: SurfaceView) {
        Timber.e("IMA => setup started")
        imaVideoPlayer = videoPlayer
        imaVideoPlayerView = playerView
        // Content and ads render through this same player and surface.
        videoPlayer.setVideoSurfaceView(playerView)
        // On API 24 and lower, the SurfaceView is placed in the media-overlay Z-order.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            imaVideoPlayerView?.setZOrderMediaOverlay(true)
        }
        val audioManager = context.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager

        // The adapter is passed to createAdDisplayContainer as IMA's video ad player, so IMA
        // drives ad playback through videoPlayer.
        imaVideoAdPlayerAdapter = VideoAdPlayerAdapter(videoPlayer, audioManager)
        val adUiContainer = FrameLayout(context)

        val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer, imaVideoAdPlayerAdapter!!)
        val sdksettings = imaSdkFactory.createImaSdkSettings().apply {
            isDebugMode = true
        }
        // The ad UI container does not take focus away from touch input.
        adDisplayContainer.adContainer.touchscreenBlocksFocus = false

        // The loader is bound to this display container. Listeners are attached below, before any
        // requestAds call can happen.
        imaAdsLoader = imaSdkFactory.createAdsLoader(context, sdksettings, adDisplayContainer)

        // Add listener for when ads are loaded.
        // This is asynchronous with requestAds(adsRequest);
        adsLoadedListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
            // Ads were successfully loaded, so get the AdsManager instance.
            // AdsManager has
            // events for ad playback and errors.
            imaAdsManager = adsManagerLoadedEvent.adsManager
            // pastAdTime is local to each loaded manager and adds up the durations of ads already
            // completed in the pod, so that the remaining pod time can be worked out.
            imaAdsManager?.let { adsManager ->
                var pastAdTime = 0.0

                // Attach event and error event listeners.
                adsManager.addAdErrorListener { adErrorEvent ->
                    adsManager.discardAdBreak()
                    // On a playback error the break is dropped and any pending preroll or
                    // fast-forward finish callback still fires, once, so the caller can go on with
                    // content.
                    onPrerollAdsFinished?.let {
                        it.invoke()
                        onPrerollAdsFinished = null
                    }
                    onFastForwardAdsFinished?.let {
                        it.invoke(currentAdBlock?.end)
                        onFastForwardAdsFinished = null
                    }
                    Timber.e("IMA => adErrorEvent errorCode = ${adErrorEvent.error.errorCode}, errorType = ${adErrorEvent.error.errorType}, errorMessage = ${adErrorEvent.error.message}")
                }
                adsManager.addAdEventListener { adEvent ->
                    Timber.e("IMA => adEvent = ${adEvent.type.name}")
                    when (adEvent.type) {
                        AdEvent.AdEventType.LOADED -> {
                            onRequestAdsResult?.let {
                                // Only the first LOADED event reports success. Later LOADED events
                                // for further ads in the pod find the callback already cleared.
                                it.invoke(true, this)
                                onRequestAdsResult = null
                            }

                            val adDescriptionStr = adEvent.ad?.description ?: ""
                            val hasAdDescription = adDescriptionStr.isNotEmpty()
                            // The maximum duration of the pod. It is null when the ad or its pod
                            // info is missing.
                            val maxDuration = adEvent.ad?.adPodInfo?.maxDuration

                            when (requestedAdType) {
                                AdType.FastForward -> {
                                    // A description of "2 5" gives currentAdCount 2 and adCount 5.
                                    val (currentAdCount, adCount) = handleAdCountString(adDescriptionStr)
                                    // Passes -1 as the skip offset at load time, since no progress
                                    // is known yet.
                                    ad.onNext(FastForwardAd(hasAdDescription, -1, currentAdCount, adCount))
                                }
                                AdType.Preroll -> {
                                    // Remaining pod time at load. For example, maxDuration 60 with
                                    // one 15-second ad already completed gives 45. A missing
                                    // maxDuration gives -1.
                                    ad.onNext(PrerollAd(hasAdDescription, maxDuration?.minus(pastAdTime)?.toInt() ?: -1))
                                }
                                else -> {}
                            }
                            // IMA plays nothing until start() is called, so the UI state above is
                            // emitted before playback begins.
                            adsManager.start()
                        }
                        AdEvent.AdEventType.COMPLETED -> {
                            adsManager.currentAd?.let {
                                // Adds the finished ad's duration, so the AD_PROGRESS and LOADED
                                // calculations for the next ad in the pod subtract it.
                                pastAdTime = pastAdTime.plus(it.duration)
                            }
                        }
                        AdEvent.AdEventType.AD_PROGRESS -> {
                            val imaAd = adEvent.ad
                            val adPorgress = adsManager.adProgress
                            val adPodInfo = imaAd?.adPodInfo
                            // A progress event without an ad, progress or pod info is ignored, and
                            // no state is emitted.
                            if (imaAd == null || adPorgress == null || adPodInfo == null) {
                                return@addAdEventListener
                            }
                            val adDescriptionStr: String = imaAd.description
                            // Pod time left minus the ads already done and the current position.
                            // For example, 60 − 15 − 7 (from 7000 ms) gives 38 seconds.
                            val remainingTime = adPodInfo.maxDuration.minus(pastAdTime).minus(adPorgress.currentTimeMs.div(1000))
                            val hasAdDescription = adDescriptionStr.isNotEmpty()
                            // -1.0 means the ad has no skip offset and is passed through
                            // unchanged. Otherwise this gives the seconds until skipping is
                            // allowed, clamped at zero. For example, offset 5.0 at 3000 ms gives
                            // 2.0, and at 6000 ms gives 0.0.
                            val skipOffsetSeconds = if (imaAd.skipTimeOffset == -1.0) -1.0 else imaAd.skipTimeOffset.minus(adPorgress.currentTimeMs.div(1000)).let {
                                if (it <= 0) 0.0 else it
                            }
                            Timber.e("IMA => requestedAdType = $requestedAdType")
                            when (requestedAdType) {
                                AdType.FastForward -> {
                                    val (currentAdCount, adCount) = handleAdCountString(adDescriptionStr)
                                    ad.onNext(FastForwardAd(hasAdDescription, skipOffsetSeconds.toInt(), currentAdCount, adCount))
                                }
                                AdType.Preroll -> {
                                    ad.onNext(PrerollAd(hasAdDescription, remainingTime.toInt()))
                                }
                                else -> {}
                            }
                        }
                        AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                            // Reset so that the next pod's remaining time starts from its full
                            // maximum duration.
                            pastAdTime = 0.0
                            // The manager is destroyed here; the next request brings a new one
                            // through the AdsLoadedListener.
                            adsManager.destroy()
                            when (requestedAdType) {
                                AdType.FastForward -> {
                                    onFastForwardAdsFinished?.let {
                                        // The caller receives the block end, so it can seek past
                                        // the ad block; the value is null if no block is tracked.
                                        it.invoke(currentAdBlock?.end)
                                        onFastForwardAdsFinished = null
                                    }
                                }
                                AdType.Preroll -> {
                                    onPrerollAdsFinished?.let {
                                        it.invoke()
                                        onPrerollAdsFinished = null
                                    }
                                }
                                else -> {}
                            }
                            // Emitted after the finish callbacks have run.
                            ad.onNext(HideAd(true))
                        }
                        AdEvent.AdEventType.LOG -> {
                            // LOG events carry their details in the adData map, and only these
                            // keys are read.
                            val adData = adEvent.adData
                            val message = "AdEvent type = ${adData["type"]}, errorCode = ${adData["errorCode"]}, errorMessage = ${adData["errorMessage"]}, innerError ${adData["innerError"]}"
                            Timber.e("IMA => $message")
                        }
                        else -> {
                        }
                    }
                }

                // Initialize the ads manager.
                val adsRenderingSettings = imaSdkFactory.createAdsRenderingSettings().apply {
                    // Ads render only with the HLS MIME type.
                    setMimeTypes(listOf("application/x-mpegURL"))
                }
                adsManager.init(adsRenderingSettings)
            }
        }.also {
            imaAdsLoader?.addAdsLoadedListener(it)
        }

        // Fires when the ad request itself fails, before any manager exists, and reports false
        // once.
        adErrorListener = AdErrorEvent.AdErrorListener { errorEvent ->
            onRequestAdsResult?.let {
                it.invoke(false, this)
                onRequestAdsResult = null
            }
            Timber.e("IMA => imaAdsLoader failed with an error - errorCode = ${errorEvent.error.errorCode}, errorType = ${errorEvent.error.errorType}, errorMessage = ${errorEvent.error.message}")
        }.also {
            imaAdsLoader?.addAdErrorListener(it)
        }
    }

    /**
     * The IMA-loader listeners, the ads loader and manager, and the ad-URL and VAST subscriptions
     * are dropped here.
     * Pause-ad subscriptions live in vastModuleDisposables and are cleared by hidePauseAd() or
     * release().
     */
    fun tearDown() {
        imaVideoPlayer = null
        imaVideoPlayerView = null
        adsLoadedListener?.let {
            imaAdsLoader?.removeAdsLoadedListener(it)
            adsLoadedListener = null
        }
        adErrorListener?.let {
            imaAdsLoader?.removeAdErrorListener(it)
            adErrorListener = null
        }
        // Cancels in-flight ad-URL and VAST-XML requests so that their handlers do not run after
        // teardown.
        compositeDisposable.clear()
        imaAdsManager?.destroy()
        imaAdsManager = null
        // After the release, setup must run again before another non-linear ad can be requested.
        imaAdsLoader?.release()
        imaAdsLoader = null
        imaVideoAdPlayerAdapter = null
    }

    fun showPreRollAds(
        channelData: ChannelData,
        streamObject: StreamObject,
        startDate: Date,
        isRetry: Boolean,
        onResult: (Boolean, Gt12AdManager) -> Unit,
    ) {
        Timber.e("IMA => showPreRollAds channel = ${channelData.id}, program = ${streamObject.program?.id}")
        // Flags are compared with == false and == true, so a null usesAds or skipAds does not
        // block ads. A retry always skips the preroll.
        if (channelData.usesAds == false || channelData.skipAds == true || isRetry == true) {
            Timber.e("IMA => preroll - channel does not use ads")
            onResult(false, this)
            return
        }
        // Set before the network call so that IMA events for this request are mapped to preroll
        // states.
        requestedAdType = AdType.Preroll
        // Program metadata takes precedence over recording metadata when both are present.
        if (streamObject.program != null) {
            Timber.e("IMA => load preroll ad url event")
            adsService.getEventPreRoll(
                ogcn = channelData.ogcn,
                eventId = streamObject.program.id.toString(),
                date = startDate.toDateTime(),
            )
                .subscribe(
                    {
                        if (it.url.isEmpty()) {
                            Timber.e("IMA => preroll ad url is empty")
                            onResult(false, this)
                        } else {
                            Timber.e("IMA => loaded preroll ad url: ${it.url}")
                            // onResult is passed on and is only answered after IMA loads the ads
                            // or fails.
                            requestNonLinearAds(it.url, onResult)
                        }
                    },
                    { throwable ->     // error
                        Timber.e("IMA => loading preroll ad url failed with message: ${throwable.localizedMessage}")
                        onResult(false, this)
                    }
                )
                .addTo(compositeDisposable)
        } else if (streamObject.recording != null) {
            Timber.e("IMA => load preroll ad url recording")
            adsService.getRecordingPreRoll(
                streamObject.recording!!.jobId,
            )
                .subscribe(
                    {
                        if (it.url.isNullOrEmpty()) {
                            Timber.e("IMA => preroll ad url is empty")
                            onResult(false, this)
                        } else {
                            Timber.e("IMA => loaded preroll ad url: ${it.url}")
                            requestNonLinearAds(it.url, onResult)
                        }
                    },
                    { throwable ->     // error
                        Timber.e("IMA => loading preroll ad url failed with message: ${throwable.localizedMessage}")
                        onResult(false, this)
                    }
                )
                .addTo(compositeDisposable)
        } else {
            // A stream with neither a program nor a recording gets no preroll.
            onResult(false, this)
        }
    }

    fun showFastForwardAds(
        channelData: ChannelData,
        streamObject: StreamObject,
        startSeekPosition: Date,
        onResult: (Boolean, Gt12AdManager) -> Unit,
    ) {
        if (channelData.usesAds == false || channelData.skipAds == true) {
            Timber.e("IMA => ffwd - channel does not use ads")
            onResult(false, this)
            return
        }
        // Finds the first block that strictly contains the seek position: a seek exactly at a
        // block's start or end matches none.
        streamObject.ads.find {
            it.start?.before(startSeekPosition) ?: false && it.end?.after(startSeekPosition) ?: false
        }?.let { adBlock ->
            requestedAdType = AdType.FastForward
            // Seconds from the seek position to the block end. For example, a block ending at
            // 10:05:00 with a seek to 10:04:30 gives 30000 ms, which is 30.
            val maxDuration = adBlock.end?.let {
                val maxDurationMillis = it.time - startSeekPosition.time
                maxDurationMillis.div(1000)
            }
            Timber.e("IMA => maxDuration = $maxDuration")

            if (streamObject.program != null) {
                Timber.e("IMA => load ffwd ad url event")
                maxDuration?.let {
                    adsService.getEventFfwdAd(
                        ogcn = channelData.ogcn,
                        eventId = streamObject.program!!.id.toString(),
                        maxDuration = maxDuration.toInt(),
                        date = startSeekPosition.toDateTime(),
                    )
                        .subscribe(
                            { // subscribe success

                                if (it.url.isNullOrEmpty()) {
                                    Timber.e("IMA => ffwd ad url is empty")
                                    onResult(false, this)
                                } else {
                                    Timber.e("IMA => loaded ffwd ad url: ${it.url}")
                                    requestNonLinearAds(it.url, onResult)
                                }
                            },
                            { throwable ->     // error
                                Timber.e("IMA => loading ffwd ad url failed with message: ${throwable.localizedMessage}")
                                onResult(false, this)
                            }
                        )
                        .addTo(compositeDisposable)
                }
            } else if (streamObject.recording != null) {
                Timber.e("IMA => load ffwd ad url recording")
                maxDuration?.let {
                    adsService.getRecordingFfwdAd(
                        jobId = streamObject.recording!!.jobId,
                        maxDuration = maxDuration.toInt(),
                        date = startSeekPosition.toDateTime(),
                    )
                        .subscribe(
                            { // subscribe success

                                if (it.url.isNullOrEmpty()) {
                                    Timber.e("IMA => ffwd ad url is empty")
                                    onResult(false, this)
                                } else {
                                    Timber.e("IMA => loaded ffwd ad url: ${it.url}")
                                    requestNonLinearAds(it.url, onResult)
                                }
                            },
                            { throwable ->     // error
                                Timber.e("IMA => loading ffwd ad url failed with message: ${throwable.localizedMessage}")
                                onResult(false, this)
                            }
                        )
                        .addTo(compositeDisposable)
                }
            } else {
                onResult(false, this)
            }
        } ?: run {
            // Seeking outside every ad block reports false, and no request is made.
            Timber.e("IMA => ffwd not in any adblock")
            onResult(false, this)
        }
    }

    fun showPauseAd(
        channelData: ChannelData,
        streamObject: StreamObject,
        positionDate: Date,
        onResult: (Boolean, Gt12AdManager) -> Unit,
    ) {
        if (channelData.usesAds == false || channelData.skipAds == true) {
            Timber.e("PauseAd => channel does not use ads")
            onResult(false, this)
            return
        }

        // The URL requests go into vastModuleDisposables, so hidePauseAd or release cancels them.
        requestedAdType = AdType.Pause
        if (streamObject.program != null) {
            adsService.getEventPauseAd(
                ogcn = channelData.ogcn,
                eventId = streamObject.program.id.toString(),
                date = positionDate.toDateTime(),
            )
                .subscribe(
                    {
                        if (it.url.isNullOrEmpty()) {
                            Timber.e("PauseAd => event url is empty")
                            onResult(false, this)
                        } else {
                            Timber.e("PauseAd => loaded event url")
                            // Success is reported later by requestPauseAd, only once the creative
                            // image has loaded.
                            requestPauseAd(it.url, onResult)
                        }
                    },
                    { throwable ->     // error
                        Timber.e("PauseAd => load event url failed with message: ${throwable.localizedMessage}")
                        onResult(false, this)
                    }
                )
                .addTo(vastModuleDisposables)
        } else if (streamObject.recording != null) {
            adsService.getRecordingPauseAd(
                jobId = streamObject.recording!!.jobId,
                date = positionDate.toDateTime(),
            )
                .subscribe(
                    {
                        if (it.url.isNullOrEmpty()) {
                            Timber.e("PauseAd => recording url is empty")
                            onResult(false, this)
                        } else {
                            Timber.e("PauseAd => loaded recording url")
                            requestPauseAd(it.url, onResult)
                        }
                    },
                    { throwable ->     // error
                        Timber.e("PauseAd => load recording url failed with message: ${throwable.localizedMessage}")
                        onResult(false, this)
                    }
                )
                .addTo(vastModuleDisposables)
        }
    }

    fun isPositionInAdBlock(streamObject: StreamObject?, positionDate: Date?): Boolean {
        if (streamObject == null || positionDate == null) {
            return false
        }
        // Start is exclusive and end is inclusive: a position equal to a block's start is outside
        // it, and one equal to its end is inside it.
        return streamObject.ads.find {
            it.start?.before(positionDate) ?: false && positionDate <= it.end
        } != null
    }

    fun checkForAdBlocks(
        channelData: ChannelData,
        streamObject: StreamObject,
        positionDate: Date,
        seekDate: Date?,
        isLive: Boolean,
        isSeeking: Boolean,
    ) {
        // When skipping is enabled and a seek target is known, the target is tested instead of the
        // current position.
        val date = if (channelData.skipAds == true && seekDate != null) seekDate else positionDate
        val currentAdBlock = streamObject.ads.find {
            it.start?.before(date) ?: false && date <= it.end
        }
        // currentAdBlock and isInAdBlock change only when the matching block changes.
        if (this.currentAdBlock != currentAdBlock) {
            this.currentAdBlock = currentAdBlock
            isInAdBlock = currentAdBlock != null
        }
        // skipAds != false admits true and null. The overlay is shown only for non-live playback,
        // when not seeking or after a block was skipped. For example, skipAds true, not live,
        // seeking with skippedAdBlock true still qualifies.
        if (channelData.skipAds != false && !isLive && (!isSeeking || skippedAdBlock)) {
            if (currentAdBlock != null) {     // should contain an ad Block
                // Emits only on a change of state, so repeated position checks do not flood the
                // subject.
                if (ad.value !is TopProductAd) {
                    ad.onNext(TopProductAd())
                }
            } else if (ad.value !is HideAd) {
                ad.onNext(HideAd())
            }
        } else if (ad.value is TopProductAd) {
            ad.onNext(HideAd())
        }
    }

    fun getNextAdBlock(streamObject: StreamObject, positionDate: Date): AdBlocks? {
        // Returns the first block in list order that either starts at or after the position, or
        // contains it with both ends inclusive. The result therefore depends on the order of
        // streamObject.ads.
        return streamObject.ads.find { currentAdBlock ->
            if (currentAdBlock.start != null && currentAdBlock.start >= positionDate) {
                return@find true
            }
            return@find currentAdBlock.start != null && positionDate >= currentAdBlock.start && currentAdBlock.end != null && positionDate <= currentAdBlock.end
        }
    }

    fun skipCurrentAdBlock(channelData: ChannelData, onResult: (Date?) -> Unit) {
        // Skipping needs usesAds not false and skipAds true or null.
        if (channelData.usesAds == false || channelData.skipAds == false) {
            onResult(null)
            return
        }
        currentAdBlock?.let {
            skippedAdBlock = true
            // The block end is handed back as the seek target.
            onResult(it.end)
        }
    }

    fun skipNonLinearAd() {
        imaAdsManager?.skip()
    }

    /**
     * Subscriptions are cleared first so that image or skip-button updates cannot emit after the
     * hide. Then the module is released, Close is tracked, and the finish callback runs once.
     */
    fun hidePauseAd() {
        Timber.e("IMA => hidePauseAd")
        vastModuleDisposables.clear()
        vastModule?.release()
        vastModule?.send(TrackingEvent.Event.Close)
        onPauseAdFinished?.invoke()
        onPauseAdFinished = null
        requestedAdType = AdType.None
        ad.onNext(HideAd(true))
    }

    fun release() {
        onRequestAdsResult = null
        onPauseAdFinished = null
        onFastForwardAdsFinished = null
        onPrerollAdsFinished = null
        // The Close tracking event is sent only when a pause ad is currently shown.
        if (ad.value is PauseAd) {
            vastModule?.release()
            vastModule?.send(TrackingEvent.Event.Close)
        }
        vastModule?.release()
        vastModuleDisposables.clear()
        imaAdsManager?.destroy()
        requestedAdType = AdType.None
        // No HideAd is emitted when a block was skipped. The flag is then reset, so the next
        // release emits it again.
        if (!skippedAdBlock) {
            ad.onNext(HideAd(true))
        }
        skippedAdBlock = false
    }

    /**
     * Pauses both the IMA ad session and the underlying player.
     */
    fun pause() {
        imaAdsManager?.pause()
        imaVideoPlayer?.pause()
    }

    /**
     * Holds ad-URL and VAST-XML requests for preroll and fast-forward ads. Only tearDown clears
     * it.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun requestNonLinearAds(adTagUrl: String, onResult: (Boolean, Gt12AdManager) -> Unit) {
        // Stored for the loader listeners in setup, which report the outcome.
        onRequestAdsResult = onResult
        vastService.getVastXml(adTagUrl)
            .subscribe(
                {
                    // An empty VAST body skips IMA and fires the pending finish callback for the
                    // requested type, with null as the date for fast-forward.
                    if (it.body().isNullOrEmpty()) {
                        Timber.e("IMA => vast-xml is empty")
                        // execute afterCallbacks
                        when (requestedAdType) {
                            AdType.Preroll -> {
                                if (onPrerollAdsFinished != null) {
                                    onPrerollAdsFinished?.invoke()
                                    onPrerollAdsFinished = null
                                }
                            }
                            AdType.FastForward -> {
                                if (onFastForwardAdsFinished != null) {
                                    onFastForwardAdsFinished?.invoke(null)
                                    onFastForwardAdsFinished = null
                                }
                            }
                            else -> {}
                        }
                    } else {
                        Timber.e("IMA => vast-xml successfully loaded start IMA-SDK")
                        // Create an AdsRequest object and request ads.
                        val request = imaSdkFactory.createAdsRequest().apply {
                            // The VAST XML is passed inline, so IMA parses the fetched response
                            // rather than requesting an ad tag.
                            setAdsResponse(it.body()!!)
                        }
                        // The result arrives asynchronously on the listeners registered in setup.
                        imaAdsLoader?.requestAds(request)
                    }
                },
                {     // error
                    Timber.e("IMA => failed to load vast-xml")
                    // A failed VAST fetch reports false directly, without going through IMA.
                    onResult(false, this)
                }
            )
            .addTo(compositeDisposable)
    }

    private fun requestPauseAd(adTagUrl: String, onResult: (Boolean, Gt12AdManager) -> Unit) {
        Timber.e("PauseAd => requestPauseAd adTagUrl = $adTagUrl")
        // The handler is subscribed to vast before load() is called at the end, so it is in place
        // when loading starts.
        val vastLoader = VastLoader(adTagUrl, vastService)
        vastLoader.vast
            .subscribe(
                { vast: Vast ->
                    vastModule = VastModule(vast, vastService)
                    vastModule?.image?.subscribe(
                        {
                            Timber.e("PauseAd => vastModule loaded image = $it")
                            // Success is reported only after the image loads. The PauseAd starts
                            // without a skip button, and then the CreativeView and timed tracking
                            // events are sent.
                            onResult(true, this)
                            ad.onNext(PauseAd(it, false))
                            vastModule?.send(TrackingEvent.Event.CreativeView)
                            vastModule?.sendTimedEvents()
                        },
                        { throwable ->
                            Timber.e("PauseAd => image subscribe failed with message: ${throwable.localizedMessage}")
                            onResult(false, this)
                        }
                    )?.addTo(vastModuleDisposables)

                    // Each skip-button signal re-emits the current PauseAd with the button shown.
                    // It is ignored if the state is no longer a PauseAd.
                    vastModule?.showSkipButton?.subscribe(
                        {
                            (ad.value as? PauseAd)?.let {
                                ad.onNext(PauseAd(it.image, true))
                            }
                        },
                        { throwable ->
                            Timber.e("PauseAd => showSkipButton subscribe failed with message: ${throwable.localizedMessage}")
                        }
                    )?.addTo(vastModuleDisposables)

                    // Image loading starts only after both subscriptions are attached.
                    vastModule?.loadImage()
                },
                { throwable ->
                    Timber.e("PauseAd => vast subscribe failed with message: ${throwable.localizedMessage}")
                    onResult(false, this)
                }
            )?.addTo(vastModuleDisposables)
        vastLoader.load()
    }

    // Handle Ad Count String from description
    // returns Pair(currentAdCount: Int, adsCount: Int)
    private fun handleAdCountString(str: String): Pair<Int, Int> {
        // "2 5" gives (2, 5). "Ad 2 of 5" splits into four parts and gives (0, 0), as does an
        // empty string, which splits into one part.
        val list = str.split(" ")
        return if (list.size == 2 && TextUtils.isDigitsOnly(list[0]) && TextUtils.isDigitsOnly(list[1])) {
            Pair(list[0].toInt(), list[1].toInt())
        } else {
            Pair(0, 0)
        }
    }

    /**
     * Stores one callback, replacing any earlier one. It is cleared after it fires, or by release.
     */
    fun afterFastForwardAdsFinished(onFinished: (Date?) -> Unit) {
        onFastForwardAdsFinished = onFinished
    }

    /**
     * Fired and cleared by hidePauseAd; release clears it without firing it.
     */
    fun afterPauseAdFinished(onFinished: () -> Unit) {
        onPauseAdFinished = onFinished
    }

    /**
     * Fired and cleared on ALL_ADS_COMPLETED, on an ad error, or on an empty VAST body during a
     * preroll.
     */
    fun afterPrerollAdsFinished(onFinished: () -> Unit) {
        onPrerollAdsFinished = onFinished
    }

}
