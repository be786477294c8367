package com.obteria.tvfellow.player

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSessionService
import com.obteria.com.vanek_core.model.gt12.FastForwardAd
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.gt12.HideAd
import com.obteria.com.vanek_core.model.gt12.PauseAd
import com.obteria.com.vanek_core.model.gt12.PrerollAd
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.CustomMediaSessionService
import com.obteria.com.vanek_core.viewmodel.all.UiCommand
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment
import com.obteria.tvfellow.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J17 and the player's jobs: a live channel started as the app starts it, played by media3 from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartingActivityTaskManager::class])
class PlayerTest {

    private val run = RunningApp()

    @After
    fun stop() = run.stop()

    @Test
    fun liveChannelPlaysTheStandInsDashStreamReportsStatusAndStops() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertPlays(run, player)
        // J15: a live channel plays at its live edge (the stand-in's live stream is dynamic), not as time shift.
        assertTrue(exoPlayer(player.playerViewModel)()!!.isCurrentMediaItemLive)
        assertTrue(exoPlayer(player.playerViewModel)()!!.currentLiveOffset < 30_000)
        assertEquals(false, main.streamingManager.isPlayingInTimeShift.value)
        // The status report reaches the stand-in (its stream's last status moves on from its start).
        assertTrue(run.waitFor(30) { standInStreams(run).any { it.second > it.first } })
        // Back leaves the player; Android stops it, and the stand-in hears the stream is off.
        player.onBackPressedDispatcher.onBackPressed()
        run.stopOrFinish(player)
        assertTrue(run.waitFor(15) { standInStreams(run).all { it.second == 0L } })
    }
    /** J17: a player stopped and started again (Home, then back) still closes when the app tells it to. */
    @Test
    fun aRestartedPlayerStillClosesOnTheAppsCommand() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        run.controllers.first { it.get() === player }.pause().stop().restart().resume()
        main.uiManager.mobileUiCommandSubject.onNext(UiCommand.ClosePlayerActivity())
        assertTrue(run.waitFor(5) { player.isFinishing })
    }

    /** The episode list's entries: equal for the same episode only, so S1 E2 is not S2 E1. */
    @Test
    fun episodeEntriesAreEqualForTheSameEpisodeOnly() {
        fun entry(season: Int, number: Int) = VodEpisodeEntryView(Episode(season, number, "", "", listOf(), null, 7, 1, null,
            null, "", null, null, null, null, null, null, null, 0, null, null, null, 0, "", "", null, null, null, null, null,
            null, null, null), DeviceType.MobileOtt, null, null)
        assertEquals(entry(1, 2), entry(1, 2))
        assertTrue(entry(1, 2) != entry(2, 1))
    }

    /** J19: pause and play from the overlay, and restart from the beginning (a replay stream at the stand-in). */
    @Test
    fun pausePlayAndRestartTheProgramme() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        val exo = exoPlayer(player.playerViewModel)
        assertTrue(run.waitFor(30) { exo()?.playbackState == Player.STATE_READY })
        assertTrue(run.waitFor(10) { click(run, player, "\uf04c") })      // pause
        assertTrue(run.waitFor(5) { exo()?.playWhenReady == false && player.playerViewModel.isPlayerPaused.value == true })
        // J15: a paused live channel falls behind its live edge: time shift.
        assertTrue(run.waitFor(20) { main.streamingManager.isPlayingInTimeShift.value == true })
        // From the beginning (the overlay shown again): a replay stream of the programme, which plays.
        assertTrue(run.waitFor(10) {
            click(run, player, run.app.getLabel(Label.txt_contextmenu_start_from_scratch)) || false.also { player.playerViewModel.toggleWidgetVisibility(true) } })
        assertTrue(run.waitFor(20) { standInStreamKinds(run).contains("replay") })
        assertTrue(run.waitFor(20) { exo()?.playWhenReady == true && player.playerViewModel.isPlayerPaused.value == false })
        // J15: the restarted programme plays behind the live edge: time shift.
        assertTrue(run.waitFor(20) { main.streamingManager.isPlayingInTimeShift.value == true })
    }

    /** J25: paused, a channel with ads shows the stand-in's pause ad; once it may be skipped, a tap closes it. */
    @Test
    fun pauseAdShowsWhilePausedAndATapSkipsIt() {
        val main = run.main()
        val player = startLive(run, main, "Doku World") as PlayerActivityKotlinPiPTest
        val exo = exoPlayer(player.playerViewModel)
        assertTrue(run.waitFor(30) { exo()?.playbackState == Player.STATE_READY })
        assertTrue(run.waitFor(10) { click(run, player, "\uf04c") })      // pause
        // The ad's image shows, and after its 5 s the bar under it offers to skip.
        assertTrue(run.waitFor(20) { run.app.getLabel(Label.txt_skip) in run.visibleText(player) })
        assertTrue(player.playerViewModel.ad.value is PauseAd)
        assertEquals(listOf("creativeView"), adEvents())
        val root = player.window.decorView
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.width / 2f, root.height / 2f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.width / 2f, root.height / 2f, 0))
        assertTrue(run.waitFor(5) { player.playerViewModel.ad.value !is PauseAd })
        assertTrue(run.waitFor(5) { adEvents() == listOf("creativeView", "close") })
    }

    /**
     * J25: a programme of a channel with ads, from its beginning, starts after its pre-roll ad; winding on from
     * inside its ad block shows a fast-forward ad, which Skip ends (the IMA stand-in runs the app's ad player).
     */
    @Test
    @Config(instrumentedPackages = ["com.google.ads.interactivemedia.v3.api.ImaSdkFactory"], shadows = [ImaStandIn::class])
    fun preRollAndFastForwardAdsPlayThroughTheAppsAdPlayer() {
        val main = run.main()
        val player = startLive(run, main, "Doku World") as PlayerActivityKotlinPiPTest
        val exo = exoPlayer(player.playerViewModel)
        assertTrue(run.waitFor(30) { exo()?.playbackState == Player.STATE_READY })
        assertTrue(run.waitFor(10) { click(run, player, run.app.getLabel(Label.txt_contextmenu_start_from_scratch)) })
        // The ad: the app's ad player plays the VAST's HLS media while the programme waits.
        val ads = PlayerViewModel::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }.get(player.playerViewModel) as ExoPlayer
        assertTrue(run.waitFor(20) { ads.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/dri/v2/vast/ad.m3u8") })
        assertTrue(player.playerViewModel.ad.value is PrerollAd)
        assertTrue(run.waitFor(10) { adEvents().containsAll(listOf("impression", "start")) && exo()?.playWhenReady == false })
        // When it ends the programme plays from its beginning.
        assertTrue(run.waitFor(30) { "complete" in adEvents() && player.playerViewModel.ad.value is HideAd })
        assertTrue(run.waitFor(20) { standInStreamKinds(run).contains("replay") && exo()?.playbackState == Player.STATE_READY && exo()?.playWhenReady == true })
        // A double tap on the right winds on: the fast-forward ad plays, and once it may be skipped, Skip ends it.
        doubleTap(player, 5 / 6f, 1 / 2f)
        assertTrue(run.waitFor(20) { player.playerViewModel.ad.value is FastForwardAd })
        assertTrue(run.waitFor(20) { click(run, player, run.app.getLabel(Label.txt_skip)) })
        assertTrue(run.waitFor(10) { "skip" in adEvents() && player.playerViewModel.ad.value is HideAd && exo()?.playWhenReady == true })
    }

    /** J19: a double tap on the left third of a live channel winds it back 15 s, and it plays on from there. */
    @Test
    fun doubleTapOnTheLeftWindsALiveChannelBack() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertPlays(run, player)
        val exo = exoPlayer(player.playerViewModel)
        val position = exo()!!.currentPosition
        doubleTap(player, 1 / 6f, 0.3f)
        assertTrue(run.waitFor(10) { exo()!!.currentPosition < position - 5_000 })
        val wound = exo()!!.currentPosition
        assertTrue(run.waitFor(10) { exo()!!.isPlaying && exo()!!.currentPosition > wound + 1_000 })
    }

    private fun doubleTap(player: Activity, x: Float, y: Float) {
        val root = player.window.decorView
        val t = SystemClock.uptimeMillis()
        for ((time, action) in listOf(t to MotionEvent.ACTION_DOWN, t + 40 to MotionEvent.ACTION_UP, t + 120 to MotionEvent.ACTION_DOWN, t + 160 to MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(t, time, action, root.width * x, root.height * y, 0))
    }

    /** The ad tracking events the stand-in received. */
    private fun adEvents(): List<*> {
        val state = run.server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(run.server)
        return (state.javaClass.getDeclaredField("adEvents").apply { isAccessible = true }.get(state) as List<*>).toList()
    }

    /** J26: the adult channel asks for the adult PIN and plays after it. */
    @Test
    fun adultChannelPlaysAfterTheAdultPin() {
        val main = run.main()
        val epg = waitForFragment<ProgramOverviewFragment>(run, main)
        assertTrue(run.waitFor(30) { epgItems(epg).isNotEmpty() })
        val adult = epg.streamingManager.getCachedChannel(8)!!
        assertTrue(adult.adult)
        // The main screen has the parental settings (the PIN dialog sizes its boxes by the PIN).
        assertTrue(run.waitFor(20) { epg.parentalControlViewModel.parentalControlObject.value?.data != null })
        bindMediaSession(run)
        epg.streamingManager.startChannelAction(adult)
        val player = run.followNext(main, 30) as PlayerActivityKotlinPiPTest
        var pins: List<android.widget.EditText> = emptyList()
        assertTrue(run.visibleText(player), run.waitFor(20) { pins = editTexts(run.dialogShowing()?.window?.decorView); pins.size == 4 })
        "1818".forEachIndexed { i, c -> pins[i].setText(c.toString()) }
        assertPlays(run, player)
    }

    /** J22: Lock takes the controls off the screen, leaving the unlock button: its lock icon, then its unlock row. */
    @Test
    fun lockedScreenComesBackThroughTheUnlockButton() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertTrue(run.waitFor(30) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
        val lock = run.app.getLabel(Label.txt_button_lock)
        assertTrue(run.waitFor(10) { click(run, player, lock) })
        assertTrue(run.visibleText(player), run.waitFor(3) {
            "\uf04c" !in run.visibleText(player) && run.app.getLabel(Label.txt_button_lock_display) in run.visibleText(player) })
        assertTrue(click(run, player, "Lock"))                   // the lock icon (its description) shows the unlock row
        assertTrue(run.waitFor(3) { click(run, player, run.app.getLabel(Label.txt_button_unlock_display)) })
        player.playerViewModel.toggleWidgetVisibility(true)
        assertTrue(run.visibleText(player), run.waitFor(5) { "\uf04c" in run.visibleText(player) })
    }

    /** J20: the settings' sleep timer pauses the stream when it runs out, and goes back to Off. */
    @Test
    fun sleepTimerPausesThePlaybackWhenItRunsOut() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        val exo = exoPlayer(player.playerViewModel)
        assertTrue(run.waitFor(30) { exo()?.playbackState == Player.STATE_READY })
        assertTrue(run.waitFor(10) { click(run, player, run.app.getLabel(Label.txt_menu_settings)) })
        val hands = com.obteria.tvfellow.vod.Hands(run)     // it lays out the lazy list of values
        hands.click(player, run.app.getLabel(Label.txt_sleeptimer))
        val clock = io.reactivex.schedulers.TestScheduler()  // the timer's minutes pass on this clock
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            hands.click(player, "5 " + run.app.getLabel(Label.txt_minutes))
            assertEquals(5, player.playerViewModel.selectedSleepTimerOption.value?.timerDuration)
            assertTrue(exo()!!.playWhenReady)
            clock.advanceTimeBy(5, java.util.concurrent.TimeUnit.MINUTES)
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        assertTrue(run.waitFor(5) { exo()?.playWhenReady == false })
        assertEquals(0, player.playerViewModel.selectedSleepTimerOption.value?.timerDuration)
    }

    /** J18: the menu icon opens the side drawer; a channel there zaps to it. */
    @Test
    fun sideDrawerChannelZapsToIt() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertTrue(run.waitFor(30) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
        assertTrue(run.waitFor(10) { click(run, player, "\uf0c9") })
        // Its channels tab: a tap on the row of Two HD (the list's own item click).
        var channels: CurrentProgramFragment? = null
        var position = -1
        assertTrue(run.waitFor(20) {
            channels = run.fragments(player).filterIsInstance<CurrentProgramFragment>().firstOrNull()
            position = channels?.adapter?.currentItems?.indexOfFirst { (it as? PlayerProgramEntryView)?.channel?.displayName == "Two HD" } ?: -1
            position >= 0
        })
        channels!!.onItemClick(null, position)
        assertTrue(run.waitFor(20) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.channel?.displayName == "Two HD" })
    }

    /** J18: a drag on the picture past half its width zaps, to the left to the next channel, to the right back; a short one doesn't. */
    @Test
    fun dragZapsToTheNextAndPreviousChannel() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertTrue(run.waitFor(30) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
        val channel = { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.channel?.displayName }
        val (first, next) = epgItems(waitForFragment<ProgramOverviewFragment>(run, main)).map { it.channel!!.displayName }
        assertEquals(first, channel())
        run.idle(2)
        drag(player, 0.85f, 0.15f)
        assertTrue("${channel()} ${run.dialogShowing()}", run.waitFor(20) { channel() == next && run.dialogShowing() == null })
        assertPlays(run, player)
        drag(player, 0.2f, 0.4f)
        run.idle(2)
        assertEquals(next, channel())
        drag(player, 0.3f, 0.95f)
        assertTrue("${channel()} ${run.dialogShowing()}", run.waitFor(20) { channel() == first && run.dialogShowing() == null })
    }

    /** A finger's horizontal drag across the player, from and to a fraction of its width. */
    private fun drag(player: Activity, from: Float, to: Float) {
        val root = player.window.decorView
        val t = SystemClock.uptimeMillis()
        for (i in 0..11) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 11) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, root.width * (from + (to - from) * minOf(i, 10) / 10), root.height / 2f, 0))
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /** J23: on a device with picture-in-picture, back from the player keeps it playing in a PiP window. */
    @Test
    fun backEntersPictureInPicture() {
        org.robolectric.Shadows.shadowOf(run.app.packageManager)
            .setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        assertTrue(run.waitFor(30) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(run.waitFor(5) { player.isInPictureInPictureMode })
        assertTrue(!player.isFinishing)
    }

    /** J21: a tap on the programme in the overlay opens the info drawer with the stand-in's description. */
    @Test
    fun programmeInfoDrawerShowsTheDetails() {
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        val vm = player.playerViewModel
        assertTrue(run.waitFor(30) { vm.program.value?.name != null && vm.programDetails.value?.description != null })
        // The overlay's title line: the programme's name (an episode's with its season and number).
        val title = { run.visibleText(player).lines().firstOrNull { it.startsWith(vm.program.value!!.name!!) } }
        assertTrue(run.waitFor(10) { title()?.let { click(run, player, it) } == true })
        assertTrue(run.visibleText(player), run.waitFor(10) { vm.programDetails.value!!.description!! in run.visibleText(player) })
    }
}

