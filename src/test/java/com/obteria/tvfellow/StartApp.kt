package com.obteria.tvfellow

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.obteria.com.vanek_core.model.Resource
import com.obteria.tvfellow.testing.RunningApp
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/**
 * The start: runs the app under Robolectric as Android starts it and writes what each
 * screen shows. The host's part is RunningApp (src/test/java/.../testing): the backend
 * stand-in, a Wi-Fi network, release build tags, an AndroidKeyStore stand-in, the domain setting
 * and the user's input on the login screen. The app's own classes do the rest.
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
    private var screenNo = 0
    private lateinit var run: RunningApp

    @After
    fun stopApp() {
        run.stop()
    }

    @Test
    fun start() {
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "logcat.txt")), true)
        // The app logs through Timber and plants no tree in this build: the host's log takes it.
        Timber.plant(Timber.DebugTree())
        run = RunningApp()
        run.onScreen = { activity, stage -> capture(activity, stage) }
        println("StartApp: application ${run.app.javaClass.name}, backend stand-in at ${run.server.baseUrl()}, output in ${out.absolutePath}")
        val current = run.startToMain(
            System.getProperty("start.login", "100001"), System.getProperty("start.password", "test1234")
        )
        run.dialogShowing()?.let { println("StartApp: a dialog shows on ${current.javaClass.simpleName}") }
        if (current is MainActivity) {
            // Leaves the main screen time to load its tabs (channels, EPG) from the stand-in.
            run.idle(System.getProperty("start.mainSeconds", "10").toLong())
            capture(current, "main")
            reportErrors(current)
        }
        println("StartApp: path ${run.visited.joinToString(" -> ")}")
        println("StartApp: reached ${current.javaClass.simpleName}")
    }

    /**
     * Prints each error a view model of the screen holds (a Resource with status ERROR in a
     * LiveData of the activity's or its fragments' view models), with its cause.
     */
    private fun reportErrors(activity: Activity) {
        val holders = mutableListOf<Any>(activity) + run.fragments(activity)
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
        val text = run.visibleText(activity)
        File(out, "$name.txt").writeText(text)
        screenshot(activity.window.decorView, File(out, "$name.png"))
        run.dialogShowing()?.window?.decorView?.let { screenshot(it, File(out, "$name-dialog.png")) }
        println("StartApp: screen $name\n" + text.prependIndent("    "))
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
