/*
 * Stands in for a real player by implementing BasePlayer and PlayerAssetSelection with no playback
 * engine behind it. Setup, startPlayback and the cookie-based open log an error. Most other
 * commands do nothing. Position and duration values report zero, and the flags report false. Most
 * observable state is a BehaviorSubject created without a seed value, so subscribers receive
 * nothing because this class never pushes values. Asset selection calls resolve back to this same
 * object.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.util.Log
import android.view.SurfaceView

import androidx.media3.exoplayer.ExoPlayer

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import org.joda.time.DateTime

// Placeholder player that only logs errors and does no playback.
class PlayerImpl(streamingManager: StreamingManager) : BasePlayer(streamingManager), PlayerAssetSelection {

    /**
     * Unseeded BehaviorSubject: a new subscriber gets no PlayerInfo until something calls onNext,
     * and this class never does.
     */
    override var playerInfo: Subject<PlayerInfo> = BehaviorSubject.create()

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    private val TAG = this.javaClass.simpleName
    private val ERROR_MSG =
        "This Player is only a placeholder. Please instantiate a working player!"

    /**
     * Runs on every construction, so each instance leaves an error entry in logcat.
     */
    init {
        Log.e(TAG, "THIS CLASS IS ONLY INSTANTIATED AS A PLACEHOLDER")
    }

    /**
     * Ignores the context, view and both optional players, so nothing is attached to the
     * SurfaceView.
     */
    override fun setup(context: Context, view: SurfaceView, exoPlayer: ExoPlayer?, imaVideoPlayerView: SurfaceView?) {
        Log.e(TAG, "setup, $ERROR_MSG")
    }

    override fun open(url: String, startPosition: DateTime?, drmToken: String?) {
        TODO("Not yet implemented")
    }

    override var isBufferingObservable: Subject<Boolean> = BehaviorSubject.create()


    override fun startPlayback(streamingContentType: StreamingContentType?, streamObjectResource: Resource<StreamObject>?, switchedStreamDuringPlayback: Boolean) {
        Log.e(TAG, "startPlayback, $ERROR_MSG")
    }

    /**
     * Completes at once, so any Rx chain waiting on this open carries on without content being
     * opened.
     */
    override fun open(playerStreamData: StreamObject): Completable {
        return Completable.complete()
    }

    /**
     * Typed as Observable but backed by an unseeded BehaviorSubject that nothing feeds.
     */
    override var isContentOpened: Observable<Boolean> = BehaviorSubject.create()
    override var playCompletedEvent: Subject<StreamCompletedEvent> = BehaviorSubject.create()

    override var aspectRatioObservable: Subject<Double> = BehaviorSubject.create()

    /**
     * Position, UTC position, duration and both bounds all report 0, so any range built from them
     * is empty.
     */
    override val position: Long
        get() = 0L

    override val utcPosition: Long
        get() = 0L

    override val duration: Long
        get() = 0L

    override val minPosition: Long
        get() = 0L

    override val maxPosition: Long
        get() = 0L

    override var aspectRatio: Double = 0.0

    override fun cleanup() {}

    override fun play() {}

    override fun pause() {}

    override fun setVolume(vol: Float) {}

    override fun stop() {}

    override fun release() {}

    override fun reset() {}

    override fun selectAudio(language: String) {

    }

    override fun selectSubtitle(index: Int) {

    }

    override fun selectVideo(index: Int) {

    }

    override fun setUTCPosition(millis: Long) {

    }

    override val isLiveStreaming: Boolean = false

    override var isPlaying: Observable<Boolean> = BehaviorSubject.create()

    override val isInitialized: Boolean = false


    /**
     * Null instead of a subject, so callers must null-check before subscribing.
     */
    override val playerAssets: BehaviorSubject<Resource<PLayerAssets>>? = null

    /**
     * Returns this instance, so selection calls made through assetSelection reach the empty
     * methods of this same class.
     */
    override val assetSelection: PlayerAssetSelection
        get() = this

    override fun setPosition(millis: Long, onFinished: () -> Unit) {

    }

    override val isAssetsEnabled: Boolean = false

    override val streamStatus: StreamingStatusJson? = null




    /**
     * Seeded with false, so each subscriber immediately receives false.
     */
    override val hideThumbnail: Subject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Seeded with an empty string that each new subscriber receives at once.
     */
    override val remoteDeviceName: Subject<String> = BehaviorSubject.createDefault("")

    override var tPosition: Subject<Long> = BehaviorSubject.create()

    override var tPositionUTC: Subject<Long> = BehaviorSubject.create()

    override var tDuration: Subject<Long> = BehaviorSubject.create()

    override var tMinPosition: Subject<Long> = BehaviorSubject.create()

    override var tMaxPosition: Subject<Long> =
        BehaviorSubject.create()

    override var tBufferedDuration: Subject<Long> =
        BehaviorSubject.create()

    override val playerCompletable: Subject<Completable> = BehaviorSubject.create()


    override fun clearSelection() {

    }

    override fun commitSelection() {

    }

    override val error: Subject<PlayerError> = BehaviorSubject.create()

    /**
     * Replays StreamingSeekbar.min to every new subscriber.
     */
    override var streamingSeekbar: Subject<StreamingSeekbar> = BehaviorSubject.createDefault(StreamingSeekbar.min)

    override fun processPlayerAssets() {

    }

    override fun selectSleeptimer(id: Int) {

    }

    /**
     * Logs, then completes at once without reading url, cookie or progress.
     */
    override fun open(url: String, cookie: String, progress: Int): Completable {
        Log.e(TAG, "open, $ERROR_MSG")
        return Completable.complete()
    }

    override fun changeQuality(settings: StreamingSettingQuality) {

    }

    override val playerThrowable: Subject<Throwable> = BehaviorSubject.create()

    override fun setPosition(dateTime: DateTime) {
        TODO("Not yet implemented")
    }
}
