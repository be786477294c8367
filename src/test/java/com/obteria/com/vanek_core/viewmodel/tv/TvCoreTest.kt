package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.program.ProgramEntry
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J66-J67: the path of [TvCoreExample] gives the stand-in's login, launch, menu, widgets, settings and token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvCoreTest {

    private val example = TvCoreExample().apply { print = {} }

    @After
    fun stop() = example.stop()

    @Test
    fun tvAppLogsInLaunchesAndLoadsMenuWidgetsSettingsAndPairingToken() {
        val result = example.run()
        assertEquals(Resource.Status.SUCCESS, result.login.status)
        assertEquals(Resource.Status.SUCCESS, result.launch.status)
        assertTrue(result.menu.toString(), result.menu.any { it.startsWith("Live TV") } && result.menu.any { it.startsWith("Settings") })
        assertTrue(result.widgets.toString(), result.widgets.any { it.contains("EpgWidget") && !it.endsWith("null") })
        assertTrue(result.widgets.toString(), result.widgets.any { it.contains("PvrSpaceWidget") })
        assertTrue(result.settings.toString(), result.settings.any { it.endsWith(" *") })
        assertEquals(Resource.Status.SUCCESS, result.token.status)
    }

    /** J67: the recordings list loads while no channel has been fetched yet (a channel repository of its own). */
    @Test
    fun recordingsLoadBeforeTheChannelsAreFetched() {
        example.run()
        val graph = example.graph
        val noChannelsYet = graph.net.provideChannelDataRepository(graph.channelService, graph.actionsService, graph.rights)
        val recordings = RecordingViewModel(graph.recordings, noChannelsYet, graph.provider)
        recordings.loadContent(ProgramEntry.Epg.RecordingType.Single)
        assertEquals(Resource.Status.SUCCESS, example.await { example.done(recordings.recordings.value) }.status)
    }

    /** J67: switching channels (clearData) drops the day still loading for the channel before. */
    @Test
    fun aChannelSwitchDropsTheDayStillLoadingForTheChannelBefore() {
        example.run()
        val programs = example.graph.factory.create(ProgramPerChannelViewModelV2::class.java)
        val (before, after) = example.graph.channels.tvChannels.value!!
        val today = Date()
        programs.loadDateForChannel(before.id, today)
        programs.clearData()
        Thread.sleep(3000) // the day of the channel before would arrive by now
        programs.getAllEntriesWithFallback(after.id, today)
        val day = example.await { example.done(programs.programOfChannel.value)?.data?.takeIf { it.isNotEmpty() } }
        assertTrue(day.map { it.channel?.id }.toString(), day.all { it.channel?.id == after.id })
    }
}