/** (created, lastStatus) of each stream the stand-in handed out; lastStatus 0 once v2/streaming/off came. */
fun standInStreams(run: RunningApp): List<Pair<Long, Long>> {
    val state = run.server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(run.server)
    val streams = state.javaClass.getDeclaredField("streams").apply { isAccessible = true }.get(state) as Map<*, *>
    return streams.values.map { s ->
        fun long(name: String) = s!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.getLong(s)
        long("created") to long("lastStatus")
    }
}

/** The parts of the stream (init.mp4, seg-N.m4s) that the stand-in served for a stream URL's token. */
fun standInServed(run: RunningApp, url: String): Set<*> {
    val state = run.server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(run.server)
    val streams = state.javaClass.getDeclaredField("streams").apply { isAccessible = true }.get(state) as Map<*, *>
    val stream = streams[url.substringAfter("/dash/").substringBefore("/")] ?: return emptySet<Any>()
    return stream.javaClass.getDeclaredField("served").apply { isAccessible = true }.get(stream) as Set<*>
}

/**
 * The player plays the stand-in's stream: media3 loads its init and media segments (the host's H.264 decoder takes
 * them) and the position moves on. Returns the stream's URL.
 */
fun assertPlays(run: RunningApp, player: PlayerActivityKotlinPiPTest): String {
    val exo = exoPlayer(player.playerViewModel)
    val url = { exo()?.currentMediaItem?.localConfiguration?.uri.toString() }
    assertTrue("${url()} ${exo()?.playbackState}", run.waitFor(30) { url().contains("/dri/v2/dash/") && exo()?.playbackState == Player.STATE_READY })
    assertTrue(run.waitFor(20) { standInServed(run, url()).let { "init.mp4" in it && it.size > 1 } })
    // In the period: a live stream's window moves on with the clock, so its position in the window stays.
    val position = { exo()!!.let { it.currentPosition + it.currentTimeline.getWindow(it.currentMediaItemIndex, Timeline.Window()).positionInFirstPeriodMs } }
    val start = position()
    assertTrue(run.waitFor(10) { position() >= start + 1000 })
    return url()
}

