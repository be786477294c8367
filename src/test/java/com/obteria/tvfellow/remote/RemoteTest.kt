package com.obteria.tvfellow.remote

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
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
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** The playback devices, a set-top box as player, its remote control, and Chromecast (J50–J53). */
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
    private fun box(name: String, index: Int = 0): Any? {
        fun Any.field(f: String): Any? = javaClass.getDeclaredField(f).apply { isAccessible = true }.get(this)
        val accounts = run.server.field("state")!!.field("accounts") as List<*>
        // Read under the account's lock, as the stand-in's handlers write, and copied.
        return synchronized(accounts.first()!!) { (accounts.first()!!.field("boxes") as List<*>)[index]!!.field(name).let { (it as? List<*>)?.toList() ?: it } }
    }

    /** The devices screen from the toolbar's devices item; a click on a device's row chooses it. */
    private fun choose(main: MainActivity, device: String) {
        main.onOptionsItemSelected(RoboMenuItem(R.id.remoteDevicesItem))
        assertTrue(run.waitFor(20) { "Phone" in run.visibleText(main) })
        // The list scrolled down to the device, as a user's swipe does.
        assertTrue(run.waitFor(20) { device in run.visibleText(main) || false.also { main.findViewById<RecyclerView>(R.id.program_list_recycler_view)?.scrollBy(0, 100) } })
        var row: View = run.findText(main.window.decorView, device)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private fun connectTheBox(main: MainActivity) {
        choose(main, "Living room")
        assertTrue(run.waitFor(20) { run.fragments(main).any { it.javaClass.simpleName == "RemotePlayerFragment" } })
    }

    /** "To the channel" in the context menu of a channel's row in the programme overview; the programme's name. */
    private fun toTheChannel(main: MainActivity, channel: String): String {
        main.onBackPressedDispatcher.onBackPressed(); run.idle(2)
        val list = main.findViewById<RecyclerView>(R.id.program_list_recycler_view)!!
        run.waitFor(20) { (list.adapter?.itemCount ?: 0) > 2 }
        val adapter = list.adapter as FlexibleAdapter<*>
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? ProgramEntryView)?.channel?.displayName == channel }
        val programme = (adapter.getItem(position) as ProgramEntryView).entry!!.epg.name!!
        run.waitFor(5) { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.program_overview_context_button)!!.performClick()
        run.idle(2)
        assertTrue(clickCompose(run.dialogShowing()!!.window!!.decorView, "To the channel"))
        return programme
    }

    /** How far (ms) the playing box [index] is behind live: a programme started from its beginning is far behind. */
    private fun behindLive(index: Int) = (box("since", index) as Long) - (box("positionMs", index) as Long)

    /** J50 and J51: choose the set-top box, start a channel on it, pause and play it there, then move it to another box. */
    @Test fun playAChannelOnTheSetTopBox() {
        val main = run.main()
        connectTheBox(main)
        assertTrue(main.playerViewModel.isInRemoteMode.value == true)
        // "To the channel" on Two HD now plays on the box, not on the phone.
        val programme = toTheChannel(main, "Two HD")
        assertTrue(run.waitFor(20) { box("type") == "tv" && box("channelId") == 2 })
        assertEquals(true, box("playing"))
        // The mini player shows the box's state (long-polled): the device and the programme it plays.
        val mini = { StringBuilder().also { run.visibleText(main.findViewById<View>(R.id.mini_player_fragment_container)!!, it) }.toString() }
        assertTrue(mini(), run.waitFor(15) { "Living room" in mini() && programme in mini() })
        // Its pause button pauses the box, its play button plays it again.
        pauseThenPlay(main, { box("playing") == false }, { box("playing") == true })
        // It resumes where it paused (the box's position reaches the player), not from the programme's start.
        run.idle(2)
        assertTrue("${behindLive(0)}", box("streamType") == 1 && behindLive(0) < 60_000)
        // Another box: the programme moves there at the same place, and the mini player shows that box.
        choose(main, "Bedroom")
        assertTrue(run.waitFor(20) { box("channelId", 1) == 2 && box("playing", 1) == true })
        assertTrue("${behindLive(1)}", box("streamType", 1) == 1 && behindLive(1) < 60_000)
        assertTrue(mini(), run.waitFor(15) { "Bedroom" in mini() && programme in mini() })
        pauseThenPlay(main, { box("playing", 1) == false }, { box("playing", 1) == true })
        // A channel without replay (Sport Live) plays live on the box and moves live to another.
        toTheChannel(main, "Sport Live")
        assertTrue(run.waitFor(20) { box("channelId", 1) == 5 })
        choose(main, "Living room")
        assertTrue(run.waitFor(20) { box("channelId") == 5 && box("playing") == true && box("streamType") == 1 })
    }

    /** The mini player's pause button, then at a user's pace its play button, each seen on the device. */
    private fun pauseThenPlay(main: MainActivity, paused: () -> Boolean, playing: () -> Boolean) {
        assertTrue(run.waitFor(15) { clickCompose(main.window.decorView, "\uf04c") })
        assertTrue(run.waitFor(15) { paused() })
        run.idle(1)
        assertTrue(run.waitFor(15) { clickCompose(main.window.decorView, "\uf04b") })
        assertTrue(run.waitFor(15) { playing() })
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

    /** J52: choose the Chromecast, cast a channel to it (its receiver fetches the stream), pause it there, and back to the phone. */
    @Test @Config(instrumentedPackages = ["com.google.android.gms.cast.framework", "com.google.android.gms.common.GoogleApiAvailability"], shadows = [
        CastStandIn.PlayServicesStandIn::class, CastStandIn.CastContextStandIn::class, CastStandIn.SessionManagerStandIn::class,
        CastStandIn.SessionStandIn::class, CastStandIn.CastSessionStandIn::class, CastStandIn.RemoteMediaClientStandIn::class])
    fun castAChannelToTheChromecast() {
        val main = run.main()
        choose(main, "Kitchen TV")
        assertTrue(run.waitFor(20) { main.castSession != null && main.playerViewModel.isInRemoteMode.value == true })
        val cast = CastStandIn.CastContextStandIn.chromecast
        // A live channel without replay: the receiver gets the channel's live stream.
        toTheChannel(main, "Sport Live")
        assertTrue(run.waitFor(20) { cast.state == MediaStatus.PLAYER_STATE_PLAYING } || throw AssertionError("${cast.state} ${cast.message}"))
        assertTrue(cast.media!!.contentId, cast.media!!.contentId.endsWith("/dri/v2/streaming/tv/5"))
        val programme = toTheChannel(main, "Two HD")
        assertTrue(run.waitFor(20) { cast.media?.contentId?.endsWith("/tv/2") == true && cast.state == MediaStatus.PLAYER_STATE_PLAYING })
        assertEquals(programme, cast.media!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // The mini player's pause button pauses the receiver, its play button plays it again.
        pauseThenPlay(main, { cast.state == MediaStatus.PLAYER_STATE_PAUSED }, { cast.state == MediaStatus.PLAYER_STATE_PLAYING })
        // Back to the phone: the Cast session ends (the receiver is left as it is) and the phone plays again.
        choose(main, "Phone")
        assertTrue(run.waitFor(20) { main.castSession == null && main.playerViewModel.isInRemoteMode.value == false })
    }
}
