// Stand-in for Play services' Cast framework and a Chromecast receiver (a device part Robolectric has none of), for the tests.
package com.obteria.tvfellow.remote

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteDiscoveryRequest
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.ApplicationMetadata
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.PendingResult
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.net.HttpURLConnection
import java.net.URL

/**
 * Result is the pending-result type of RemoteMediaClient's commands; every shadow command below
 * returns null for it, so callers hear the outcome only through registered callbacks.
 */
private typealias Result = PendingResult<RemoteMediaClient.MediaChannelResult>

/**
 * Device parts for Chromecast, which Robolectric has none of (Play services' Cast module and a
 * receiver on the network): Robolectric shadows of the Cast framework's CastContext, SessionManager,
 * CastSession and RemoteMediaClient, and one Chromecast, [Chromecast], which the framework's route
 * provider finds as a MediaRouter route. Its receiver fetches the stream URL it is handed from the
 * backend with the credentials of the load's custom data, and plays, pauses, seeks and stops.
 * A test names these shadows and instruments com.google.android.gms.cast.framework and GoogleApiAvailability.
 */
object CastStandIn {

    /** The Chromecast on the network: what its receiver plays. */
    class Chromecast(val name: String, val appId: String) {
        /**
         * media stays null from the start of a load until both fetches succeed, and stop() clears
         * it; while it is null, play() does nothing.
         */
        var media: MediaInfo? = null
        /**
         * state holds a MediaStatus player-state constant; status() turns it into the receiver's
         * JSON player state, and the client shadow reads it directly.
         */
        var state = MediaStatus.PLAYER_STATE_IDLE
        /**
         * message is null after a successful load, or else the error text of the failed fetch;
         * status() reports it as customData.message, and play() ignores calls while it is set.
         */
        var message: String? = null
        /**
         * position is the playback position in ms at the moment recorded in since; while playing,
         * positionMs adds the wall-clock time that has passed since then.
         */
        private var position = 0L
        private var since = 0L
        /**
         * client is the RemoteMediaClient shadow whose callbacks changed() notifies;
         * CastSessionStandIn.init sets it, and it is null before any session starts.
         */
        var client: RemoteMediaClientStandIn? = null

        /**
         * Example: position 10_000 with PLAYING set 3 s ago gives 13_000; paused, buffering or
         * idle gives 10_000 unchanged.
         */
        val positionMs get() = position + if (state == MediaStatus.PLAYER_STATE_PLAYING) System.currentTimeMillis() - since else 0

        /** Loads the URL as a receiver does: the stream's description, then its manifest. */
        fun load(info: MediaInfo, options: MediaLoadOptions) {
            // Clearing media and message first keeps play() inert until this load ends, and drops
            // the error of an earlier failed load.
            media = null; state = MediaStatus.PLAYER_STATE_BUFFERING; message = null
            // A negative start position is clamped to 0, and listeners see BUFFERING before the
            // network thread starts.
            position = options.playPosition.coerceAtLeast(0); changed()
            // customData must carry username and password; without it this throws on the caller's
            // thread, before any thread starts.
            val login = options.customData!!
            // The fetches run on a new thread because HttpURLConnection blocks, and the main
            // looper must keep turning meanwhile.
            Thread {
                message = try {
                    // HTTP Basic credentials: "username:password" Base64-encoded with NO_WRAP, so
                    // the header value has no line break.
                    val auth = Base64.encodeToString("${login.getString("username")}:${login.getString("password")}".toByteArray(), Base64.NO_WRAP)
                    // contentId is fetched as a JSON stream description with the credentials; its
                    // url is then fetched without them, only to see it answer 200, and its
                    // fallback flag is copied into the reported media's customData as fb.
                    val stream = JSONObject(get(info.contentId, auth))
                    get(stream.getString("url"), null)
                    // What the receiver plays, as it reports it: the sender's media with whether the stream is a fallback.
                    media = MediaInfo.Builder(info.contentId).setMetadata(info.metadata)
                        .setCustomData(JSONObject(info.customData.toString()).put("fb", stream.optBoolean("fallback"))).build()
                    // A null value marks success for the block posted below; a caught exception
                    // gives its message, or its toString when it has none.
                    null
                } catch (e: Exception) { e.message ?: e.toString() }
                // The result is applied on the main looper, so callbacks arrive on the UI thread.
                // Resetting since makes positionMs count from the start of playback, or stand
                // still when the load failed and the state is IDLE.
                Handler(Looper.getMainLooper()).post {
                    state = if (message == null) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_IDLE
                    since = System.currentTimeMillis(); changed()
                }
            }.start()
        }