/** The media3 player that the player view model's CustomExoPlayer runs. */
fun exoPlayer(viewModel: PlayerViewModel): () -> ExoPlayer? {
    val custom = PlayerViewModel::class.java.getDeclaredField("customPlayer").apply { isAccessible = true }.get(viewModel)
    val field = custom.javaClass.getDeclaredField("player").apply { isAccessible = true }
    return { field.get(custom) as ExoPlayer? }
}

/** The EPG tab's first channel (or the one named), started as the app starts a channel; returns the player activity. */
fun startLive(run: RunningApp, main: MainActivity, channel: String? = null): Activity {
    val epg = waitForFragment<ProgramOverviewFragment>(run, main)
    var item: ProgramEntryView? = null
    assertTrue(run.waitFor(30) { item = epgItems(epg).firstOrNull { channel == null || it.channel?.displayName == channel }; item != null })
    bindMediaSession(run)
    epg.streamingManager.startChannelAction(item!!.channel!!)
    val next = run.waitForNextActivity(main, 30)
    assertEquals(PlayerActivityKotlinPiPTest::class.java.name, next?.component?.className)
    return run.startActivity(next!!)
}

fun epgItems(epg: ProgramOverviewFragment): List<ProgramEntryView> {
    val adapter = epg.listAdapter ?: return emptyList()
    return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) as? ProgramEntryView }.filter { it.entry != null && it.channel != null }
}

