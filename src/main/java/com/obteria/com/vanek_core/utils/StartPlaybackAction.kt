/*
 * Starts remote playback of a piece of streaming content and is run as a plain no-argument
 * function. It first publishes the content on the player's streamContent subject, then picks a
 * start request by content kind: a channel stream for TV and radio, a recording stream for
 * recordings. Each request is sent for the serial of the player's current remote device and
 * subscribed on the IO scheduler, and a failed or unsuccessful response pushes a PlayerError to
 * the player's error subject. The subscription is added to the player's composite disposable.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.infrastructure.RemoteService
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected.
 */
internal class StartPlaybackAction(private val streamingContentType: StreamingContentType?,
                                  private val stream: StbPlayer) : () -> Unit {

    override fun invoke() {
        // Null content is not published, so streamContent subscribers only receive real content.
        streamingContentType?.let {
            stream.streamContent.onNext(streamingContentType)
        }
        var error = PlayerError(null)
        var disposable: Disposable? = null
        when (streamingContentType) {
            is StreamingContentTypeTv -> {
                // With no remote device or no serial, no request is made and disposable stays
                // null.
                stream.remoteDevice.value?.serial?.let { serialNumber ->
                    val start = if (streamingContentType.isLiveStreaming)
                        // Live TV starts now in UTC; otherwise it starts at the program's actual
                        // start plus startPosition in milliseconds, for example 20:00 plus 300000
                        // gives 20:05. It falls back to now when the program or its start date is
                        // missing.
                        DateTime.now(DateTimeZone.UTC)
                    else
                        DateTime(DateTimeZone.UTC).withMillis((streamingContentType.program?.actualStartDate?.toDateTime()?.plus(streamingContentType.startPosition
                                ?: 0L)
                                ?: (DateTime.now())).millis)
                    // The callback runs once with either a response or a throwable; a response
                    // whose isSuccessful is false counts as a failure.
                    disposable = stream.apiService.startChannelRemoteStream(
                            serialNumber,
                            RemoteService.RemoteChannelData(
                                    streamingContentType.channel.id,
                                    start))?.subscribeOn(Schedulers.io())
                            ?.subscribe { response, throwable ->
                                // Report the error when the remote stream could not be started
                                if (throwable != null || response?.isSuccessful == false) {
                                    stream.error.onNext(error)
                                }
                            }
                }
            }
            is StreamingContentTypeRadio -> {
                // Radio has no seek offset and always requests the current UTC time.
                stream.remoteDevice.value?.serial?.let { serialNumber ->
                    disposable = stream.apiService.startChannelRemoteStream(
                            serialNumber,
                            RemoteService.RemoteChannelData(
                                    streamingContentType.channel.id,
                                    DateTime.now(DateTimeZone.UTC)))?.subscribeOn(Schedulers.io())
                            ?.subscribe { response, throwable ->
                                if (throwable != null || response?.isSuccessful == false) {
                                    stream.error.onNext(error)
                                }
                            }
                }
            }
            is StreamingContentTypeRecording -> {
                // The recording position is sent in whole seconds, so a startPosition of 90500 ms
                // becomes 90, and a null position becomes 0.
                stream.remoteDevice.value?.serial?.let { serialNumber ->
                    disposable = stream.apiService.startRecordingRemoteStream(
                            serialNumber,
                            RemoteService.RemoteRecordingData(
                                    streamingContentType.recording.jobId,
                                    ((streamingContentType.startPosition
                                            ?: 0L) / 1000).toInt()))?.subscribeOn(Schedulers.io())
                            ?.subscribe { response, throwable ->
                                if (throwable != null || response?.isSuccessful == false) {
                                    stream.error.onNext(error)
                                }
                            }
                }
            }
            else -> error = PlayerError(null)
        }

        // The safe call skips the whole addition when no request was made; otherwise
        // compositeDisposable must be non-null or !! throws.
        disposable?.addTo(stream.compositeDisposable!!)
        stream.error.onNext(error)
    }

}