        /**
         * get returns the body of a 200 response; any other code throws with the error body, or
         * "HTTP <code>" when there is none, and load() keeps that text as message.
         */
        private fun get(url: String, auth: String?): String {
            val c = URL(url).openConnection() as HttpURLConnection
            auth?.let { c.setRequestProperty("Authorization", "Basic $it") }
            if (c.responseCode != 200) throw IllegalStateException(c.errorStream?.bufferedReader()?.readText() ?: "HTTP ${c.responseCode}")
            return c.inputStream.bufferedReader().readText()
        }

        fun play(playing: Boolean) {
            if (media == null || message != null) return
            // Folding the elapsed time into position before switching keeps positionMs continuous:
            // pausing at 13_000 leaves position 13_000, and the clock stops adding.
            position = positionMs; since = System.currentTimeMillis()
            state = if (playing) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED; changed()
        }

        /**
         * seek sets an absolute position and restarts the clock but keeps the state; unlike play,
         * it acts even with no media loaded.
         */
        fun seek(ms: Long) { position = ms; since = System.currentTimeMillis(); changed() }

        /**
         * stop drops the media and goes IDLE, but leaves position and message as they were.
         */
        fun stop() { media = null; state = MediaStatus.PLAYER_STATE_IDLE; changed() }

        /**
         * The status is built from the receiver's JSON form, with mediaSessionId fixed at 1 and
         * currentTime in seconds: 13_500 ms gives 13.5.
         */
        fun status(): MediaStatus = MediaStatus(JSONObject().put("mediaSessionId", 1).put("currentTime", positionMs / 1000.0)
            .put("playerState", when (state) {
                // Any state not listed, including IDLE itself, is reported as "IDLE".
                MediaStatus.PLAYER_STATE_PLAYING -> "PLAYING"; MediaStatus.PLAYER_STATE_PAUSED -> "PAUSED"
                MediaStatus.PLAYER_STATE_BUFFERING -> "BUFFERING"; else -> "IDLE"
            }).apply { message?.let { put("customData", JSONObject().put("message", it)) } })

        /**
         * Iterating over a copy lets a callback unregister during the loop; onMetadataUpdated is
         * sent only while media is set, so a failed or stopped load sends only the status update.
         */
        private fun changed() {
            client?.callbacks?.toList()?.forEach { it.onStatusUpdated(); if (media != null) it.onMetadataUpdated() }
        }
    }

    /** The route provider of the Cast framework: the Chromecast is found, then its status read. */
    class ChromecastRoutes(context: Context, private val device: Chromecast) : MediaRouteProvider(context) {
        /**
         * status is the route's description: null on the first publish, then "Ready".
         */
        private var status: String? = null
        /**
         * connection follows the route controller's select and unselect, and each change is
         * republished.
         */
        private var connection = MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED

        /**
         * Only the first non-null request publishes, because descriptor is set afterwards. The
         * route first appears without a description and then, on a later handler pass, as "Ready".
         */
        override fun onDiscoveryRequestChanged(request: MediaRouteDiscoveryRequest?) {
            if (request == null || descriptor != null) return
            publish()
            handler.post { status = "Ready"; publish() }
        }

        private fun publish() {
            // The Cast category for the receiver app id lets a route selector built for that app
            // match this route; remote playback is added as a second category.
            val filter = IntentFilter().apply {
                addCategory(CastMediaControlIntent.categoryForCast(device.appId))
                addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            }
            // Each publish replaces the whole descriptor with the single route ROUTE, carrying the
            // device's name and the current status and connection state.
            descriptor = MediaRouteProviderDescriptor.Builder().addRoute(MediaRouteDescriptor.Builder(ROUTE, device.name)
                .setDescription(status).setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE).setConnectionState(connection)
                .addControlFilter(filter).build()).build()
        }

