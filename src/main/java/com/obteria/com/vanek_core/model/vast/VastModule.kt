/*
 * Plays the tracking side of one VAST ad: it loads the ad image into a bitmap subject, posts
 * tracking-event URLs through VastService, and after a timer signals that the skip button may
 * show. Tracking events reach the network by being pushed onto sendTrackingEvent, whose subscriber
 * in init posts each event's URL. An error on that subject or on the image subject makes one call
 * to the error URL. Timers and the image load are held in compositeDisposable, so release()
 * cancels them.
 */
package com.obteria.com.vanek_core.model.vast

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.obteria.com.vanek_core.infrastructure.VastService
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class VastModule(
    private val vast: Vast,
    private val vastService: VastService
) {

    val image: PublishSubject<Bitmap> = PublishSubject.create()
    val sendTrackingEvent: PublishSubject<TrackingEvent> = PublishSubject.create()
    val showSkipButton: PublishSubject<Boolean> = PublishSubject.create()

    private val compositeDisposable = CompositeDisposable()

    init {
        // Once onError reaches a PublishSubject it is terminated, so the error URL is hit once and
        // any later tracking events are dropped silently.
        sendTrackingEvent.subscribe(
            { trackingEvent ->
                sendTrackingEvent(trackingEvent)
            },
            {
                sendError()
            }
        )

        image.subscribe({}, {
            sendError()
        })
    }

    fun send(event: TrackingEvent.Event) {
        // Only the first event of the given type is sent; if several share the type, the rest are
        // skipped.
        val trackingEvent = vast.trackingEvents.firstOrNull { it.event == event }
        if (trackingEvent != null) {
            sendTrackingEvent.onNext(trackingEvent)
        } else {
            Timber.e("trackingEvent could not be sent")
        }
    }

    /**
     * Each call starts a fresh set of timers, so calling it twice sends every offset event twice.
     */
    fun sendTimedEvents() {
        startTrackingEventTimers()
        startMinSuggestedDurationTimer()
    }

    fun release() {
        // clear() disposes pending timers and the image request but leaves the container usable.
        compositeDisposable.clear()
    }

    fun loadImage() {
        vastService.getImage(vast.imageUrl).subscribe(
            { res ->
                if (res.isSuccessful) {
                    // A null body emits nothing on image; use closes the stream after decoding.
                    res.body()?.byteStream()?.use {
                        try {
                            val bmp = BitmapFactory.decodeStream(it, null, Util.getBitmapFactoryOptions())
                            if (bmp != null) {
                                image.onNext(bmp)
                            } else {
                                image.onError(Throwable("loading image failed!"))
                            }
                        } catch (exception: Exception) {
                            image.onError(exception)
                        }
                    }
                } else {
                    image.onError(Throwable("loadImage was unsuccessful"))
                }
            },
            {
                image.onError(Throwable("loadImage failed"))
            }).addTo(compositeDisposable)
    }

    private fun startTrackingEventTimers() {
        // Only events with an offset are timed, for example an offset of 5000 ms fires five
        // seconds after sendTimedEvents.
        vast.trackingEvents.forEach { trackingEvent ->
            trackingEvent.offset?.apply {
                Single.timer(this.millis, TimeUnit.MILLISECONDS).subscribe(
                    {
                        sendTrackingEvent.onNext(trackingEvent)
                    },
                    {
                        Timber.e("startTrackingEventTimers failed")
                        sendError()
                    }).addTo(compositeDisposable)
            }
        }
    }

    private fun startMinSuggestedDurationTimer() {
        // Emits true once, after minSuggestedDuration has passed.
        Single.timer(vast.minSuggestedDuration.millis, TimeUnit.MILLISECONDS).subscribe(
            {
                showSkipButton.onNext(true)
            },
            {
                Timber.e("startMinSuggestedDurationTimer failed")
            }).addTo(compositeDisposable)
    }

    private fun sendTrackingEvent(trackingEvent: TrackingEvent) {
        vastService.sendTrackingEvent(trackingEvent.addUrl).apply {
            subscribe(
                {
                    if (!it.isSuccessful) {
                        failTrackingEvent("sendTrackingEvent was unsuccessful")
                    }
                },
                {
                    failTrackingEvent("sendTrackingEvent failed")
                }
            )
        }
    }

    /**
     * Network callbacks may arrive on different threads; the lock plus hasThrowable makes onError
     * run at most once, since a second onError on a terminated subject is not delivered to
     * subscribers.
     */
    @Synchronized
    private fun failTrackingEvent(message: String) {
        if (!sendTrackingEvent.hasThrowable()) {
            sendTrackingEvent.onError(Throwable(message))
        }
    }

    private fun sendError() {
        vastService.sendError(vast.errorUrl).apply {
            subscribe(
                {
                    if (!it.isSuccessful) {
                        Timber.e("sendError was unsuccessful")
                    }
                },
                {
                    Timber.e("sendError failed")
                }
            )
        }
    }

}
