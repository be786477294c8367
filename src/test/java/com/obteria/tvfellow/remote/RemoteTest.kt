package com.obteria.tvfellow.remote

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment
import com.obteria.tvfellow.testing.RunningApp
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** Issue 14: the playback devices, a set-top box as player, and its remote control (J50, J51, J53). */
@RunWith(RobolectricTestRunner::class)
class RemoteTest {
    private val run = RunningApp()
    @After fun stop() = run.stop()

    private fun composeRoots(v: View, out: MutableList<ViewRootForTest>) {
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    private fun clickCompose(root: View, text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        for (r in mutableListOf<ViewRootForTest>().also { composeRoots(root, it) }) {
            var n = find(r.semanticsOwner.unmergedRootSemanticsNode)
            while (n != null) {
                n.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return true }
                n = n.parent
            }
        }
        return false
    }

    /** The stand-in's set-top box of the account: its state is what the box does. */
    private fun box(name: String): Any? {
        fun Any.field(f: String): Any? = javaClass.getDeclaredField(f).apply { isAccessible = true }.get(this)
        val accounts = run.server.field("state")!!.field("accounts") as List<*>
        // Read under the account's lock, as the stand-in's handlers write, and copied.
        return synchronized(accounts.first()!!) { (accounts.first()!!.field("boxes") as List<*>).first()!!.field(name).let { (it as? List<*>)?.toList() ?: it } }
    }

    /** The devices screen from the toolbar's devices item; a click on the set-top box connects it. */
    private fun connectTheBox(main: MainActivity) {
        main.onOptionsItemSelected(RoboMenuItem(R.id.remoteDevicesItem))
        assertTrue(run.waitFor(20) { "Living room" in run.visibleText(main) })
        assertTrue(run.visibleText(main), "Phone" in run.visibleText(main))
        var row: View = run.findText(main.window.decorView, "Living room")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        assertTrue(run.waitFor(20) { run.fragments(main).any { it.javaClass.simpleName == "RemotePlayerFragment" } })
    }

    /** J50 and J51: choose the set-top box, start a channel on it, pause and play it there. */
    @Test fun playAChannelOnTheSetTopBox() {
        val main = run.main()
        connectTheBox(main)
        assertTrue(main.playerViewModel.isInRemoteMode.value == true)
        main.onBackPressedDispatcher.onBackPressed(); run.idle(2)
        // "To the channel" on Two HD now plays on the box, not on the phone.
        val list = main.findViewById<RecyclerView>(R.id.program_list_recycler_view)!!
        run.waitFor(20) { (list.adapter?.itemCount ?: 0) > 2 }
        val adapter = list.adapter as FlexibleAdapter<*>
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? ProgramEntryView)?.channel?.displayName == "Two HD" }
        val programme = (adapter.getItem(position) as ProgramEntryView).entry!!.epg.name!!
        run.waitFor(5) { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.program_overview_context_button)!!.performClick()
        run.idle(2)
        assertTrue(clickCompose(run.dialogShowing()!!.window!!.decorView, "To the channel"))
        assertTrue(run.waitFor(20) { box("type") == "tv" && box("channelId") == 2 })
        assertEquals(true, box("playing"))
        // The mini player shows the box's state (long-polled): the device and the programme it plays.
        val mini = { StringBuilder().also { run.visibleText(main.findViewById<View>(R.id.mini_player_fragment_container)!!, it) }.toString() }
        assertTrue(mini(), run.waitFor(15) { "Living room" in mini() && programme in mini() })
        // Its pause button pauses the box.
        assertTrue(run.waitFor(15) { clickCompose(main.window.decorView, "\uf04c") })
        assertTrue(run.waitFor(15) { box("playing") == false })
    }

    /** J53: the remote control sends digit and power keys to the box. */
    @Test fun remoteControlSendsKeysToTheBox() {
        val main = run.main()
        connectTheBox(main)
        main.findViewById<View>(R.id.fab)!!.performClick()
        assertTrue(run.waitFor(10) { run.fragments(main).any { it is RemoteControlFragment } })
        assertTrue("Living room" in run.visibleText(main))
        // Keys at a user's pace: each reaches the box before the next is pressed.
        main.findViewById<View>(R.id.digit5)!!.performClick()
        assertTrue(run.waitFor(10) { box("keys") == listOf(53) })
        main.findViewById<View>(R.id.digit0)!!.performClick()
        assertTrue(run.waitFor(10) { box("keys") == listOf(53, 48) })
        val remote = run.fragments(main).filterIsInstance<RemoteControlFragment>().single()
        remote.onOptionsItemSelected(RoboMenuItem(R.id.togglePower))
        assertTrue("${box("keys")}", run.waitFor(10) { box("keys") == listOf(53, 48, 0x1001) })
    }
}