        /**
         * Every route id gets the same controller: selecting marks the route connected and
         * unselecting marks it disconnected, and each republishes.
         */
        override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
            override fun onSelect() { connection = MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED; publish() }
            override fun onUnselect(reason: Int) { connection = MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED; publish() }
        }
    }

    // ROUTE is the id of the only published route; startSession looks the route up by this id, and
    // CastSessionStandIn also uses it as the CastDevice's id.
    const val ROUTE = "kitchen-tv"

    @Implements(GoogleApiAvailability::class)
    class PlayServicesStandIn {
        /**
         * Always reports success, so the app's availability check passes under Robolectric.
         */
        @Implementation fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    @Implements(CastContext::class)
    class CastContextStandIn {
        /**
         * getSharedInstance sets sessions right after construction; reading it earlier throws.
         */
        lateinit var sessions: SessionManager
        /**
         * SessionManagerStandIn.state() notifies these listeners on connecting, connected and
         * disconnected.
         */
        val stateListeners = mutableListOf<CastStateListener>()

        /**
         * Robolectric runs this empty body in place of the real constructor, so CastContext does
         * none of its own setup.
         */
        @Implementation fun __constructor__(context: Context, options: CastOptions?, providers: List<*>?,
                                            a: com.google.android.gms.internal.cast.zzbx?, b: com.google.android.gms.cast.internal.zzn?) {}

        @Implementation fun getSessionManager(): SessionManager = sessions
        @Implementation fun addCastStateListener(listener: CastStateListener) { stateListeners += listener }
        @Implementation fun removeCastStateListener(listener: CastStateListener) { stateListeners -= listener }

        companion object {
            /**
             * shared is kept across calls, and process records which application context it was
             * built for.
             */
            private var shared: CastContext? = null
            private var process: Context? = null
            /**
             * chromecast goes from the shared CastContext to its shadow's sessions and then to
             * that manager's device; it throws if getSharedInstance(context) has not run.
             */
            val chromecast get() = Shadow.extract<SessionManagerStandIn>(Shadow.extract<CastContextStandIn>(shared!!).sessions).device

            /** Created as Play services does: the options from the provider the manifest names. */
            /** One per process: a test's app is a new process. */
            @JvmStatic @Implementation fun getSharedInstance(context: Context): CastContext = shared.takeIf { process === context.applicationContext } ?: run {
                // A different application context means a new app, so everything below is rebuilt:
                // options, CastContext, device, route provider and session manager.
                val app = context.applicationContext
                process = app
                // The options provider's class name comes from the manifest meta-data; a missing
                // entry throws here.
                val provider = app.packageManager.getApplicationInfo(app.packageName, android.content.pm.PackageManager.GET_META_DATA)
                    .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!
                // The provider class needs a no-argument constructor.
                val options = (Class.forName(provider).getDeclaredConstructor().newInstance() as OptionsProvider).getCastOptions(app)
                // The constructor is made accessible and called by reflection with nulls for the
                // provider list and both internal arguments; the shadowed __constructor__ takes
                // the call.
                val cast = CastContext::class.java.getDeclaredConstructor(Context::class.java, CastOptions::class.java, List::class.java,
                    com.google.android.gms.internal.cast.zzbx::class.java, com.google.android.gms.cast.internal.zzn::class.java).apply { isAccessible = true }
                    .newInstance(app, options, null, null, null) as CastContext
                // The receiver app id comes from the app's own options, so the route's Cast
                // category matches the selector the app builds.
                val device = Chromecast("Kitchen TV", options.receiverApplicationId)
                // Registering the provider lets MediaRouter discovery find the Chromecast's route.
                MediaRouter.getInstance(app).addProvider(ChromecastRoutes(app, device))
                // The SessionManager's shadow is wired to the context, the device and this
                // CastContext before anyone can obtain it.
                Shadow.extract<CastContextStandIn>(cast).sessions =
                    SessionManager(null, app).also { Shadow.extract<SessionManagerStandIn>(it).init(app, device, cast) }
                // shared is assigned only once everything is wired.
                cast.also { shared = it }
            }

            /**
             * Returns null until the version taking a context has run.
             */
            @JvmStatic @Implementation fun getSharedInstance(): CastContext? = shared
        }
    }

    @Implements(SessionManager::class)
    class SessionManagerStandIn {
        private lateinit var context: Context
        lateinit var device: Chromecast
        private lateinit var cast: CastContext
        private val listeners = mutableListOf<SessionManagerListener<CastSession>>()
        private var session: CastSession? = null

        /**
         * init must run before any other call, or the lateinit fields throw.
         */
        fun init(context: Context, device: Chromecast, cast: CastContext) { this.context = context; this.device = device; this.cast = cast }

        @Implementation fun __constructor__(binder: com.google.android.gms.cast.framework.zzax?, context: Context?) {}

        @Suppress("UNCHECKED_CAST")
        @Implementation fun addSessionManagerListener(listener: SessionManagerListener<*>, type: Class<*>) {
            // Each listener is kept once whatever its type argument; the type is ignored, and
            // every listener is treated as a CastSession listener.
            if (listener !in listeners) listeners += listener as SessionManagerListener<CastSession>
        }

        /**
         * Removal compares by identity.
         */
        @Implementation fun removeSessionManagerListener(listener: SessionManagerListener<*>, type: Class<*>) { listeners.removeAll { it === listener } }

        @Implementation fun getCurrentCastSession(): CastSession? = session

        /** Connects to the route the intent names and launches the receiver app on it. */
        @Implementation fun startSession(intent: Intent) {
            val router = MediaRouter.getInstance(context)
            // The route id is read from the intent extra; single() throws if no route, or more
            // than one, matches.
            val route = router.routes.single { it.id == intent.getStringExtra("CAST_INTENT_TO_CAST_ROUTE_ID_KEY") }
            // Selecting the route makes its controller publish it as connected.
            route.select()
            // CastSession is built with nulls, and its shadowed constructor is empty, so init
            // supplies the client, the device and the metadata.
            val started = CastSession(context, null, null, null, null, null)
            Shadow.extract<CastSessionStandIn>(started).init(device, route.name)
            session = started
            // The session is already current when listeners hear CONNECTING and onSessionStarting
            // synchronously; CONNECTED and onSessionStarted follow on a later main-loop pass.
            state(CastState.CONNECTING)
            listeners.toList().forEach { it.onSessionStarting(started) }
            Handler(Looper.getMainLooper()).post {
                state(CastState.CONNECTED)
                listeners.toList().forEach { it.onSessionStarted(started, "session-1") }
            }
        }

        /**
         * Does nothing without a session; listeners get onSessionEnding before the receiver stops
         * and onSessionEnded with error 0 after. The route stays selected.
         */
        @Implementation fun endCurrentSession(stopCasting: Boolean) {
            val ended = session ?: return
            listeners.toList().forEach { it.onSessionEnding(ended) }
            // With stopCasting false, the receiver keeps its media and state.
            if (stopCasting) device.stop()
            session = null
            state(CastState.NOT_CONNECTED)
            listeners.toList().forEach { it.onSessionEnded(ended, 0) }
        }

        /**
         * Broadcasts over a copy of the CastContext shadow's listener list.
         */
        private fun state(state: Int) = Shadow.extract<CastContextStandIn>(cast).stateListeners.toList().forEach { it.onCastStateChanged(state) }
    }

    @Implements(Session::class)
    open class SessionStandIn {
        /**
         * Session's constructor is replaced by an empty one; CastSessionStandIn extends this class
         * as CastSession extends Session.
         */
        @Implementation fun __constructor__(context: Context?, category: String?, id: String?) {}
    }

    @Implements(CastSession::class)
    class CastSessionStandIn : SessionStandIn() {
        private lateinit var client: RemoteMediaClient
        private lateinit var castDevice: CastDevice
        private lateinit var app: ApplicationMetadata

        @Implementation fun __constructor__(context: Context?, category: String?, id: String?, options: CastOptions?,
                                            a: com.google.android.gms.internal.cast.zzbx?, b: com.google.android.gms.cast.framework.media.internal.zzs?) {}

        fun init(device: Chromecast, name: String) {
            // Each init makes a new RemoteMediaClient and points the device's client at its
            // shadow, so only the latest session's callbacks hear changes.
            client = RemoteMediaClient(null).also { Shadow.extract<RemoteMediaClientStandIn>(it).device = device; device.client = Shadow.extract(it) }
            // CastDevice(deviceId, hostAddress, friendlyName, modelName, deviceVersion, servicePort, icons, capabilities, status, …)
            castDevice = CastDevice::class.java.declaredConstructors.maxBy { it.parameterCount }.apply { isAccessible = true }.let { c ->
                c.newInstance(*c.parameterTypes.mapIndexed { i, t ->
                    listOf(ROUTE, "127.0.0.1", name, "Chromecast", "1.0").getOrNull(i) ?: when (t) {
                        // The constructor with the most parameters is used; parameters past the
                        // five listed values get 0 for Int, false for Boolean, an empty list for
                        // List and null otherwise.
                        Int::class.java -> 0; Boolean::class.java -> false; List::class.java -> emptyList<Any>(); else -> null
                    }
                }.toTypedArray()) as CastDevice
            }
            // The first parameter is the device's receiver app id, so getApplicationMetadata
            // reports the app the device was made for.
            app = ApplicationMetadata::class.java.declaredConstructors.maxBy { it.parameterCount }.apply { isAccessible = true }.let { c ->
                c.newInstance(*c.parameterTypes.mapIndexed { i, t ->
                    if (i == 0) device.appId else when (t) { Int::class.java -> 0; List::class.java -> emptyList<Any>(); else -> null }
                }.toTypedArray()) as ApplicationMetadata
            }
        }

        @Implementation fun getRemoteMediaClient(): RemoteMediaClient = client
        @Implementation fun getCastDevice(): CastDevice = castDevice
        @Implementation fun getApplicationMetadata(): ApplicationMetadata = app
    }

    @Implements(RemoteMediaClient::class)
    class RemoteMediaClientStandIn {
        /**
         * CastSessionStandIn.init sets device; the commands below all act on it.
         */
        lateinit var device: Chromecast
        /**
         * Chromecast.changed() reads callbacks, through a copy.
         */
        val callbacks = mutableListOf<RemoteMediaClient.Callback>()

        @Implementation fun __constructor__(channel: com.google.android.gms.cast.internal.zzar?) {}

        @Implementation fun registerCallback(callback: RemoteMediaClient.Callback) { callbacks += callback }
        @Implementation fun unregisterCallback(callback: RemoteMediaClient.Callback) { callbacks -= callback }
        /**
         * load returns at once with null, and the outcome arrives later through the callbacks.
         */
        @Implementation fun load(info: MediaInfo, options: MediaLoadOptions): Result? { device.load(info, options); return null }
        /**
         * Only the seek position is passed on; the resume state and other options are ignored.
         */
        @Implementation fun seek(options: MediaSeekOptions): Result? { device.seek(options.position); return null }
        @Implementation fun play(): Result? { device.play(true); return null }
        @Implementation fun pause(): Result? { device.play(false); return null }
        /**
         * Buffering counts as not playing, so isPlaying stays false during a load.
         */
        @Implementation fun isPlaying(): Boolean = device.state == MediaStatus.PLAYER_STATE_PLAYING
        @Implementation fun isPaused(): Boolean = device.state == MediaStatus.PLAYER_STATE_PAUSED
        @Implementation fun getPlayerState(): Int = device.state
        @Implementation fun getMediaInfo(): MediaInfo? = device.media
        @Implementation fun getMediaStatus(): MediaStatus = device.status()
        /**
         * With no media loaded, isLiveStream is false and the stream duration below is 0.
         */
        @Implementation fun isLiveStream(): Boolean = device.media?.streamType == MediaInfo.STREAM_TYPE_LIVE
        @Implementation fun getStreamDuration(): Long = device.media?.streamDuration ?: 0L
        @Implementation fun getApproximateStreamPosition(): Long = device.positionMs
    }
}
