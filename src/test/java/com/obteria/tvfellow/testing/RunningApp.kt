package com.obteria.tvfellow.testing

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.testing.FakeAndroidKeyStore
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.utils.BuildFlavor
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.utils.SingletonHolder
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel
import com.obteria.tvfellow.ConnectActivity
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileBuildFlavor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The host's part of a run of the app under Robolectric: the backend stand-in, a Wi-Fi
 * network, a device with release build tags and an H.264 decoder, an AndroidKeyStore stand-in, the
 * stand-in's address as the domain setting, and the user's input. The app's own classes do the rest:
 * [startToMain] starts the launcher activity by its MAIN/LAUNCHER intent and follows each activity it starts.
 */
class RunningApp(val server: BackendServer = BackendServer(BackendServer.Settings().port(0)).start()) {

    val app = RuntimeEnvironment.getApplication()
    val controllers = mutableListOf<ActivityController<out Activity>>()
    /** Called with each activity as it shows and at each stage (for StartApp's screen captures). */
    var onScreen: (Activity, String) -> Unit = { _, _ -> }
    /** The activities in the order they showed. */
    val visited = mutableListOf<String>()

    init {
        newProcess()
        hostSetup()
    }

    /**
     * Robolectric gives each test a new Application but keeps static fields between tests of one
     * class. A real process starts with none, so PrefManager's singleton (which would keep the
     * last test's preferences) is emptied and the process-wide CustomInterceptor (which
     * download-only mode pauses) runs, as in a new process.
     */
    private fun newProcess() {
        CustomInterceptor.get().onPauseInterceptor = false
        // A new process has no global MediaRouter yet (the last test's holds that process's framework router).
        androidx.mediarouter.media.MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        val holder = SingletonHolder::class.java
        val constructor = PrefManager::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        holder.getDeclaredField("instance").apply { isAccessible = true }.set(PrefManager.Companion, null)
        holder.getDeclaredField("creator").apply { isAccessible = true }
            .set(PrefManager.Companion, { context: Context -> constructor.newInstance(context) })
    }