inline fun <reified T> waitForFragment(run: RunningApp, activity: Activity, seconds: Long = 20): T {
    var found: T? = null
    run.waitFor(seconds) { found = run.fragments(activity).filterIsInstance<T>().firstOrNull(); found != null }
    return found ?: error("no ${T::class.java.simpleName}: ${run.fragments(activity).map { it.javaClass.simpleName }}")
}

/** Clicks what shows exactly [text] (a view or a Compose node) in a showing dialog or the activity's window. */
fun click(run: RunningApp, activity: Activity, text: String): Boolean {
    val roots = listOfNotNull(run.dialogShowing()?.window?.decorView, activity.window.decorView)
    if (roots.any { clickIn(it, text) }) return true
    roots.forEach { scrollIn(it) } // not in view: the user scrolls the lists on, and looks again
    return false
}

private fun scrollIn(view: View) {
    if (view is ViewRootForTest) scrollNodes(view.semanticsOwner.unmergedRootSemanticsNode)
    if (view is ViewGroup) for (i in 0 until view.childCount) scrollIn(view.getChildAt(i))
}

private fun scrollNodes(node: SemanticsNode) {
    node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 400f)
    node.children.forEach { scrollNodes(it) }
}

private fun clickIn(view: View, text: String): Boolean {
    if (view.visibility != View.VISIBLE) return false
    if (view is TextView && view.text?.toString() == text) {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        if (v != null) return v.performClick()
    }
    if (view is ViewRootForTest) {
        var node = findNode(view.semanticsOwner.unmergedRootSemanticsNode, text)
        while (node != null) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
            node = node.parent
        }
    }
    if (view is ViewGroup) for (i in 0 until view.childCount) if (clickIn(view.getChildAt(i), text)) return true
    return false
}

