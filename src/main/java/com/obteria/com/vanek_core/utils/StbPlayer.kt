/*
 * Controls playback on a remote set-top box and reports the box's state through the reactive
 * player interface. Publishing an STB device to remoteDevice runs setupSubscriptions, which
 * republishes the current content, starts polling through getRemoteStream, and runs 500 ms timers
 * that advance an estimated position and feed PositionUpdater. Each poll response updates
 * approximateStreamPosition and playerState and sends a content description through
 * StreamingManager, whose result lands in streamContent for seeking and the live check. Play,
 * pause and seek are RemoteService requests keyed by the device serial; startPlayback first turns
 * the stream off, and stop and cleanup end the subscriptions.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.util.Log
import android.view.SurfaceView

import androidx.media3.exoplayer.ExoPlayer

import com.obteria.com.vanek_core.infrastructure.RemoteService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.remote.StreamType
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import timber.log.Timber

/**
 * As a singleton, every subject below is shared by everything that injects this player from the
 * same component.
 */
@Singleton
class StbPlayer @Inject constructor(
    private var context: Context,
    streamingManager: StreamingManager,
    val apiService: RemoteService
) : BasePlayer(streamingManager), PlayerAssetSelection {

    private val TAG = this.javaClass.simpleName

    /**
     * Logs at error level under TAG, which is taken from the runtime class's simple name.
     */
    private fun logE(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    /**
     * playerState stores the Int value rather than the enum, so checks compare against .value,
     * with 0 for playing and 1 for paused.
     */
    enum class PlayState(val value: Int) {
        PLAYING(0),
        PAUSED(1)
    }

    /**
     * Passed to RemoteService.getRemoteStream on every call except the first, which passes 0
     * instead.
     */
    private val TIME_OUT_VAL_SECONDS = 10

    /**
     * This is the estimated current playback time on the box. Each poll response and each TV seek
     * sets it, and it then advances by 500 ms every half second while playing.
     */
    internal val approximateStreamPosition = BehaviorSubject.create<DateTime>()
    override val streamStatus: StreamingStatusJson? = null


    override val error: Subject<PlayerError> = BehaviorSubject.create()
    override val playerAssets: BehaviorSubject<Resource<PLayerAssets>>? = null


    override var tDuration: Subject<Long> = BehaviorSubject.createDefault(0L)
    /**
     * Filled only from streamingManager.streamContentSubject after a content update is requested,
     * and never with StreamingContentTypeOff; setPosition and isLiveStreaming branch on it.
     */
    internal val streamContent: BehaviorSubject<StreamingContentType> = BehaviorSubject.create()
    /**
     * Publishing a device here starts or stops remote tracking, and its serial is the key for
     * every RemoteService call.
     */
    val remoteDevice = BehaviorSubject.create<RemoteDevice>()
    /**
     * Carries content descriptions that come from the box or from local state.
     * distinctUntilChanged in setupSubscriptions stops a repeated equal description from
     * triggering another StreamingManager update.
     */
    private val mediaInfoStreamContent = PublishSubject.create<StreamingManager.MediaStatusContentType>()
    /**
     * Starts as PLAYING, so isPlaying and isInitialized report true before the box has answered.
     */
    private val playerState = BehaviorSubject.createDefault(PlayState.PLAYING.value)
    override var streamingSeekbar: Subject<StreamingSeekbar> = BehaviorSubject.createDefault(StreamingSeekbar.min)
    override var isBufferingObservable: Subject<Boolean> = PublishSubject.create()
    /**
     * 16:9, about 1.778.
     */
    override var aspectRatioObservable: Subject<Double> = BehaviorSubject.createDefault(16.0 / 9.0)
    override var playCompletedEvent: Subject<StreamCompletedEvent> = PublishSubject.create<StreamCompletedEvent>()
    override var tPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
    override var tPositionUTC: Subject<Long> = BehaviorSubject.createDefault(0L)
    override var tMinPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
    override var tMaxPosition: Subject<Long> = BehaviorSubject.createDefault(0L)
    override var tBufferedDuration: Subject<Long> = BehaviorSubject.createDefault(0L)
    override val hideThumbnail: Subject<Boolean> = BehaviorSubject.createDefault(false)
    override val remoteDeviceName: Subject<String> = BehaviorSubject.createDefault("")
    override val playerCompletable: BehaviorSubject<Completable> = BehaviorSubject.create<Completable>()
    override val playerThrowable: Subject<Throwable> = BehaviorSubject.create()
    override var playerInfo: Subject<PlayerInfo> = BehaviorSubject.create()

    override fun processPlayerAssets() {
    }



    /**
     * Each getter casts the subject back to BehaviorSubject to read its latest value. Because the
     * subjects are var, replacing one with another kind of Subject makes the getter return 0.
     */
    override val utcPosition: Long
        get() = (tPositionUTC as? BehaviorSubject<Long>)?.value ?: 0L
    override val position: Long
        get() = (tPosition as? BehaviorSubject<Long>)?.value ?: 0L
    override val minPosition: Long
        get() = (tMinPosition as? BehaviorSubject<Long>)?.value ?: 0L
    override val maxPosition: Long
        get() = (tMaxPosition as? BehaviorSubject<Long>)?.value ?: 0L

    override val duration: Long
        get() = 0L

    override val isAssetsEnabled = false

    // live while the current tv (or else radio) program has not ended yet
    override val isLiveStreaming: Boolean
        get() =
            ((streamContent.value as? StreamingContentTypeTv)?.program?.actualEndDate
                ?: (streamContent.value as? StreamingContentTypeRadio)?.program?.actualEndDate)
                ?.after(DateTime.now(DateTimeZone.UTC).toDate()) == true


    override val isInitialized: Boolean
        get() {
            // True only while playerState holds 0 (PLAYING), so a paused box makes this false even
            // while tracking runs.
            val current = playerState.value
            return current != null && current == 0
        }

    /**
     * Assigned in init from playerState. The map does not filter repeats, so every poll response
     * emits again.
     */
    override var isPlaying: Observable<Boolean>
    override var isContentOpened: Observable<Boolean> = Observable.just(false)
    override var aspectRatio = 16.0 / 9.0

    private var mediaStreamContentDisposable: Disposable? = null
    private var remoteDeviceDisposable: Disposable? = null
    private var deviceDisposable: Disposable? = null
    private var timeIntervalDisposable: Disposable? = null
    private var getRemoteStreamDisposable: Disposable? = null
    private var intervalDisposable: Disposable? = null
    private var positionDisposable: Disposable? = null

    internal val liveOffsetMs = 15_000L

    /**
     * Nullable and replaced by startPlayback; the !! in setupSubscriptions and startPlayback
     * assumes it is never set to null.
     */
    internal var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    private val testSubject = PublishSubject.create<Int>()
    override val assetSelection: PlayerAssetSelection = this

    init {
        Timber.e("INIT StbPlayer !!!!!!!!!!!!1111111elf")
        isBufferingObservable.onNext(false)
        // switchMap over a just() with subscribeOn(Schedulers.io()) moves the handling of each
        // device onto an io thread, and a newer device replaces one still waiting.
        remoteDevice
            .switchMap { remoteDevice ->
                Observable
                    .just(remoteDevice)
                    .subscribeOn(Schedulers.io())
                    .map { it }
            }.subscribe(
                { device ->
                    Timber.e("remoteDevice.switchMap.subscribe, " + device.name)
                    // The display name falls back to the serial, then to "Unknown".
                    remoteDeviceName.onNext(device.name ?: device.serial ?: "Unknown")
                    // Only set-top boxes start tracking. A later non-STB device is handled by the
                    // remoteDevice subscription made in setupSubscriptions, which stops the timers
                    // and the interval ping.
                    if (device.isSTB)
                        setupSubscriptions()
                }, {
                    logE("stbPlayer-remoteDevice.switchMap : ${it.stackTrace}")
                })

        isPlaying = playerState.map { it == PlayState.PLAYING.value }
    }

    /**
     * May run again for every STB device emitted, so each disposable is disposed before it is
     * replaced, keeping one active subscription of each kind.
     */
    private fun setupSubscriptions() {
        Timber.e("setupSubscriptions")

        mediaStreamContentDisposable?.dispose()
        // For each new description, this subscribes for the first non-Off value of
        // streamContentSubject before calling updateContent, so a value published by that update
        // is not missed. It then copies that value into streamContent.
        mediaStreamContentDisposable = mediaInfoStreamContent.distinctUntilChanged().subscribe(
            { type ->
                streamingManager.streamContentSubject
                    .filter { contentType -> contentType !is StreamingContentTypeOff }
                    .take(1)
                    .subscribe(
                        {
                            // Each newly arrived content resets hideThumbnail to false.
                            hideThumbnail.onNext(false)
                            streamContent.onNext(it)
                        },
                        { e ->
                            logE("stream content error", e)
                        }
                    )
                streamingManager.updateContent(type)
            },
            { e ->
                logE("stream content error", e)
            }
        )

        remoteDeviceDisposable?.dispose()
        // remoteDevice is a BehaviorSubject, so this runs at once with the current serial and
        // again for every later device. It is added to compositeDisposable, so stop and
        // startPlayback end it as well.
        remoteDeviceDisposable = remoteDevice.switchMap { remoteDevice ->
            Observable
                .just(remoteDevice.serial)
        }.subscribe({ serial ->
            val device = remoteDevice.value
            // A missing or non-STB device stops the start-up timer and all periodic updates, but
            // leaves any running poll request alone.
            if (device == null || !device.isSTB) {
                deviceDisposable?.dispose()
                timeIntervalDisposable?.dispose()
                intervalDisposable?.dispose()
                positionDisposable?.dispose()
                return@subscribe
            }

            // republish the current content, and wait before asking the box for its state
            var delayTime = 2
            // For example, live TV with no program publishes ContentTypeTv(channel id, 0UL, Live)
            // and waits 2 s. Content of any other type publishes nothing and polls at once.
            when (val content = streamingManager.streamContentSubject.value) {
                is StreamingContentTypeTv -> {
                    // live takes priority over instantRestart, and the type is Replay only when
                    // both are false.
                    val streamType = if (content.live) StreamType.Live
                    else if (content.instantRestart) StreamType.InstantRestart
                    else StreamType.Replay
                    mediaInfoStreamContent.onNext(StreamingManager.ContentTypeTv(content.channel.id,
                        content.program?.id ?: 0UL, streamType))
                }
                is StreamingContentTypeRadio -> mediaInfoStreamContent.onNext(StreamingManager.ContentTypeRadio(content.channel.id))
                is StreamingContentTypeRecording -> mediaInfoStreamContent.onNext(StreamingManager.ContentTypePVR(content.recording.jobId))
                else -> delayTime = 0
            }
            Timber.e("remoteDevice serial = $serial")
            deviceDisposable?.dispose()
            // The first poll after a device change is not a firstCall, so it passes
            // TIME_OUT_VAL_SECONDS.
            deviceDisposable =
                Single.timer(delayTime.toLong(),
                    TimeUnit.SECONDS).subscribe({
                    getRemoteStream(serial, false)
                }, {
                    logE("ERROR!1n")
                })
            timeIntervalDisposable?.dispose()
            // combineLatest emits on every tick and on every isPlaying emission, each time pairing
            // them with the latest playing flag.
            timeIntervalDisposable = Observable.combineLatest(
                Observable.interval(
                    0,
                    500,
                    TimeUnit.MILLISECONDS
                ),
                isPlaying, BiFunction<Long, Boolean, Pair<Long, Boolean>> { t1, t2 -> Pair(t1, t2) }
            )
                .subscribeOn(Schedulers.computation())
                .subscribe({ (_, isPlaying) ->
                    if (isPlaying)
                        // Nothing advances until a poll response or a seek has set a first value.
                        approximateStreamPosition.value?.let { approximateStreamPosition.onNext(it.plus(500)) } // simulate live transcoder, every 0.5s to position add 500ms
                }, { e ->
                    logE("calculate approximate stream position", e)
                })
            // The approximate position becomes the player's info (position, duration) every 500 ms.
            positionDisposable?.dispose()
            positionDisposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS).subscribe(PositionUpdater(this)) { e -> logE("player info", e) }
        }, { e ->
            logE("remote device update", e)
        }).addTo(compositeDisposable!!)
    }


    /**
     * Requests the current stream state of the box with serial snr; firstCall only changes the
     * timeout argument to 0. snr must not be null, because the !! throws otherwise, and
     * startPlayback passes an empty string when no device is set.
     */
    internal fun getRemoteStream(snr: String?, firstCall: Boolean) {
        Timber.e("getRemoteStream")


        // Disposing first means only the newest request stays subscribed.
        getRemoteStreamDisposable?.dispose()
        // each finished request immediately asks for the next state
        getRemoteStreamDisposable = apiService.getRemoteStream(snr!!, if (firstCall) 0 else TIME_OUT_VAL_SECONDS).subscribeOn(Schedulers.io()).doOnSuccess {
            getRemoteStream(snr, false)
        }.doOnError {
            getRemoteStream(snr, false)
        }.subscribe { remoteStreamData, e ->
            if (remoteStreamData != null) {
                Timber.e("remoteStreamData = $remoteStreamData")
                // The box's timestamp becomes the new base for the estimated position, replacing
                // the locally advanced value.
                approximateStreamPosition.onNext(remoteStreamData.timeStamp.toDateTime())
                playerState.onNext(if (remoteStreamData.isPlaying) PlayState.PLAYING.value else PlayState.PAUSED.value)

                // Only "tv", "pvr" and "radio" are mapped, and a missing channel or job id becomes
                // 0. Any other type leaves the content unchanged.
                when (remoteStreamData.type) {
                    "tv" -> mediaInfoStreamContent.onNext(StreamingManager.ContentTypeTv(remoteStreamData.channelId
                        ?: 0, remoteStreamData.eventId, remoteStreamData.remoteStreamType))
                    "pvr" -> mediaInfoStreamContent.onNext(StreamingManager.ContentTypePVR(remoteStreamData.jobId
                        ?: 0))
                    "radio" -> mediaInfoStreamContent.onNext(StreamingManager.ContentTypeRadio(remoteStreamData.channelId
                        ?: 0))
                }

                intervalDisposable?.dispose()
                // Restarted on every response. The first ping comes 500 ms later and then every
                // 1000 ms, using whatever serial remoteDevice holds at that tick.
                intervalDisposable =
                    Observable.interval(500,
                        1000,
                        TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe { // ping state every 1s
                        remoteDevice.value?.serial?.let { getRemoteStream(it, false) }
                    }
            }
            // Errors are only logged here, because the doOnError above has already issued the next
            // request.
            if (e != null) {
                Timber.e("getRemoteStream failed!, stacktrace = ${e.localizedMessage}")
            }
        }
    }

    /**
     * Sends pause for the current device. playerState changes only after the box answers with a
     * response, and nothing is sent when there is no serial.
     */
    override fun pause() {
        remoteDevice.value?.serial?.run {
            val disposable = apiService.pauseRemoteStream(this).subscribeOn(Schedulers.io()).subscribe { response, e ->
                if (response != null) {
                    playerState.onNext(PlayState.PAUSED.value)
                }
                if (e != null) {
                    Timber.e(e.localizedMessage)
                }
            }
            compositeDisposable?.add(disposable)
        }
    }

    /**
     * Follows the same pattern as pause: playerState becomes PLAYING only once the box has
     * confirmed.
     */
    override fun play() {
        remoteDevice.value?.serial?.run {
            val disposable = apiService.playRemoteStream(this).subscribeOn(Schedulers.io()).subscribe { response, e ->
                if (response != null) {
                    playerState.onNext(PlayState.PLAYING.value)
                }
                if (e != null) {
                    Timber.e(e.localizedMessage)
                }
            }
            compositeDisposable?.add(disposable)
        }
    }

    override fun setVolume(vol: Float) {

    }

    /**
     * clear rather than dispose keeps compositeDisposable usable, but it also ends the device
     * subscription from setupSubscriptions. The ContentTypeOff reaches
     * StreamingManager.updateContent, while streamContent keeps its last non-Off value.
     */
    override fun stop() {
        Timber.e("STBPLAYER STOPPED !!!!!!")
        getRemoteStreamDisposable?.dispose()
        intervalDisposable?.dispose()
        compositeDisposable?.clear()
        mediaInfoStreamContent.onNext(StreamingManager.ContentTypeOff())
    }

    /**
     * millis is an offset into the content. For TV whose program started at 20:00:00 UTC, millis
     * 90000 seeks to 20:01:30, which is set as the estimated position before the request is sent.
     * For recordings, millis is sent in whole seconds, so 90500 becomes 90. Radio only calls
     * onFinished. Off content, other content and TV without a start date never call onFinished,
     * and without a serial nothing happens.
     */
    override fun setPosition(millis: Long, onFinished: () -> Unit) {
        remoteDevice.value?.serial?.let { serial ->
            Timber.e("seekToTime, serial = $serial")

            streamContent.value?.run {
                when (this) {
                    is StreamingContentTypeTv -> {
                        this.program?.actualStartDate?.let { startTime ->
                            val time = DateTime.now(DateTimeZone.UTC)
                                .withMillis(startTime.time + millis)
                            Timber.e("seekToTime, type tv, time = $time")
                            approximateStreamPosition.onNext(time)
                            val disposable = apiService.startChannelRemoteStream(serial,
                                RemoteService.RemoteChannelData(channel.id, time)).subscribe { _, e ->
                                onFinished()
                                if (e != null) {
                                    logE(e.localizedMessage)
                                }
                            }
                            compositeDisposable?.add(disposable)
                        }
                    }
                    is StreamingContentTypeRecording -> {
                        val disposable = apiService.startRecordingRemoteStream(serial,
                            RemoteService.RemoteRecordingData(recording.jobId, (millis / 1000).toInt())).subscribe { _, e ->
                            onFinished()
                            if (e != null) {
                                logE(e.localizedMessage)
                            }
                        }
                        compositeDisposable?.add(disposable)
                    }
                    is StreamingContentTypeRadio -> {
                        onFinished()
                        Timber.e("Radio has not timeshift yet")
                    }
                    is StreamingContentTypeOff -> Timber.e("something went wrong, StreamingContentTypeOff")
                    is StreamingContentType -> Timber.e("something went wrong, StreamingContentType")
                    else -> Timber.e("something went wrong")
                }
            }
        }
    }

    override fun setUTCPosition(millis: Long) {
        val time = DateTime.now().withMillis(millis)
        Timber.e("setUTCPosition to $time")
    }

    override fun setPosition(dateTime: DateTime) {
        TODO("Not yet implemented")
    }

    override fun open(playerStreamData: StreamObject): Completable {
        return Completable.complete()
    }

    override fun open(url: String, cookie: String, progress: Int): Completable {
        return Completable.complete()
    }

    override fun open(url: String, startPosition: DateTime?, drmToken: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Asks StreamingManager to turn the stream off first, then runs the same start block on the
     * main thread whether that request succeeded or failed.
     */
    override fun startPlayback(streamingContentType: StreamingContentType?, streamObjectResource: Resource<StreamObject>?, switchedStreamDuringPlayback: Boolean) {
        Timber.e("startPlayback")
        // Replacing compositeDisposable disposes earlier play, pause, seek and device
        // subscriptions. It then runs StartPlaybackAction and polls with firstCall set, so the
        // timeout argument is 0.
        val startPlaybackStart = {
            compositeDisposable?.dispose()
            compositeDisposable = CompositeDisposable()
            StartPlaybackAction(streamingContentType, this).invoke()
            getRemoteStream(remoteDevice.value?.serial ?: "", true)
        }
        streamingManager.sendStreamOff()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                startPlaybackStart()
            }, {
                startPlaybackStart()
            }).addTo(compositeDisposable!!)
    }

    override fun selectSleeptimer(id: Int) {}

    override fun setup(context: Context, view: SurfaceView, exoPlayer: ExoPlayer?, imaVideoPlayerView: SurfaceView?) {
    }

    /**
     * Disposes each held disposable but not compositeDisposable, so play, pause and seek requests
     * already added keep running.
     */
    override fun cleanup() {
        getRemoteStreamDisposable?.dispose()
        intervalDisposable?.dispose()

        mediaStreamContentDisposable?.dispose()
        remoteDeviceDisposable?.dispose()
        deviceDisposable?.dispose()
        timeIntervalDisposable?.dispose()
        positionDisposable?.dispose()
    }

    /**
     * Only playerInfo is reset to a PlayerInfo of zeros and false; the position subjects keep
     * their values.
     */
    override fun reset() {
        playerInfo.onNext(PlayerInfo(0L, 0L, false))
    }

    override fun release() {
    }

    override fun selectVideo(index: Int) {}

    override fun selectAudio(language: String) {}

    override fun selectSubtitle(index: Int) {}

    override fun changeQuality(settings: StreamingSettingQuality) {}

    override fun commitSelection() {}

    override fun clearSelection() {}
}
