package com.obteria.tvfellow.vod

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodDownload
import com.obteria.com.vanek_core.player.download.CustomDownloadService
import org.robolectric.Robolectric
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.player.bindMediaSession
import com.obteria.tvfellow.player.exoPlayer
import androidx.media3.common.Player
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.utils.NavMenuItem
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J36-J43: the VOD tab, its lists and details, playing after the entitlement, purchase info, a download watched offline. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidevineStandIn::class, StartingActivityTaskManager::class])
class VodTest {
    private val run = RunningApp().apply { framesOnTime() }
    private val hands = Hands(run)
    // A new process each test: media3 keeps the service's download manager in a static map.
    @After fun stop() { service?.onDestroy(); DownloadService.clearDownloadManagerHelpers(); run.stop() }

    private fun vodTab(): MainActivity {
        val main = run.main()
        hands.tab(main, NavMenuItem.NavMenuType.VOD)
        hands.see(main, "Most viewed")
        return main
    }

    @Test fun vodTabOpensABreadcrumbMenuAndItsSubsetList() {
        val main = vodTab()
        hands.click(main, "New")                        // a top-level lane opens its menu
        hands.waitFor(10, main) { run.fragments(main).count { it is VodMainFragment } == 1 && "Kids" in run.visibleText(main) }
        hands.click(main, "Show all")                   // the menu's lane opens the full list
        hands.waitFor(10, main) { run.fragments(main).any { it is VodListFragment } }
        assertTrue(run.fragments(main).any { it is VodListFragment })
        hands.see(main, "Harbour Lights")
    }

    @Test fun movieDetailWatchStartsThePlayerAfterTheEntitlement() {
        val main = vodTab()
        hands.click(main, "Harbour Lights")
        hands.see(main, "A lighthouse keeper finds a message in a bottle.")
        hands.click(main, "Watch")
        val player = hands.nextActivity(main)
        assertEquals(PlayerActivityKotlinPiPTest::class.java.name, player?.component?.className)
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeVodMovie
        assertEquals(1001, content.movie.id)
        hands.waitFor(10, main) { content.streamObject != null }
        val url = (content.streamObject ?: content.loadStream!!.blockingGet()).url
        assertTrue(url, url.startsWith(run.server.baseUrl() + "/dri/v2/dash/"))
    }

    @Test fun anUnownedMovieOnlyOffersThePurchaseInfo() {
        val main = vodTab()
        hands.click(main, "Speed of Night")
        hands.see(main, "A courier has one night to cross the city.")
        assertFalse(run.visibleText(main).lines().contains("Watch"))
        hands.click(main, "Purchase")
        hands.see(main, "This content can be bought on your TV or on the provider's website.")
        assertTrue(shadowOf(main).nextStartedActivity == null)
    }

    /** The series Harbour Street, its season 2, the detail of its first episode and Watch there; the player's intent. */
    private fun watchAnEpisode(main: MainActivity): android.content.Intent? {
        episodeDetail(main)
        hands.click(main, "Watch")
        return hands.nextActivity(main)
    }

    private fun episodeDetail(main: MainActivity) {
        hands.click(main, "Harbour Street")
        hands.see(main, "Seasons: 3")
        assertTrue(run.fragments(main).any { it is VodSeriesDetailFragment })
        hands.click(main, "Dropdown menu")
        hands.click(main, "Season 2")
        hands.click(main, "Harbour Street – Episode 1")         // the episode's own detail
        hands.see(main, "Season 2, episode 1 of Harbour Street.")
    }

    /** J46 for an episode: its detail adds it to the watchlist, which lists it until it is removed. */
    @Test fun aBookmarkedEpisodeShowsInTheWatchlistUntilRemoved() {
        val main = vodTab()
        episodeDetail(main)
        hands.click(main, "Add to watchlist")
        hands.see(main, "Remove from watchlist")
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        hands.see(main, "Watchlist")
        var entry: String? = null
        assertTrue(run.visibleText(main), hands.waitFor(10, main) { entry = hands.lane(main, "Watchlist").firstOrNull { "Harbour Street" in it }; entry != null })
        hands.click(main, entry!!.removeSurrounding("(", ")"))
        hands.click(main, "Remove from watchlist")
        hands.see(main, "Add to watchlist")
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        assertTrue(hands.waitFor(10, main) { hands.lane(main, "Watchlist") == listOf("Nothing here yet") })
    }

