package com.obteria.tvfellow.vod

import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodMovie
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.utils.NavMenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J36-J41: the VOD tab, its lists and details, playing after the entitlement, purchase info. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidevineStandIn::class, StartingActivityTaskManager::class])
class VodTest {
    private val run = RunningApp().apply { framesOnTime() }
    private val hands = Hands(run)
    @After fun stop() = run.stop()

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
}