private fun findNode(node: SemanticsNode, text: String): SemanticsNode? {
    if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return node
    if (node.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true) return node
    node.children.forEach { child -> findNode(child, text)?.let { return it } }
    return null
}

/** The kind (tv, replay, pvr, ...) of each stream the stand-in handed out. */
fun standInStreamKinds(run: RunningApp): List<String> {
    val state = run.server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(run.server)
    val streams = state.javaClass.getDeclaredField("streams").apply { isAccessible = true }.get(state) as Map<*, *>
    return streams.values.map { s -> s!!.javaClass.getDeclaredField("kind").apply { isAccessible = true }.get(s) as String }
}

fun editTexts(root: View?): List<android.widget.EditText> = when (root) {
    is android.widget.EditText -> listOf(root)
    is ViewGroup -> (0 until root.childCount).flatMap { editTexts(root.getChildAt(it)) }
    else -> emptyList()
}

private var boundService: org.robolectric.android.controller.ServiceController<CustomMediaSessionService>? = null

/** The device's part for media3's controller: Android binds the manifest's CustomMediaSessionService. */
fun bindMediaSession(run: RunningApp): CustomMediaSessionService {
    // One service as on a device: the one an earlier test bound is destroyed (media3 keeps its sessions in a static registry).
    boundService?.let { runCatching { it.destroy() } }
    val component = android.content.ComponentName(run.app, CustomMediaSessionService::class.java)
    val intent = android.content.Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(run.app.packageName, CustomMediaSessionService::class.java.name)
    val service = org.robolectric.Robolectric.buildService(CustomMediaSessionService::class.java, intent).create().also { boundService = it }.get()
    org.robolectric.Shadows.shadowOf(run.app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    return service
}