    /** J39 and J40: a series' detail with its seasons; the detail of an episode of the chosen season starts the player. */
    @Test fun seriesDetailPlaysAnEpisodeOfTheChosenSeason() {
        val main = vodTab()
        assertEquals(PlayerActivityKotlinPiPTest::class.java.name, watchAnEpisode(main)?.component?.className)
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeVodEpisode
        assertEquals(2 to 1, content.episode.seasonNumber to content.episode.episodeNumber)
        hands.waitFor(10, main) { content.streamObject != null }
        assertTrue((content.streamObject ?: content.loadStream!!.blockingGet()).url.contains("/dri/v2/dash/"))
    }

    /** J39: a series' description tab shows its description. */
    @Test fun aSeriesDescriptionShowsOnItsTab() {
        val main = vodTab()
        hands.click(main, "Harbour Street")
        hands.see(main, "Seasons: 3")
        hands.click(main, run.app.getLabel(Label.txt_program_description_caption))
        hands.see(main, "Neighbours on a harbour street and their secrets.")
    }

    /** J24: near an episode's end its player offers the next episode, which then plays. */
    @Test fun anEpisodeNearItsEndOffersTheNextEpisode() {
        val main = vodTab()
        bindMediaSession(run)
        episodeDetail(main)
        // Watch, and the player opens at once, as on a device (the stream waits at most 600 ms for its view).
        assertTrue(com.obteria.tvfellow.player.click(run, main, "Watch"))
        val player = run.startActivity(run.waitForNextActivity(main, 20)!!)
        val next = run.app.getLabel(Label.txt_contextmenu_next_episode)
        hands.see(player, next, 40)
        hands.click(player, next)
        assertTrue(hands.waitFor(20, player) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeVodEpisode)?.episode?.episodeNumber == 2 })
    }

    /** Android's part: it starts the download service for each intent the app sends it. */
    private var service: CustomDownloadService? = null
    private var startId = 0
    private fun deliverServiceIntents() {
        val shadow = shadowOf(run.app)
        while (true) {
            val intent = shadow.nextStartedService ?: break
            if (intent.component?.className != CustomDownloadService::class.java.name) continue
            val s = service ?: Robolectric.buildService(CustomDownloadService::class.java, intent).create().get().also { service = it }
            s.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Download on the shown detail; the question about mobile data comes the first time only. */
    private fun download(main: MainActivity, first: Boolean = true) {
        hands.click(main, "Download")
        if (first) hands.see(main, "Allow downloads over mobile data")
        if (first) hands.click(main, "Yes")
        hands.see(main, "Choose the download quality.")
        hands.click(main, "Low")
    }

    private fun downloadFromTheDetail(main: MainActivity) {
        hands.click(main, "Harbour Lights")
        hands.see(main, "A lighthouse keeper finds a message in a bottle.")
        download(main)
    }

    /** The stand-in's stream length; ten hours keep a download running long enough to be aborted, on a fast machine too. */
    private fun streamSeconds(seconds: Int) {
        val settings = run.server.javaClass.getDeclaredField("settings").apply { isAccessible = true }.get(run.server)
        settings.javaClass.getField("streamSeconds").setInt(settings, seconds)
    }

    /** Aborts the running download from its progress ring, once that shows; Download shows again. */
    private fun abort(main: MainActivity) {
        assertTrue(hands.waitFor(60, main) { deliverServiceIntents(); "Cancel download" in run.visibleText(main) })
        hands.click(main, "Cancel download")
        val gone = hands.waitFor(30, main) { deliverServiceIntents(); main.vodDownloadManager.getVodDownloads().size == 0 && run.visibleText(main).lines().contains("Download") }
        assertTrue(run.visibleText(main), gone)
    }

    @Test fun aRunningDownloadIsAbortedFromItsProgressRing() {
        streamSeconds(36000)
        val main = vodTab()
        downloadFromTheDetail(main)
        abort(main)
    }

    /** J42 and J43 for episodes: two of one series downloaded (the first aborted and started again), one watched
     * offline from My downloads' series, one deleted there. */
    @Test @Config(qualifiers = "h1200dp") // a tall screen: the season's second episode is laid out too
    fun downloadTwoEpisodesWatchOneOfflineAndDeleteOne() {
        streamSeconds(36000)
        val main = vodTab()
        episodeDetail(main)
        download(main)
        abort(main)
        streamSeconds(20)
        download(main, first = false)
        main.onBackPressed()
        hands.click(main, "Harbour Street – Episode 2")
        hands.see(main, "Season 2, episode 2 of Harbour Street.")
        download(main, first = false)
        val manager = main.vodDownloadManager
        assertTrue(hands.waitFor(90, main) { deliverServiceIntents(); manager.getVodDownloads().episodes.count { it.download?.state == Download.STATE_COMPLETED } == 2 })
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        hands.see(main, "My downloads")
        hands.click(main, "Harbour Street", last = true)         // its cover, after those under Continue watching
        assertTrue(run.fragments(main).any { it is VodDownloadSeriesDetailFragment })
        hands.see(main, "Harbour Street – Episode 2")
        run.server.stop()
        bindMediaSession(run)
        hands.click(main, "Harbour Street – Episode 1")
        assertTrue(com.obteria.tvfellow.player.click(run, main, "Watch"))     // the player opens at once, as on a device
        val player = run.startActivity(run.waitForNextActivity(main, 20)!!) as PlayerActivityKotlinPiPTest
        val content = main.streamingManager.streamContentSubject.value as StreamingContentTypeVodDownload
        assertEquals(1, (content.movie as com.obteria.com.vanek_core.model.movie.Episode).episodeNumber)
        assertTrue(hands.waitFor(30, player) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
        player.onBackPressedDispatcher.onBackPressed()
        run.stopOrFinish(player)
        hands.click(main, "Delete download")
        hands.click(main, "Yes")
        assertTrue(hands.waitFor(30, main) { deliverServiceIntents(); manager.getVodDownloads().episodes.map { it.episodeNumber } == listOf(2) })
        main.onBackPressed()                                     // the series' downloads: the other episode only
        assertTrue(hands.waitFor(10, main) { "Harbour Street – Episode 2" in run.visibleText(main) && "Harbour Street – Episode 1" !in run.visibleText(main) })
    }

    @Test fun downloadAMovieWatchItOfflineAndDeleteIt() {
        val main = vodTab()
        downloadFromTheDetail(main)
        val manager = main.vodDownloadManager
        val done = hands.waitFor(60, main) {
            deliverServiceIntents()
            manager.getVodDownloads().movies.any { it.id == 1001 && it.download?.state == Download.STATE_COMPLETED }
        }
        assertTrue(done)
        hands.see(main, "Delete download")
        // J43: with the stand-in gone, the downloaded movie still plays.
        run.server.stop()
        hands.click(main, "Watch")
        assertEquals(PlayerActivityKotlinPiPTest::class.java.name, hands.nextActivity(main)?.component?.className)
        assertTrue(main.streamingManager.streamContentSubject.value is StreamingContentTypeVodDownload)
        hands.click(main, "Delete download")
        hands.see(main, "Delete the downloaded content?")
        hands.click(main, "Yes")
        val deleted = hands.waitFor(30, main) { deliverServiceIntents(); manager.getVodDownloads().movies.none { it.id == 1001 } }
        assertTrue(deleted)
        assertTrue(hands.waitFor(10, main) { run.visibleText(main).lines().contains("Download") })
    }
}
