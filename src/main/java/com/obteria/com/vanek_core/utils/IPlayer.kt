/*
 * Declares a video player wrapper. setup binds it to a context, a surface and an optional
 * ExoPlayer. The open overloads or startPlayback load a stream, which play, pause, setPosition and
 * stop then control, while release, cleanup and reset tear it down. State is offered two ways:
 * plain getters for synchronous reads, and RxJava Subjects and Observables for buffering,
 * positions, errors and completion.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.view.SurfaceView

import androidx.media3.exoplayer.ExoPlayer

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.Subject

import org.joda.time.DateTime

interface IPlayer {
    /**
     * Subjects let the implementation push values while consumers subscribe to the same object.
     */
    var isBufferingObservable: Subject<Boolean>
    val assetSelection: PlayerAssetSelection
    var streamingSeekbar: Subject<StreamingSeekbar>
    var playerInfo: Subject<PlayerInfo>
    var isContentOpened: Observable<Boolean>
    var isPlaying: Observable<Boolean>
    /**
     * Emits Completable values rather than completing itself, so subscribers get a new Completable
     * with each emission.
     */
    val playerCompletable: Subject<Completable>
    var playCompletedEvent: Subject<StreamCompletedEvent>
    val isLiveStreaming: Boolean
    var aspectRatio: Double
    var aspectRatioObservable: Subject<Double>
    val duration: Long
    val minPosition: Long
    val maxPosition: Long
    val position: Long
    val utcPosition: Long
    val isInitialized: Boolean
    val streamStatus: StreamingStatusJson?
    var tBufferedDuration: Subject<Long>
    /**
     * These subjects stream the values that the position and duration getters return
     * synchronously.
     */
    var tPositionUTC: Subject<Long>
    var tMaxPosition: Subject<Long>
    var tMinPosition: Subject<Long>
    var tPosition: Subject<Long>
    var tDuration: Subject<Long>
    val error: Subject<PlayerError>
    val hideThumbnail: Subject<Boolean>
    val playerThrowable: Subject<Throwable>
    val remoteDeviceName: Subject<String>
    val isAssetsEnabled: Boolean

    fun stop()
    fun play()
    /**
     * Returns a Completable that signals when opening ends or fails. The progress argument is -1
     * when the caller omits it.
     */
    fun open(url: String, cookie: String, progress: Int = -1): Completable
    /**
     * Unlike the other open overloads, this one returns nothing, so the call itself gives no
     * completion signal.
     */
    fun open(url: String, startPosition: DateTime? = null, drmToken: String?)
    fun pause()
    fun release()
    fun cleanup()
    fun setVolume(vol: Float)
    /**
     * onFinished defaults to a no-op, so callers that don't care when seeking ends can omit it.
     */
    fun setPosition(millis: Long, onFinished: () -> Unit = {})
    fun setPosition(dateTime: DateTime)
    fun setUTCPosition(millis: Long)
    fun open(playerStreamData: StreamObject): Completable
    /**
     * exoPlayer and imaVideoPlayerView are nullable, so callers may pass only the main
     * SurfaceView.
     */
    fun setup(
        context: Context,
        view: SurfaceView,
        exoPlayer: ExoPlayer?,
        imaVideoPlayerView: SurfaceView?
    )

    fun startPlayback(
        streamingContentType: StreamingContentType?,
        streamObjectResource: Resource<StreamObject>?,
        switchedStreamDuringPlayback: Boolean
    )

    fun changeQuality(settings: StreamingSettingQuality)
    fun reset()
}
