// Stand-in for the IMA ad SDK's ads loader and manager (IMA renders VAST in a WebView, which Robolectric can't run), for the tests.
package com.obteria.tvfellow.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.w3c.dom.Element
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The ad service's part for pre-roll and fast-forward ads: the IMA SDK renders VAST in a WebView,
 * which Robolectric can't run. A Robolectric shadow of ImaSdkFactory.createAdsLoader (a test names
 * it and instruments ImaSdkFactory) whose loader reads the VAST document the app hands it (its linear
 * ads and their media of the rendering settings' MIME types), and whose ads manager plays each ad
 * through the app's own VideoAdPlayer (the display container's), reports IMA's events (LOADED,
 * STARTED, AD_PROGRESS, COMPLETED, SKIPPED, ALL_ADS_COMPLETED) and calls the VAST's impression and
 * tracking URLs.
 */
@Implements(ImaSdkFactory::class)
class ImaStandIn {

    /**
     * Robolectric calls this in place of ImaSdkFactory.createAdsLoader. It returns a proxy
     * AdsLoader that keeps its own listener lists. requestAds parses the request's VAST at once
     * and answers on the main looper. If the VAST has no linear ad, every error listener gets a
     * LOAD error. Otherwise every loaded listener gets an event whose manager plays the ads
     * through the display container's player. Any other loader method gets a default answer from
     * proxy.
     */
    @Implementation
    fun createAdsLoader(context: Context, settings: ImaSdkSettings, container: AdDisplayContainer): AdsLoader {
        // Listeners are kept in add order. Removal matches by identity, since proxy implements
        // equals that way.
        val loaded = mutableListOf<AdsLoader.AdsLoadedListener>()
        val errors = mutableListOf<AdErrorEvent.AdErrorListener>()
        return proxy { method, args ->
            when (method) {
                "addAdsLoadedListener" -> loaded.add(args[0] as AdsLoader.AdsLoadedListener)
                "removeAdsLoadedListener" -> loaded.remove(args[0] as AdsLoader.AdsLoadedListener)
                "addAdErrorListener" -> errors.add(args[0] as AdErrorEvent.AdErrorListener)
                "removeAdErrorListener" -> errors.remove(args[0] as AdErrorEvent.AdErrorListener)
                "requestAds" -> {
                    // The request must carry the VAST XML itself in adsResponse: a null response
                    // throws here.
                    val ads = vast((args[0] as AdsRequest).adsResponse!!)
                    // Posting lets requestAds return to the app before any listener is called.
                    main.post {
                        // toList copies the list, so a listener that removes itself while being
                        // called does not break the iteration.
                        if (ads.isEmpty()) errors.toList().forEach { it.onAdError(error(AdError.AdErrorType.LOAD, 1009, "The VAST response has no linear ad")) }
                        else {
                            val manager = Manager(container.player, ads).manager
                            // The event answers only getAdsManager. Its other getters get proxy's
                            // defaults.
                            val event = proxy<AdsManagerLoadedEvent> { m, _ -> if (m == "getAdsManager") manager else null }
                            loaded.toList().forEach { it.onAdsManagerLoaded(event) }
                        }
                    }
                }
                else -> null
            }
        }
    }

    /** A linear ad of the VAST document. */
    private class VastAd(val id: String, val description: String, val duration: Double, val skipOffset: Double,
                         val media: List<Pair<String, String>>, val tracking: List<Pair<String, String>>)

