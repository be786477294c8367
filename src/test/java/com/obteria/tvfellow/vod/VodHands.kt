// The VOD tests' hands, and WidevineStandIn: a stand-in for the device's Widevine CDM (its security level), which Robolectric lacks.
package com.obteria.tvfellow.vod

import android.app.Activity
import android.media.MediaDrm
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.utils.NavMenuItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The device's Widevine CDM, which Robolectric lacks (its MediaDrm answers no property): the app
 * reads the security level before each VOD entitlement (Util.getEncryptionLevel).
 */
@Implements(MediaDrm::class)
class WidevineStandIn {
    @Implementation
    fun getPropertyString(name: String): String = if (name == "securityLevel") "L3" else ""
}

/** A user's hands on the app's views and Compose screens (shared with the my-content tests). */
internal class Hands(val run: RunningApp) {

    fun tab(main: MainActivity, type: NavMenuItem.NavMenuType) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = type.itemId
        idle(2, main)
    }

    /** Lets the clock run on by a few frames, so views and Compose lay out (lazy lists compose their items then). */
    fun frames(activity: Activity? = null) {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // A device lays Compose out when it draws a frame; Robolectric draws none, so its pass is run here.
        activity?.let { a -> windows(a).forEach { w -> mutableListOf<ViewRootForTest>().also { composeRoots(w, it) }.forEach { it.measureAndLayoutForTest() } } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Waits until [text] shows; fails with what the screen shows. */
    fun see(activity: Activity, text: String, seconds: Long = 20) {
        if (!waitFor(seconds, activity) { text in run.visibleText(activity) })
            throw AssertionError("'$text' not shown; screen:\n${run.visibleText(activity)}\nfragments: ${run.fragments(activity).map { it.javaClass.simpleName }}")
    }

    /** Like RunningApp.waitFor, but lets the clock run frame by frame: a screen with an endless
     * animation (a shimmer, a spinner) never lets the looper go idle. */
    fun waitFor(seconds: Long, activity: Activity? = null, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            frames(activity)
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
        }
    }

    fun idle(seconds: Long, activity: Activity? = null) { waitFor(seconds, activity) { false } }

    fun nextActivity(activity: Activity, seconds: Long = 20): android.content.Intent? {
        var next: android.content.Intent? = null
        waitFor(seconds, activity) { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    /** The lines a content lane shows under its caption (up to the next lane's caption). */
    fun lane(activity: Activity, caption: String): List<String> {
        frames(activity)
        val l = run.visibleText(activity).lines()
        val i = l.indexOf(caption)
        if (i < 0) return emptyList()
        return l.drop(i + 2).takeWhile { it.isNotBlank() }.let { rest ->
            rest.withIndex().takeWhile { (k, _) -> rest.getOrNull(k + 1)?.startsWith("Show ") != true }.map { it.value }
        }
    }

    /** The showing dialog, Compose's popups (a dropdown's menu), then the activity's own window. */
    private fun windows(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val popups = roots.filterIsInstance<View>().filter { it.javaClass.simpleName == "PopupLayout" && it.isShown }
        return listOfNotNull(run.dialogShowing()?.window?.decorView) + popups + activity.window.decorView
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun has(n: SemanticsNode, text: String): Boolean = texts(n).any { it == text } || n.children.any { has(it, text) }

    private fun clickable(n: SemanticsNode, text: String, long: Boolean, last: Boolean = false): SemanticsNode? {
        for (c in if (last) n.children.reversed() else n.children) clickable(c, text, long, last)?.let { return it }
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        return n.takeIf { action in n.config && has(it, text) }
    }

    private fun composeRoots(v: View, out: MutableList<ViewRootForTest>) {
        if (v.visibility != View.VISIBLE) return
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    /** Clicks (or long-clicks) the innermost view or Compose node showing [text], inside the one showing [within];
     * the last one on the screen when [last]. */
    fun click(activity: Activity, text: String, within: String? = null, long: Boolean = false, last: Boolean = false) {
        frames(activity)
        for (w in windows(activity)) {
            if (within == null && !long && !last) run.findText(w, text)?.let { v ->
                var c: View? = v
                while (c != null && !c.isClickable) c = c.parent as? View
                (c ?: v).performClick(); idle(1, activity); return
            }
            val roots = mutableListOf<ViewRootForTest>().also { composeRoots(w, it) }
            for (r in roots) {
                var node = r.semanticsOwner.unmergedRootSemanticsNode
                if (within != null) node = clickable(node, within, false) ?: continue
                val target = clickable(node, text, long, last) ?: continue
                target.config[if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick].action!!.invoke()
                idle(1, activity); return
            }
        }
        throw AssertionError("nothing to click showing '$text'; screen:\n${run.visibleText(activity)}")
    }
}
