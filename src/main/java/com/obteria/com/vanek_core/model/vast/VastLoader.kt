/*
 * Fetches the XML at xmlUrl through VastService, parses it with a pull parser and publishes one
 * Vast on the vast subject. Subscribers must attach to vast before load is called, because a
 * PublishSubject replays nothing to late subscribers. Parsing walks the start tags once, filling
 * local defaults from the Error, StaticResource, Tracking and NonLinear tags, and builds the Vast
 * only when the document ends. An unsuccessful response, a network error or any parse exception
 * goes out as onError instead. cleanup disposes the request held in compositeDisposable.
 */
package com.obteria.com.vanek_core.model.vast

import com.obteria.com.vanek_core.infrastructure.VastService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.StringReader
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber

class VastLoader(val xmlUrl: String,
                 val vastService: VastService) {

    /**
     * Holds the subscription from load so cleanup can dispose it; clear leaves the container
     * usable for a later load.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Never completes; once onError has been sent, results from any later load reach no one.
     */
    val vast: PublishSubject<Vast> = PublishSubject.create()

    /**
     * Each call starts a new request, and every call reports to the same subject.
     */
    fun load() {

        Timber.e("load vast xml xmlUrl = " + xmlUrl)

        // subscribeOn moves the service call to the computation scheduler, so load returns without
        // waiting.
        vastService.getVastXml(xmlUrl)
                .subscribeOn(Schedulers.computation())
                .subscribe({ response ->

                    Timber.e("load vast response = " + response)

                    if (response.isSuccessful) {
                        // A successful response with a null body emits nothing, leaving
                        // subscribers waiting.
                        response.body()?.let { body ->

                            try {
                                val factory = XmlPullParserFactory.newInstance()
                                val parser = factory.newPullParser()
                                parser.setInput(StringReader(body))

                                // Times parse as HH:mm:ss in UTC on the epoch date, so "00:00:05"
                                // becomes the instant 5000 ms; a value that does not fit this
                                // pattern throws.
                                val timestampPattern = DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC()

                                var eventType = parser.eventType

                                // These defaults remain when a tag is absent: empty URLs, -1
                                // sizes, false, and a zero duration.
                                var errorUrl = ""
                                var imageUrl = ""
                                var imageHeight = -1
                                var imageWidth = -1
                                var maintainAspectRatio = false
                                var minDuration = DateTime(0L)

                                val trackingEvents = mutableListOf<TrackingEvent>()

                                // nextText leaves the parser on the tag's END_TAG, which the
                                // next() at the loop's end then steps past.
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {

                                        // Names match case-sensitively; a repeated tag overwrites
                                        // the earlier value, so the last one wins.
                                        when (parser.getName()) {
                                            "Error" -> {
                                                errorUrl = simplify(parser.nextText())
                                            }

                                            // static image
                                            "StaticResource" -> {
                                                imageUrl = simplify(parser.nextText())
                                            }

                                            // vast tracking events
                                            "Tracking" -> {
                                                val eventValue = parser.getAttributeValue(null, "event")

                                                val event = TrackingEvent.Event.from(eventValue)

                                                if (event != null) {

                                                    // the offset attribute is optional
                                                    val offset = parser.getAttributeValue(null, "offset")?.let { offsetValue ->
                                                        DateTime.parse(offsetValue, timestampPattern)
                                                    }

                                                    // The text is read only for recognised events, and
                                                    // entries keep document order.
                                                    val addUrl = simplify(parser.nextText())

                                                    trackingEvents.add(TrackingEvent(event, offset, addUrl))
                                                } else {
                                                    Timber.e("event is null! the event may not be recognized!")
                                                }
                                            }

                                            // image size, aspect ratio and minimum duration
                                            "NonLinear" -> {
                                                // A non-numeric size throws NumberFormatException,
                                                // which the catch turns into onError.
                                                imageHeight = parser.getAttributeValue(null, "height").toInt()
                                                imageWidth = parser.getAttributeValue(null, "width").toInt()
                                                // parseBoolean gives true only for "true" in any
                                                // letter case; a missing attribute gives false.
                                                maintainAspectRatio = java.lang.Boolean.parseBoolean(parser.getAttributeValue(null, "maintainAspectRatio"))

                                                val minimum = parser.getAttributeValue(null, "minSuggestedDuration")

                                                if (minimum != null) {
                                                    minDuration = DateTime.parse(minimum, timestampPattern)
                                                }
                                            }
                                        }
                                    }
                                    eventType = parser.next()
                                }

                                // Built only after the whole document is read, so a failure
                                // anywhere emits no partial Vast.
                                val vastResult = Vast(errorUrl, imageUrl, imageHeight, imageWidth, maintainAspectRatio, minDuration, trackingEvents)

                                vast.onNext(vastResult)

                            } catch (ex: Exception) {
                                // Parser, number and date errors all end the subject here.
                                vast.onError(ex)
                            }
                        }
                    } else {
                        // The error carries only the response's message text.
                        vast.onError(Throwable(response.message()))
                    }

                }, { error ->

                    vast.onError(error)

                }).addTo(compositeDisposable)
    }

    // removes spaces and line breaks
    private fun simplify(input: String): String {
        // For example, " ab c\n" becomes "abc"; tabs and carriage returns are kept.
        return input.replace(" ", "").replace("\n", "")
    }

    /**
     * Stops the pending request's callbacks; the subject is left uncompleted.
     */
    fun cleanup() {
        compositeDisposable.clear()
    }


}
