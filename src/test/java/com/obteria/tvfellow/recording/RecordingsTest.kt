package com.obteria.tvfellow.recording

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.R
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.player.bindMediaSession
import com.obteria.tvfellow.player.exoPlayer
import com.obteria.tvfellow.player.click
import com.obteria.tvfellow.player.epgItems
import com.obteria.tvfellow.player.waitForFragment
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment
import com.obteria.tvfellow.programoverview.ProgramPerChannelFragment
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.vod.Hands
import com.obteria.tvfellow.utils.NavMenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** J30-J35: record from the EPG, see it in the recordings tab, open it, play it, delete it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartingActivityTaskManager::class])
class RecordingsTest {

    // The test account with recordings in their own tab (myContent off puts the PVR tab in the bar).
    private val run = RunningApp(BackendServer(BackendServer.Settings().port(0).accountsFile(accountsWithPvrTab())).start()).apply { framesOnTime() }

    @After
    fun stop() = run.stop()

    @Test
    fun recordFromTheEpgShowsInRecordingsPlaysAndIsDeleted() {
        val main = run.main()
        val epg = waitForFragment<ProgramOverviewFragment>(run, main)
        assertTrue(run.waitFor(30) { epgItems(epg).isNotEmpty() })
        val title = epgItems(epg).first().entry!!.epg.name!!
        // The programme's context menu: Record.
        epg.onItemLongClick(epg.listAdapter!!.getGlobalPositionOf(epgItems(epg).first()))
        assertTrue(run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_record)) })
        run.idle(2)

        // The recordings tab lists it (J30).
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = NavMenuItem.NavMenuType.PVR.itemId
        val overview = waitForFragment<RecordingOverviewFragment>(run, main)
        assertTrue(run.visibleText(main), run.waitFor(20) { title in run.visibleText(main) })

        // Its header opens the list of recordings (J31); its row there the detail (J32), whose Watch
        // starts the player with the stand-in's stream.
        assertTrue(clickRow(overview.requireView(), run.app.getLabel(Label.txt_menu_recordings) + " ("))
        val list = waitForFragment<RecordingListFragment>(run, main)
        assertTrue(run.visibleText(main), run.waitFor(20) { list.view?.let { clickRow(it, title) } == true })
        waitForFragment<RecordingDetailFragment>(run, main)
        bindMediaSession(run)
        assertTrue(run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_watch)) })
        val next = run.waitForNextActivity(main, 20)
        assertEquals(PlayerActivityKotlinPiPTest::class.java.name, next?.component?.className)
        val player = run.startActivity(next!!) as PlayerActivityKotlinPiPTest
        val exo = exoPlayer(player.playerViewModel)
        assertTrue(run.waitFor(30) { exo()?.currentMediaItem?.localConfiguration?.uri.toString().contains("/dri/v2/dash/") })
        player.onBackPressedDispatcher.onBackPressed()
        run.stopOrFinish(player)
        run.idle(1)

        // Delete, confirmed (J35): the recordings tab no longer lists it.
        assertTrue(run.visibleText(main), run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_pvr_delete_button)) })
        assertTrue(run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_yes)) })
        assertTrue(run.waitFor(20) { click(run, main, run.app.getLabel(Label.txt_ok)) }) // "... deleted"
        run.idle(1)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = NavMenuItem.NavMenuType.EPG.itemId
        run.idle(1)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = NavMenuItem.NavMenuType.PVR.itemId
        assertTrue(run.visibleText(main), run.waitFor(20) { "${run.app.getLabel(Label.txt_menu_recordings)} (0)" in run.visibleText(main) })
        assertFalse(title in run.visibleText(main))
    }

    /** J34 and J33: an aired episode's detail records its series; the recordings tab lists the series, whose detail deletes its recorded episodes. */
    @Test
    fun recordASeriesFromTheEpgAndDeleteItsEpisodes() {
        val main = run.main()
        val epg = waitForFragment<ProgramOverviewFragment>(run, main)
        assertTrue(run.waitFor(30) { epgItems(epg).isNotEmpty() })
        // One HD's programmes (the overview row's own click), scrolled up to the day before, and an
        // episode of that day: its detail.
        epg.onItemClick(null, epg.listAdapter!!.getGlobalPositionOf(epgItems(epg).first()))
        var day: ProgramPerChannelFragment? = null
        var episode: ProgramEntryView? = null
        val today = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        assertTrue(run.waitFor(30) {
            day = run.fragments(main).filterIsInstance<ProgramPerChannelFragment>().firstOrNull { it.channel?.displayName == "One HD" }
            day?.view?.findViewById<RecyclerView>(R.id.programListRecyclerView)?.scrollToPosition(0)
            episode = day?.adapter?.currentItems?.filterIsInstance<ProgramEntryView>()
                ?.lastOrNull { it.entry?.epg?.series != null && it.entry!!.epg.endDate.time < today }
            episode != null })
        day!!.onItemClick(null, day!!.adapter!!.getGlobalPositionOf(episode!!))
        waitForFragment<ProgramDetailFragment>(run, main)
        assertTrue(run.visibleText(main), run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_record_series)) })
        assertTrue(run.waitFor(20) { click(run, main, run.app.getLabel(Label.txt_ok)) }) // "... recorded as a series"

        // The recordings tab lists the series (J30); its row opens the series detail (J33).
        val name = episode!!.entry!!.epg.series!!.name!!
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = NavMenuItem.NavMenuType.PVR.itemId
        val overview = waitForFragment<RecordingOverviewFragment>(run, main)
        val list = overview.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)!!
        fun seriesRow() = (list.adapter as FlexibleAdapter<*>).let { a -> (0 until a.itemCount).firstOrNull { (a.getItem(it) as? SeriesRecordingEntryView)?.entry?.name == name } }
        assertTrue(run.visibleText(main), run.waitFor(20) { seriesRow() != null })
        assertTrue(run.waitFor(5) { list.scrollToPosition(seriesRow()!!); list.findViewHolderForAdapterPosition(seriesRow()!!) != null })
        list.findViewHolderForAdapterPosition(seriesRow()!!)!!.itemView.performClick()
        waitForFragment<SeriesRecordingDetailFragment>(run, main)
        val hands = Hands(run)
        hands.see(main, name)
        // Its episodes are loaded: the season dropdown shows the season it chose (Delete asks about that season).
        hands.see(main, "[" + run.app.getLabel(Label.txt_season) + " ")

        // Delete, the whole series: the stand-in keeps none of its aired episodes.
        hands.click(main, run.app.getLabel(Label.txt_pvr_delete_button))
        assertTrue(run.visibleText(main), run.waitFor(10) { click(run, main, run.app.getLabel(Label.txt_pvr_delete_series_button)) })
        assertTrue(run.waitFor(20) { click(run, main, run.app.getLabel(Label.txt_ok)) })
        fun Any.field(f: String): Any? = javaClass.getDeclaredField(f).apply { isAccessible = true }.get(this)
        val account = (run.server.field("state")!!.field("accounts") as List<*>).first()!!
        assertTrue(synchronized(account) { (account.field("recordings") as Map<*, *>).values.none {
            it!!.field("parentId") != 0 && (it.field("start") as Long) * 1000 <= System.currentTimeMillis() } })
    }

    /** Clicks the list row that shows [text]. */
    private fun clickRow(root: View, text: String): Boolean {
        if (root.visibility != View.VISIBLE) return false
        if (root is TextView && root.text?.toString()?.contains(text) == true) {
            var v: View? = root
            while (v != null && !v.isClickable) v = v.parent as? View
            if (v != null) return v.performClick()
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) if (clickRow(root.getChildAt(i), text)) return true
        return false
    }

    private fun accountsWithPvrTab(): Path {
        var dir = Paths.get("").toAbsolutePath()
        while (!Files.exists(dir.resolve("stubs/backend/accounts.json"))) dir = dir.parent
        val text = Files.readString(dir.resolve("stubs/backend/accounts.json"))
            .replace("\"tokens\": [\"TOKEN-100001\"],", "\"tokens\": [\"TOKEN-100001\"], \"rights\": {\"myContent\": false},")
        return Files.createTempFile("accounts", ".json").also { Files.writeString(it, text) }
    }
}