    /** The device's part: network, build tags, key store, permissions, the domain setting. */
    private fun hostSetup() {
        // An AndroidKeyStore for the app's EncryptedSharedPreferences (Robolectric has none).
        FakeAndroidKeyStore.install()
        // A device built with release keys: not rooted, so the app's root check lets it run.
        ShadowBuild.setTags("release-keys")
        // A Wi-Fi network that is connected and validated (Robolectric's default is mobile).
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        shadowOf(cm).setActiveNetworkInfo(wifi)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, capabilities) }
        // An H.264 decoder (Robolectric's media codec shadows pass the samples through), as a device has:
        // media3 then selects the stand-in's video track and loads its segments.
        val avc = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline; level = MediaCodecInfo.CodecProfileLevel.AVCLevel31 }))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.decoder").setCapabilities(avc).build())
        ShadowMediaCodec.addDecoder("host.avc.decoder", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
        // The user's answer to the permission request for the device name.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The domain setting (PrefManager's "domain" key): the stand-in's address.
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("domain", server.baseUrl()).commit()
        // A build for this machine: its fixed domain (MobileBuildFlavor's, a placeholder here, where
        // the login theme, the password form and the QR login go) is the stand-in's address too, and
        // its imprint (a placeholder too) the stand-in's imprint page.
        val flavor = MobileBuildFlavor(app)
        VanekCore.initialize(object : BuildFlavor by flavor {
            override val domain: String get() = server.baseUrl()
            override val imprintUrl: String get() = server.baseUrl() + "/dri/v2/util/webview?url=imprint"
        })
    }

    /**
     * Starts the launcher activity and follows each activity it starts, logging in on the login
     * screen, until MainActivity shows or nothing more comes (a dialog, a fault, a time-out).
     * Returns the last activity.
     */
    fun startToMain(login: String = "100001", password: String = "test1234", seconds: Long = 60): Activity {
        val launcher = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.packageName)
        val resolved = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        launcher.setClassName(resolved.packageName, resolved.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var current: Activity = startActivity(launcher)
        while (current !is MainActivity) {
            if (current is ConnectActivity) login(current, login, password)
            val next = waitForNextActivity(current, seconds)
            onScreen(current, if (next == null) "final" else "before-next")
            if (next == null) break
            stopOrFinish(current)
            current = startActivity(next)
        }
        return current
    }

    /** Starts MainActivity through the launcher and login; fails when another screen stays. */
    fun main(): MainActivity {
        val reached = startToMain()
        check(reached is MainActivity) { "the start stopped on ${reached.javaClass.simpleName}: ${visibleText(reached)}" }
        idle(2)
        return reached
    }

    /** Types contract id, password and domain into the login screen and presses connect. */
    fun login(activity: ConnectActivity, login: String, password: String) {
        idle(2)
        onScreen(activity, "login-empty")
        // The screen's own view model (the one ConnectView is bound to): the same store and factory.
        val viewModel = ViewModelProvider(activity, activity.viewModelFactory).get(ConnectViewModel::class.java)
        viewModel.contractId.value = login
        viewModel.pin.value = password
        viewModel.domain.value = server.baseUrl()
        idle(1)
        onScreen(activity, "login-filled")
        viewModel.connectButtonClicked(activity)
        waitFor(30) { viewModel.loginLive.value?.status.let { it == Resource.Status.SUCCESS || it == Resource.Status.ERROR } }
    }

    /**
     * Builds and shows the activity an intent names, as Android does. A singleTask activity that is
     * still open (as in picture-in-picture) gets the intent and comes back, out of picture-in-picture.
     */
    fun startActivity(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        if (app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
            controllers.lastOrNull { it.get().javaClass == type && !it.get().isFinishing && !it.get().isDestroyed }?.let {
                ReflectionHelpers.setField(shadowOf(it.get()), "isInPictureInPictureMode", false)
                it.newIntent(intent)
                idle(1)
                return it.get()
            }
        val controller = Robolectric.buildActivity(type, intent)
        controllers += controller
        controller.setup()
        visited += type.simpleName
        idle(1)
        onScreen(controller.get(), "start")
        return controller.get()
    }

    /**
     * Starts the next activity that [activity] starts (waiting up to [seconds]); null if none. Android starts it at
     * once, so follow right after the action that starts it (the app waits only 600 ms for the player's setup).
     */
    fun followNext(activity: Activity, seconds: Long = 10): Activity? =
        waitForNextActivity(activity, seconds)?.let { startActivity(it) }

    /** Android stops an activity that another covers and destroys one that finished. */
    fun stopOrFinish(activity: Activity) {
        val controller = controllers.first { it.get() === activity }
        if (activity.isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
        idle(0)
    }

    /** Waits (idling the main looper) until [activity] starts another; null when none comes. */
    fun waitForNextActivity(activity: Activity, seconds: Long): Intent? {
        val shadow = shadowOf(activity)
        var next: Intent? = null
        waitFor(seconds) {
            next = shadow.nextStartedActivity
            next != null || activity.isFinishing || dialogShowing() != null
        }
        return next
    }

    fun dialogShowing(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Runs the main looper while the app's background threads work, until [done] or [seconds]. The
     * looper's clock moves on with the time that passes, so the app's frames, animations and delayed
     * work run as on a device.
     */
    fun waitFor(seconds: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
        }
    }

    fun idle(seconds: Long) {
        waitFor(seconds) { false }
    }

    /** Closes every activity still alive, as the user leaving the app and Android ending it. */
    fun closeAll() {
        controllers.reversed().forEach {
            val state = (it.get() as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.DESTROYED
            when {
                state == Lifecycle.State.DESTROYED -> {}
                state.isAtLeast(Lifecycle.State.RESUMED) -> it.pause().stop().destroy()
                state.isAtLeast(Lifecycle.State.STARTED) -> it.stop().destroy()
                else -> it.destroy()
            }
        }
        controllers.clear()
        idle(0)
    }

    /**
     * A display that draws each frame when its time comes (the clock moves on in [waitFor]) instead
     * of moving the clock on with each frame asked for, so that a screen with an endless animation
     * (a shimmer) lets the looper go idle.
     */
    fun framesOnTime() = ShadowChoreographer.setPaused(true)

    /** Closes the activities still running and stops the stand-in. */
    fun stop() {
        runCatching { closeAll() }
        server.stop()
        ShadowChoreographer.setPaused(false)
    }

    /** The visible text of an activity's window and of a showing dialog, one line per text. */
    fun visibleText(activity: Activity): String {
        val text = StringBuilder()
        visibleText(activity.window.decorView, text)
        dialogShowing()?.window?.decorView?.let { text.append("--- dialog ---\n"); visibleText(it, text) }
        return text.toString()
    }

    fun visibleText(view: View, text: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is TextView && !view.text.isNullOrBlank() -> text.append(view.text).append('\n')
            view is ViewRootForTest -> composeText(view.semanticsOwner.unmergedRootSemanticsNode, text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleText(view.getChildAt(i), text)
    }

    private fun composeText(node: SemanticsNode, text: StringBuilder) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { text.append(it.text).append('\n') }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { text.append("[").append(it.text).append("]\n") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { text.append("(").append(it).append(")\n") }
        node.children.forEach { composeText(it, text) }
    }

    /** The fragments an activity shows, its children's too. */
    fun fragments(activity: Activity): List<Fragment> {
        val all = mutableListOf<Fragment>()
        fun add(fm: FragmentManager) {
            fm.fragments.forEach { all += it; add(it.childFragmentManager) }
        }
        (activity as? FragmentActivity)?.let { add(it.supportFragmentManager) }
        return all
    }

    /** The first visible view with exactly this text (a view or its descendants). */
    fun findText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
