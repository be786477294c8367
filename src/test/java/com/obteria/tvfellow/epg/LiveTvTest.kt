package com.obteria.tvfellow.epg

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import android.os.SystemClock
import androidx.media3.session.MediaSessionService
import com.obteria.com.vanek_core.player.CustomMediaSessionService
import org.robolectric.Robolectric
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.epgmatrix.EpgCustomView
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.programoverview.ChannelProgramPagerFragment
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.programoverview.RadioEntryView
import com.obteria.tvfellow.programoverview.RadioProgramFragment
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.player.assertPlays
import com.obteria.tvfellow.player.bindMediaSession
import com.obteria.tvfellow.player.standInStreams
import com.obteria.tvfellow.player.startLive
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.NavMenuItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.obteria.com.vanek_core.utils.Util
import java.util.Calendar
import org.robolectric.annotation.Config

/** Live TV, the EPG and radio from the main screen (J10-J16, J29). */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    private val run = RunningApp().apply { framesOnTime() }
    @After fun stop() = run.stop()

    private fun composeRoots(v: View, out: MutableList<ViewRootForTest>) {
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    /** Clicks the Compose node whose text is exactly [text] (or its nearest clickable ancestor). */
    private fun clickCompose(root: View, text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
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

    private fun lines(text: String) = text.lines().map { it.trim() }

    /** Clicks a row of a programme list (the row's own view, or its context button). */
    private fun clickRow(list: RecyclerView, pick: (ProgramEntryView) -> Boolean, contextButton: Boolean = false): ProgramEntryView {
        val adapter = list.adapter as FlexibleAdapter<*>
        val position = (0 until adapter.itemCount).last { (adapter.getItem(it) as? ProgramEntryView)?.let(pick) == true }
        run.waitFor(5) { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (contextButton) row.findViewById<View>(R.id.program_overview_context_button)!! else row).performClick()
        run.idle(3)
        return adapter.getItem(position) as ProgramEntryView
    }

    private fun overviewList(main: MainActivity): RecyclerView {
        run.waitFor(20) { (main.findViewById<RecyclerView>(R.id.program_list_recycler_view)?.adapter?.itemCount ?: 0) > 1 }
        return main.findViewById(R.id.program_list_recycler_view)!!
    }

    private fun Any.field(f: String): Any? = javaClass.getDeclaredField(f).apply { isAccessible = true }.get(this)

    /** The stand-in's account that the app logged in to. */
    private fun account(): Any = (run.server.field("state")!!.field("accounts") as List<*>).first()!!

    /** The keys of the stand-in's watchlist for the account. */
    private fun watchlist(): Set<*> = synchronized(account()) { (account().field("watchlist") as Map<*, *>).keys.toSet() }

    private fun dialogView() = run.dialogShowing()!!.window!!.decorView

    /** The content MainActivity hands to the player (its startActivityIfNeeded is not recorded by Robolectric). */
    private fun assertPlayerStarted(main: MainActivity) {
        assertTrue(run.waitFor(10) { main.playerViewModel.startStreamContent.value === main.streamingManager.streamContentSubject.value })
    }

    private fun streamUrl(main: MainActivity): String = main.streamingManager.streamContentSubject.value!!.loadStream!!.blockingGet().url

    /** J10 and J14 and J13: now / prime time, the context menu with its rights, and the programme detail. */
    @Test fun overviewTimesContextMenuAndDetail() {
        val main = run.main()
        val list = overviewList(main)
        val first = (list.adapter as FlexibleAdapter<*>).getItem(1) as ProgramEntryView
        assertEquals("One HD", first.channel!!.displayName)
        assertTrue(run.findText(main.window.decorView, first.entry!!.epg.name!!) != null)
        // The recording badge shows only on recorded programmes.
        val badge = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pvrIndicatorTextView)!!
        assertEquals(first.entry!!.epg.recordingType != ProgramEntry.Epg.RecordingType.None, badge.isShown)
        // Prime time: the stand-in's programme running at 20:15 today.
        main.findViewById<View>(R.id.fabtoolbar_fab)!!.performClick()
        main.findViewById<View>(R.id.primetTime)!!.performClick()
        assertTrue(run.waitFor(20) { ((list.adapter as FlexibleAdapter<*>).getItem(1) as? ProgramEntryView)?.entry?.epg?.let {
            it.startDate.time <= todayAt(20, 15) && it.endDate.time > todayAt(20, 15) } == true })
        assertTrue(run.waitFor(5) { "Today 20:15" in run.visibleText(main) })
        // A chosen time: today in the date picker, 06:00 in the time picker.
        main.findViewById<View>(R.id.otherTime)!!.performClick(); run.idle(1)
        (run.dialogShowing() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); run.idle(1)
        val timeDialog = run.dialogShowing() as AlertDialog
        timeDialog.findViewById<TimePicker>(R.id.timePicker)!!.apply { hour = 6; minute = 0 }
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(run.waitFor(20) { ((list.adapter as FlexibleAdapter<*>).getItem(1) as? ProgramEntryView)?.entry?.epg?.let {
            it.startDate.time <= todayAt(6, 0) && it.endDate.time > todayAt(6, 0) } == true })
        main.findViewById<View>(R.id.now)!!.performClick()
        run.waitFor(20) { ((list.adapter as FlexibleAdapter<*>).getItem(1) as? ProgramEntryView)?.entry?.epg?.startDate?.time?.let { it <= System.currentTimeMillis() } == true }
        // The context menu of the programme now on One HD: replay is allowed there.
        val now = clickRow(list, { it.channel?.displayName == "One HD" }, contextButton = true)
        val menu = lines(run.visibleText(main).substringAfter("--- dialog ---"))
        assertTrue(menu.toString(), listOf("Watch", "To the channel", "Record", "Add to watchlist", "Details").all { it in menu })
        // Add to watchlist: the stand-in keeps the bookmark, and the menu then offers to remove it.
        assertTrue(clickCompose(dialogView(), "Add to watchlist"))
        assertTrue(run.waitFor(10) { "epg:${now.entry!!.epg.id}" in watchlist() })
        clickRow(list, { it.channel?.displayName == "One HD" }, contextButton = true)
        assertTrue("Remove from watchlist" in lines(run.visibleText(main).substringAfter("--- dialog ---")))
        // Details opens the programme detail with the stand-in's details.
        assertTrue(clickCompose(dialogView(), "Details"))
        assertTrue(run.waitFor(10) { run.fragments(main).any { it is ProgramDetailFragment } })
        assertTrue(run.waitFor(10) { now.entry!!.epg.name!! in run.visibleText(main) && "One HD" in run.visibleText(main) })
    }

    /** J13: the detail's date line names today only for today, not for the same day a year before. */
    @Test fun theDateLineSaysTodayOnlyForToday() {
        val context = RuntimeEnvironment.getApplication()
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        val today = Util.getFormattedDate(context, System.currentTimeMillis(), "dd.MM.yyyy", true).substringBefore(", ")
        assertNotEquals(today, Util.getFormattedDate(context, yearAgo, "dd.MM.yyyy", true).substringBefore(", "))
    }

    /** The rights decide: a channel without replay offers no Watch for its running programme. */
    @Test fun channelWithoutReplayOffersOnlyTheLiveChannel() {
        val main = run.main()
        val list = overviewList(main)
        clickRow(list, { it.channel?.displayName == "Sport Live" }, contextButton = true)
        val menu = lines(run.visibleText(main).substringAfter("--- dialog ---"))
        assertTrue(menu.toString(), "To the channel" in menu)
        assertFalse(menu.toString(), "Watch" in menu)
    }

    /** J11 and J16: one channel's day, swiping to the next channel, and a replay of a past programme. */
    @Test fun channelDaySwipeAndReplayOfAPastProgramme() {
        val main = run.main()
        clickRow(overviewList(main), { it.channel?.displayName == "One HD" })
        val pager = run.fragments(main).filterIsInstance<ChannelProgramPagerFragment>().single()
        val viewPager = pager.requireView().findViewById<ViewPager>(R.id.viewpager)!!
        fun page(): RecyclerView {
            val f = viewPager.adapter!!.instantiateItem(viewPager, viewPager.currentItem) as Fragment
            run.waitFor(20) { (f.view?.findViewById<RecyclerView>(R.id.programListRecyclerView)?.adapter?.itemCount ?: 0) > 3 }
            return f.requireView().findViewById<RecyclerView>(R.id.programListRecyclerView)!!
        }
        assertEquals("One HD", pager.channelList[viewPager.currentItem].displayName)
        page()
        // Swipe to the next channel: its own day shows.
        viewPager.setCurrentItem(viewPager.currentItem + 1, false); run.idle(3)
        val two = pager.channelList[viewPager.currentItem]
        assertEquals("Two HD", two.displayName)
        val rows = (page().adapter as FlexibleAdapter<*>).currentItems.filterIsInstance<ProgramEntryView>()
        assertTrue(rows.isNotEmpty() && rows.all { it.entry?.channel == two.systemName })
        // A programme that ended an hour ago: its detail, then Watch starts the replay.
        val past = clickRow(page(), { it.entry!!.epg.endDate.time < System.currentTimeMillis() - 3_600_000 })
        assertTrue(run.waitFor(10) { run.fragments(main).any { it is ProgramDetailFragment } && past.entry!!.epg.name!! in run.visibleText(main) })
        assertTrue(clickCompose(main.window.decorView, "Watch"))
        assertTrue(run.waitFor(20) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.program?.id == past.entry!!.epg.id })
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeTv
        assertFalse(content.live)
        assertPlayerStarted(main)
        assertTrue(streamUrl(main).contains("/dri/v2/dash/"))
    }

    /** J16: a programme watched for a while offers Resume in its detail, which plays it on from there. */
    @Test @Config(shadows = [StartingActivityTaskManager::class])
    fun aWatchedProgrammeResumesWhereItWasLeft() {
        // The replay as long as a programme (not the stand-in's 20 s), so the live position it resumes at lies in it.
        run.server.javaClass.getDeclaredField("settings").apply { isAccessible = true }.get(run.server).let { it.javaClass.getField("streamSeconds").setInt(it, 36000) }
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        val watched = main.streamingManager.streamContentSubject.value as StreamingContentTypeTv
        assertTrue(run.waitFor(40) { standInStreams(run).any { it.second > it.first } })    // a status report came
        player.onBackPressedDispatcher.onBackPressed()
        run.stopOrFinish(player)
        clickRow(overviewList(main), { it.entry?.epg?.id == watched.program!!.id }, contextButton = true)
        assertTrue(clickCompose(dialogView(), "Details"))
        assertTrue(run.waitFor(10) { run.fragments(main).any { it is ProgramDetailFragment } })
        assertTrue(run.visibleText(main), run.waitFor(10) { clickCompose(main.window.decorView, "Resume") })
        assertTrue(run.waitFor(20) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.let {
            it !== watched && it.program?.id == watched.program!!.id && !it.live && (it.startPosition ?: 0) > 0 } == true })
        assertPlays(run, run.followNext(main, 20) as PlayerActivityKotlinPiPTest)    // a later start of the player
    }

    /**
     * J12: the EPG matrix tab opens at the current time, also when opened after another tab (on a display that draws
     * frames as soon as asked, it is laid out before its data comes); a tap on a programme opens its detail.
     */
    @Test fun epgMatrixTapOpensTheProgrammeDetail() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        val main = run.main()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        tabs.selectedItemId = NavMenuItem.NavMenuType.RADIO.itemId
        assertTrue(run.waitFor(20) { "Radio Classic" in run.visibleText(main) })
        tabs.selectedItemId = NavMenuItem.NavMenuType.MATRIX.itemId
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is EpgMatrixFragment } })
        val matrix = run.fragments(main).filterIsInstance<EpgMatrixFragment>().single()
        val view = matrix.epgCustomView
        assertTrue(run.waitFor(20) { view.epgData?.let { it.hasData() && it.getEvents(0).isNotEmpty() } == true && view.scrollX > 0 })
        val channel = view.epgData!!.getChannel(0).displayName!!
        val names = view.epgData!!.getEvents(0).mapNotNull { it.name }
        // A tap on the first channel's row (below the 30 dp time bar, in its 64 dp row), just right of
        // the 80 dp logo column: the current half hour, where the matrix opened.
        val density = view.resources.displayMetrics.density
        val x = (80 + 2 + 10) * density
        val y = 62 * density
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertTrue(run.waitFor(10) { run.fragments(main).any { it is ProgramDetailFragment } })
        // The detail of a programme of the tapped channel.
        assertTrue(run.visibleText(main), run.waitFor(10) { run.visibleText(main).let { text -> channel in text && names.any { it in text } } })
    }

    /** J15: "To the channel" from the context menu plays the channel live. */
    @Test fun watchALiveChannel() {
        val main = run.main()
        clickRow(overviewList(main), { it.channel?.displayName == "Two HD" }, contextButton = true)
        assertTrue(clickCompose(dialogView(), "To the channel"))
        assertTrue(run.waitFor(20) { main.streamingManager.streamContentSubject.value is StreamingContentTypeTv })
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeTv
        assertEquals("Two HD", content.channel.displayName)
        assertTrue(content.live)
        assertPlayerStarted(main)
        assertTrue(streamUrl(main).contains("/dri/v2/dash/"))
    }

    /**
     * J27 (a later start): while One HD plays on in picture-in-picture, away from home Watch on Kino Plus asks whether to
     * play Kino Plus SD. No keeps One HD playing; Yes with "don't ask again" brings the player back with the SD programme
     * and saves the answer.
     */
    @Test @Config(shadows = [StartingActivityTaskManager::class])
    fun anHdChannelAwayFromHomeAsksToPlayItsSdChannel() {
        shadowOf(run.app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val main = run.main()
        val player = startLive(run, main) as PlayerActivityKotlinPiPTest
        val oneHd = assertPlays(run, player)
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isInPictureInPictureMode)
        fun answer(button: String): ProgramEntryView {
            val row = clickRow(overviewList(main), { it.channel?.displayName == "Kino Plus" }, contextButton = true)
            assertTrue(clickCompose(dialogView(), "Watch"))
            var box: CheckBox? = null
            assertTrue(run.waitFor(10) { box = main.findViewById(R.id.dontShowAgainCheckBox); box?.isShown == true })
            box!!.isChecked = button == "Yes"
            assertTrue(com.obteria.tvfellow.player.click(run, main, button))
            return row
        }
        answer("No")
        assertEquals(oneHd, assertPlays(run, player))
        val row = answer("Yes")
        assertTrue(run.waitFor(20) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeTv)?.channel?.displayName == "Kino Plus SD" })
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeTv
        assertEquals(row.entry!!.epg.fallbackEPG!!.id, content.program!!.id)
        assertSame(player, run.followNext(main, 20))
        assertNotEquals(oneHd, assertPlays(run, player))
        assertTrue(run.waitFor(10) { synchronized(account()) { account().field("sdFallback") } == "yes" })
    }

    /** J29: the radio tab lists the stand-in's stations with what they air; a tap plays one in the mini player (and J28). */
    @Test fun radioListPlaysAStationInTheMiniPlayer() {
        val main = run.main()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = NavMenuItem.NavMenuType.RADIO.itemId
        val ok = run.waitFor(20) { "Radio Classic" in run.visibleText(main) }
        val radio = run.fragments(main).filterIsInstance<RadioProgramFragment>().single()
        assertTrue("${radio.programViewModel.radioEntries.value?.status} ${radio.programViewModel.radioEntries.value?.throwable} ${radio.programViewModel.radioEntries.value?.data}\n" + run.visibleText(main), ok)
        val service = bindMediaSession(run)
        val list = radio.requireView().findViewById<RecyclerView>(R.id.program_list_recycler_view)!!
        val adapter = list.adapter as FlexibleAdapter<*>
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? RadioEntryView)?.channel?.displayName == "Radio Classic" }
        assertTrue(run.waitFor(5) { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(run.waitFor(20) { main.streamingManager.streamContentSubject.value is StreamingContentTypeRadio })
        assertEquals("Radio Classic", (main.streamingManager.streamContentSubject.value as StreamingContentTypeRadio).channel.displayName)
        assertTrue(streamUrl(main).contains("/dri/v2/dash/"))
        assertTrue(run.waitFor(10) { run.fragments(main).any { it.javaClass.simpleName == "RadioPlayerFragment" } })
        // J28: the station plays on in the media session service, under its media notification,
        // also when the app's task is removed.
        assertTrue(run.waitFor(10) { shadowOf(service).lastForegroundNotification != null })
        assertEquals(android.app.Notification.CATEGORY_TRANSPORT, shadowOf(service).lastForegroundNotification.category)
        assertTrue(service.sessions.single().player.playWhenReady)
        service.onTaskRemoved(null)
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    private fun todayAt(h: Int, m: Int) = java.util.Calendar.getInstance().apply {
        set(java.util.Calendar.HOUR_OF_DAY, h); set(java.util.Calendar.MINUTE, m); set(java.util.Calendar.SECOND, 0) }.timeInMillis
}
