/*
 * Robolectric tests that drive the main screen the way a user would, through Hands, with the
 * WidevineStandIn shadow in place. They cover the my content lanes, adding a movie to the
 * watchlist and removing it, and removing a watched movie from continue watching. Searching is
 * covered too: a term's results, its Show all lists, and the history with its single and full
 * deletion. Each test first logs in through start() and waits on the screen with Hands, because
 * the lanes and results load asynchronously.
 */
package com.obteria.tvfellow.mycontent

import android.widget.EditText
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.search.ProgramSearchListFragment
import com.obteria.tvfellow.search.SearchContentLaneFragment
import com.obteria.tvfellow.search.VodSearchListFragment
import com.obteria.tvfellow.testing.RunningApp
import com.obteria.tvfellow.utils.NavMenuItem
import com.obteria.tvfellow.vod.Hands
import com.obteria.tvfellow.vod.WidevineStandIn
import org.robolectric.annotation.Config
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J44-J49: my content, watchlist, continue watching and search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidevineStandIn::class])
class MyContentTest {
    private val run = RunningApp()
    /**
     * Hands works on the same RunningApp, so its clicks and waits act on this test's app.
     */
    private val hands = Hands(run)
    @After fun stop() = run.stop()

    /**
     * Logs in and returns the main screen once it is reached.
     */
    private fun start(): MainActivity = run.main()

    /** J44 and J45. */
    @Test fun myContentShowsItsLanesAndOneLaneInFull() {
        val main = start()
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        hands.see(main, "Watchlist")
        // A click on the lane's title opens that lane in full as a list fragment.
        hands.click(main, "Continue watching")
        hands.idle(3, main)
        assertTrue(run.fragments(main).any { it is MyContentListFragment })
    }

    /** J46. */
    @Test fun aBookmarkedMovieShowsInTheWatchlistUntilRemoved() {
        val main = start()
        hands.tab(main, NavMenuItem.NavMenuType.VOD)
        hands.see(main, "Most viewed")
        hands.click(main, "Harbour Lights")
        hands.click(main, "Add to watchlist")
        hands.see(main, "Remove from watchlist")
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        hands.see(main, "Watchlist")
        // The lane fills in later, so the test polls the texts of the Watchlist lane's items for
        // up to 10 s.
        assertTrue(hands.waitFor(10, main) { "Harbour Lights" in hands.lane(main, "Watchlist") })
        hands.click(main, "Harbour Lights")
        hands.click(main, "Remove from watchlist")
        hands.see(main, "Add to watchlist")
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        // Once the movie is removed, the lane holds only its empty-state text.
        assertTrue(hands.waitFor(10, main) { hands.lane(main, "Watchlist") == listOf("Nothing here yet") })
    }

    /** J47. */
    @Test fun aWatchedMovieLeavesContinueWatchingWhenRemoved() {
        val main = start()
        hands.tab(main, NavMenuItem.NavMenuType.VOD)
        hands.click(main, "Harbour Lights")
        hands.click(main, "Watch")
        // The Watch click opens the next activity, and Hands moves on to it. The test then goes
        // back to the main screen's tabs.
        hands.nextActivity(main)
        hands.tab(main, NavMenuItem.NavMenuType.MY_CONTENT)
        hands.see(main, "Continue watching")
        assertTrue(hands.waitFor(10, main) { "Harbour Lights" in hands.lane(main, "Continue watching") })
        // A long press opens the item's context menu, which holds the remove entry.
        hands.click(main, "Harbour Lights", long = true)
        hands.click(main, "Remove from recently watched")
        assertTrue(hands.waitFor(10, main) { hands.lane(main, "Continue watching") == listOf("Nothing here yet") })
    }

    /** J49: the full list of a programme search's TV results. */
    @Test fun searchShowsAllProgrammeResults() {
        val main = start()
        main.showSearchFragment()
        // The search fragment is added asynchronously. This wait is not asserted; the later waits
        // fail if the fragment never comes.
        hands.waitFor(5, main) { run.fragments(main).any { it is SearchContentLaneFragment } }
        main.findViewById<EditText>(R.id.edit_text_search)!!.setText("Detectives")
        // The first argument is the failure message. The wait holds until a line reading exactly
        // "TV", the results' heading, is visible.
        assertTrue(run.visibleText(main), hands.waitFor(20, main) { "TV" in run.visibleText(main).lines() })
        // within limits the click to the Show all of the section headed TV, because every section
        // has one.
        hands.click(main, "Show all", within = "TV")
        assertTrue(hands.waitFor(10, main) { run.fragments(main).any { it is ProgramSearchListFragment } })
        hands.see(main, "City Detectives")
    }

    /** J48 and J49. */
    @Test fun searchFindsMoviesAndKeepsAHistory() {
        val main = start()
        main.showSearchFragment()
        hands.waitFor(5, main) { run.fragments(main).any { it is SearchContentLaneFragment } }
        val field = main.findViewById<EditText>(R.id.edit_text_search)!!
        field.setText("Harbour")
        hands.see(main, "Harbour Lights")
        // The films section's Show all opens VodSearchListFragment, which lists results beyond
        // those in the lane, such as Harbour Street.
        hands.click(main, "Show all", within = "Films and series")   // J49: the full result list
        hands.see(main, "Harbour Street")
        assertTrue(run.fragments(main).any { it is VodSearchListFragment })
        // Back leaves the full list for the search lanes, so the same field takes the next term.
        main.onBackPressed()
        hands.idle(3, main)
        field.setText("Ocean")
        hands.see(main, "Ocean Deep")
        field.setText("")                               // an empty term searches nothing and shows the history
        hands.see(main, "Delete search history")
        // The history lists each earlier term on a line of its own, so both terms must be whole
        // lines.
        assertTrue(hands.waitFor(10, main) { run.visibleText(main).lines().containsAll(listOf("Ocean", "Harbour")) })
        // Clicks the row button in the Harbour entry only, which deletes that single history item.
        hands.click(main, "\uf00d", within = "Harbour")   // one item
        assertTrue(hands.waitFor(10, main) { "Harbour" !in run.visibleText(main).lines() })
        hands.click(main, "Delete search history")      // all
        assertTrue(hands.waitFor(10, main) { "Ocean" !in run.visibleText(main).lines() })
    }
}