    /**
     * Turns each <Ad> that has a <Linear> into a VastAd, in document order. Ads without one are
     * dropped, so a VAST of only non-linear ads gives an empty list.
     */
    private fun vast(xml: String): List<VastAd> {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.byteInputStream())
        /**
         * getElementsByTagName searches all descendants, so tags are found at any depth under the
         * element.
         */
        fun Element.all(tag: String) = getElementsByTagName(tag).let { list -> (0 until list.length).map { list.item(it) as Element } }
        /**
         * Reads h:m:s times, for example "00:01:30.5" gives 0*3600 + 1*60 + 30.5 = 90.5. A null
         * time, or one without a colon such as a percentage, gives null.
         */
        fun seconds(time: String?) = time?.takeIf { it.contains(':') }?.split(':')?.let { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toDouble() }
        return doc.documentElement.all("Ad").mapNotNull { ad ->
            val linear = ad.all("Linear").firstOrNull() ?: return@mapNotNull null
            // A Linear must have a Duration; otherwise first() or !! throws. A missing or
            // unreadable skipoffset becomes -1, which isSkippable reads as not skippable. Media
            // are (MIME type, URL) pairs. Tracking pairs are (event name, URL), with each
            // Impression filed under the name impression.
            VastAd(ad.getAttribute("id"), ad.all("Description").firstOrNull()?.textContent?.trim() ?: "",
                seconds(linear.all("Duration").first().textContent.trim())!!, seconds(linear.getAttribute("skipoffset")) ?: -1.0,
                linear.all("MediaFile").map { it.getAttribute("type") to it.textContent.trim() },
                ad.all("Impression").map { "impression" to it.textContent.trim() } +
                    linear.all("Tracking").map { it.getAttribute("event") to it.textContent.trim() })
        }
    }

    /** Plays the ads one after the other through the app's VideoAdPlayer. */
    private class Manager(val player: VideoAdPlayer, val ads: List<VastAd>) {
        val events = mutableListOf<AdEvent.AdEventListener>()
        val errors = mutableListOf<AdErrorEvent.AdErrorListener>()
        /**
         * Index of the ad now playing or next to play. When it reaches ads.size, no ad is left.
         */
        var index = 0
        /**
         * Set by init from the rendering settings; null allows any media type.
         */
        var mimeTypes: List<String>? = null
        /**
         * The media handed to the player for the current ad, used later by skip, pause and
         * destroy.
         */
        var media: AdMediaInfo? = null
        /**
         * Its answers are computed on each call. The position is 1-based, so index 0 reports 1.
         * The maximum duration is the sum, for example 15 s and 20 s ads give 35.0.
         */
        val pod: AdPodInfo = proxy { m, _ ->
            when (m) { "getTotalAds" -> ads.size; "getAdPosition" -> index + 1; "getMaxDuration" -> ads.sumOf { it.duration }; else -> null }
        }
        /**
         * Registered with the app's player while an ad plays. onEnded tracks complete and fires
         * COMPLETED on the ad that ended, because next() runs only after both.
         */
        val callback: VideoAdPlayer.VideoAdPlayerCallback = proxy { m, _ ->
            when (m) {
                "onAdProgress" -> fire(AdEvent.AdEventType.AD_PROGRESS)
                // Answered later, as IMA answers its player through the WebView.
                "onEnded" -> main.post { track("complete"); fire(AdEvent.AdEventType.COMPLETED); next() }
                "onError" -> main.post { errors.toList().forEach { it.onAdError(error(AdError.AdErrorType.PLAY, 405, "The ad's media can't be played")) } }
                else -> null
            }
        }

        /**
         * The app is expected to call init, which stores the MIME types and fires LOADED, and then
         * start. skip tracks and fires on the skipped ad before moving on. destroy and
         * discardAdBreak set index past the end, so start and getCurrentAd find nothing
         * afterwards.
         */
        val manager: AdsManager = proxy { m, args ->
            when (m) {
                "addAdEventListener" -> events.add(args[0] as AdEvent.AdEventListener)
                "removeAdEventListener" -> events.remove(args[0] as AdEvent.AdEventListener)
                "addAdErrorListener" -> errors.add(args[0] as AdErrorEvent.AdErrorListener)
                "removeAdErrorListener" -> errors.remove(args[0] as AdErrorEvent.AdErrorListener)
                "init" -> { mimeTypes = (args.getOrNull(0) as AdsRenderingSettings?)?.mimeTypes; fire(AdEvent.AdEventType.LOADED) }
                "start" -> start()
                "skip" -> { media?.let { player.stopAd(it) }; track("skip"); fire(AdEvent.AdEventType.SKIPPED); next() }
                "pause" -> media?.let { player.pauseAd(it) }
                "discardAdBreak", "destroy" -> { media?.let { player.stopAd(it) }; player.removeCallback(callback); index = ads.size }
                "getCurrentAd" -> ad()
                "getAdProgress" -> player.adProgress
                else -> null
            }
        }

        /**
         * Null once the index has passed the last ad. Otherwise a proxy Ad that reads the current
         * VastAd.
         */
        fun ad(): Ad? = ads.getOrNull(index)?.let { ad ->
            proxy<Ad> { m, _ ->
                when (m) {
                    "getAdId" -> ad.id; "getDescription" -> ad.description; "getDuration" -> ad.duration
                    "getSkipTimeOffset" -> ad.skipOffset; "isSkippable" -> ad.skipOffset >= 0; "getAdPodInfo" -> pod; else -> null
                }
            }
        }

        /**
         * Plays the current ad with the first media whose type is among mimeTypes, or the first
         * media at all if mimeTypes is null.
         */
        fun start() {
            val ad = ads.getOrNull(index) ?: return
            val url = ad.media.firstOrNull { mimeTypes == null || it.first in mimeTypes!! }?.second
            // With no playable media the PLAY error is reported and nothing is loaded, so no
            // events follow for this ad.
            if (url == null) { errors.toList().forEach { it.onAdError(error(AdError.AdErrorType.PLAY, 403, "No media of ${mimeTypes}")) }; return }
            media = AdMediaInfo(url)
            // Removed before it is added, so a start for each later ad does not register the
            // callback a second time.
            player.removeCallback(callback); player.addCallback(callback)
            // The media are loaded before they are played. Impression and start are tracked as
            // soon as playback is requested.
            player.loadAd(media!!, pod)
            player.playAd(media!!)
            track("impression"); track("start")
            fire(AdEvent.AdEventType.STARTED)
        }

        fun next() {
            // The index is raised before the check. With two ads, the first ad's end gives 1 < 2
            // and fires LOADED, and the app then starts the second ad. The second ad's end gives
            // 2, which unregisters the callback and fires ALL_ADS_COMPLETED.
            if (++index < ads.size) fire(AdEvent.AdEventType.LOADED)
            else { player.removeCallback(callback); fire(AdEvent.AdEventType.ALL_ADS_COMPLETED) }
        }

        fun fire(type: AdEvent.AdEventType) {
            // A new event is made for each fire. Its getAd calls ad() only when a listener asks,
            // so it reports the ad at that moment's index.
            val event = proxy<AdEvent> { m, _ -> when (m) { "getType" -> type; "getAd" -> ad(); "getAdData" -> emptyMap<String, String>(); else -> null } }
            events.toList().forEach { it.onAdEvent(event) }
        }

        /**
         * Requests each URL tracked for that event on the current ad. Each request runs on its own
         * thread, since Android forbids network calls on the main thread. Reading responseCode
         * sends the request; the answer is not used.
         */
        fun track(event: String) = ads.getOrNull(index)?.tracking?.filter { it.first == event }?.forEach { (_, url) ->
            Thread { (URL(url).openConnection() as HttpURLConnection).responseCode }.start()
        }
    }
}

/**
 * A new Handler on each access, always bound to the main looper, so posts run when the test idles
 * that looper.
 */
private val main get() = Handler(Looper.getMainLooper())

/**
 * An AdErrorEvent proxy that answers only getError.
 */
private fun error(type: AdError.AdErrorType, code: Int, message: String): AdErrorEvent {
    val error = AdError(type, code, message)
    return proxy { m, _ -> if (m == "getError") error else null }
}

/**
 * Builds a java.lang.reflect.Proxy for interface T that hands each call's name and arguments to
 * answer. hashCode, equals and toString go by identity, which lets the listener lists remove the
 * right proxy.
 */
private inline fun <reified T> proxy(crossinline answer: (String, Array<out Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(self)
            "equals" -> self === args!![0]
            "toString" -> "ImaStandIn ${T::class.java.simpleName}"
            else -> answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                // A null answer for a primitive return type would throw when unboxed, so such
                // calls get zero or false instead. For example, an unhandled int getter returns 0.
                java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Double.TYPE -> 0.0
                java.lang.Float.TYPE -> 0f; java.lang.Long.TYPE -> 0L; else -> null
            }
        }
    } as T
