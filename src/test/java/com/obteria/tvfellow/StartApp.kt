package com.obteria.tvfellow

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.testing.FakeAndroidKeyStore
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import timber.log.Timber

/**
 * The start (issue 8): runs the app under Robolectric as Android starts it and writes what each
 * screen shows. It does the host's part only: the backend stand-in, a Wi-Fi network, a device with
 * release build tags, an AndroidKeyStore stand-in (FakeAndroidKeyStore, src/test/java), the
 * stand-in's address as the domain setting and the user's input on the login screen. The app's own
 * classes do the rest.
 *
 * Not a *Test class, so the default test run leaves it out. Run it with -Dtest=StartApp; each
 * screen's text (.txt), its screenshot (.png) and the app's log (logcat.txt) go to the folder
 * named by the system property start.out (default target/start). Other settings: start.login
 * (default 100001), start.password (default test1234), start.mainSeconds (how long the main
 * screen is left to load, default 10).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class StartApp {

    private val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
    private val server = BackendServer(BackendServer.Settings().port(0)).start()
    private var screenNo = 0
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "logcat.txt")), true)
        // The app logs through Timber and plants no tree in this build: the host's log takes it.
        Timber.plant(Timber.DebugTree())
        println("StartApp: application ${app.javaClass.name}, backend stand-in at ${server.baseUrl()}, output in ${out.absolutePath}")
        hostSetup()

        // The launcher activity, by its MAIN/LAUNCHER intent, as a launcher starts it.
        val launcher = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.packageName)
        val resolved = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        launcher.setClassName(resolved.packageName, resolved.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var current: Activity = startActivity(launcher)
        var reached = current.javaClass.simpleName

        // Follows each activity the current one starts, until MainActivity shows or nothing more
        // comes (a dialog, a fault, a time-out).
        val visited = mutableListOf(reached)
        while (current !is MainActivity) {
            if (current is ConnectActivity) login(current)
            val next = waitForNextActivity(current, 60)
            capture(current, if (next == null) "final" else "before-next")
            if (next == null) break
            stopOrFinish(current)
            current = startActivity(next)
            reached = current.javaClass.simpleName
            visited += reached
        }
        if (current is MainActivity) {
            // Leaves the main screen time to load its tabs (channels, EPG) from the stand-in.
            waitFor(System.getProperty("start.mainSeconds", "10").toLong()) { false }
            capture(current, "main")
            reportErrors(current)
        }
        println("StartApp: path ${visited.joinToString(" -> ")}")
        println("StartApp: reached $reached")
    }

    /** The device's part: network, build tags, key store, permissions, the domain setting. */
    private fun hostSetup() {
        val app = RuntimeEnvironment.getApplication()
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
        // The user's answer to the permission request for the device name.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The domain setting (PrefManager's "domain" key): the stand-in's address.
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("domain", server.baseUrl()).commit()
    }

    /** Types contract id, password and domain into the login screen and presses connect. */
    private fun login(activity: ConnectActivity) {
        idle(2)
        capture(activity, "login-empty")
        // The screen's own view model (the one ConnectView is bound to): the same store and factory.
        val viewModel = ViewModelProvider(activity, activity.viewModelFactory).get(ConnectViewModel::class.java)
        viewModel.contractId.value = System.getProperty("start.login", "100001")
        viewModel.pin.value = System.getProperty("start.password", "test1234")
        viewModel.domain.value = server.baseUrl()
        idle(1)
        capture(activity, "login-filled")
        println("StartApp: connect pressed on ${activity.javaClass.simpleName}")
        viewModel.connectButtonClicked(activity)
        waitFor(30) { viewModel.loginLive.value?.status.let { it == Resource.Status.SUCCESS || it == Resource.Status.ERROR } }
        val result = viewModel.loginLive.value
        println("StartApp: login ${result?.status}${result?.throwable?.let { ": $it" } ?: ""}")
    }

    private fun startActivity(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        println("StartApp: starting ${type.simpleName}")
        val controller = Robolectric.buildActivity(type, intent)
        controllers += controller
        controller.setup()
        idle(1)
        capture(controller.get(), "start")
        return controller.get()
    }

    /** Android stops an activity that another covers and destroys one that finished. */
    private fun stopOrFinish(activity: Activity) {
        val controller = controllers.first { it.get() === activity }
        if (activity.isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
        idle(0)
    }

    /** Waits (idling the main looper) until [activity] starts another; null when none comes. */
    private fun waitForNextActivity(activity: Activity, seconds: Long): Intent? {
        val shadow = shadowOf(activity)
        var next: Intent? = null
        waitFor(seconds) {
            next = shadow.nextStartedActivity
            next != null || activity.isFinishing || dialogShowing() != null
        }
        if (next == null && dialogShowing() != null) println("StartApp: a dialog shows on ${activity.javaClass.simpleName}")
        if (next == null && activity.isFinishing) println("StartApp: ${activity.javaClass.simpleName} finished")
        return next
    }

    private fun dialogShowing(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Idles the main looper while the app's background threads work, up to [seconds]. */
    private fun waitFor(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) return
            Thread.sleep(50)
        }
    }

    private fun idle(seconds: Long) = waitFor(seconds) { false }

    /**
     * Prints each error a view model of the screen holds (a Resource with status ERROR in a
     * LiveData of the activity's or its fragments' view models), with its cause.
     */
    private fun reportErrors(activity: Activity) {
        val holders = mutableListOf<Any>(activity)
        fun addFragments(fm: androidx.fragment.app.FragmentManager) {
            fm.fragments.forEach { holders += it; addFragments(it.childFragmentManager) }
        }
        (activity as? androidx.fragment.app.FragmentActivity)?.let { addFragments(it.supportFragmentManager) }
        val seen = mutableSetOf<Any>()
        for (holder in holders) {
            var type: Class<*>? = holder.javaClass
            while (type != null && type != Any::class.java) {
                for (field in type.declaredFields) {
                    val value = runCatching { field.isAccessible = true; field.get(holder) }.getOrNull()
                    if (value !is androidx.lifecycle.ViewModel || !seen.add(value)) continue
                    var vmType: Class<*>? = value.javaClass
                    while (vmType != null && vmType != Any::class.java) {
                        for (liveField in vmType.declaredFields) {
                            val live = runCatching { liveField.isAccessible = true; liveField.get(value) }.getOrNull()
                            val resource = (live as? androidx.lifecycle.LiveData<*>)?.value as? Resource<*> ?: continue
                            if (resource.status != Resource.Status.ERROR) continue
                            println("StartApp: error in ${holder.javaClass.simpleName}.${value.javaClass.simpleName}.${liveField.name}: ${resource.throwable}")
                            resource.throwable?.printStackTrace(System.out)
                        }
                        vmType = vmType.superclass
                    }
                }
                type = type.superclass
            }
        }
    }

    /** Writes the screen's visible text and a screenshot; a showing dialog too. */
    private fun capture(activity: Activity, stage: String) {
        val name = "%02d-%s-%s".format(++screenNo, activity.javaClass.simpleName, stage)
        val text = StringBuilder()
        val decor = activity.window.decorView
        visibleText(decor, text)
        val dialog = dialogShowing()
        if (dialog != null) {
            text.append("--- dialog ---\n")
            dialog.window?.decorView?.let { visibleText(it, text) }
        }
        File(out, "$name.txt").writeText(text.toString())
        screenshot(decor, File(out, "$name.png"))
        dialog?.window?.decorView?.let { screenshot(it, File(out, "$name-dialog.png")) }
        println("StartApp: screen $name\n" + text.toString().prependIndent("    "))
    }

    private fun visibleText(view: View, text: StringBuilder) {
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

    private fun screenshot(view: View, file: File) {
        if (view.width <= 0 || view.height <= 0) {
            println("StartApp: ${file.name}: the view has no size (${view.width}x${view.height})")
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
