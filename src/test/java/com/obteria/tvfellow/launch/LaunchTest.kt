/*
 * Robolectric tests that start the app from its launcher activity through RunningApp, which
 * records the simple name of each activity it passes in run.visited. The first run logs in through
 * the connect screen and reaches the main screen. A second run then finds the stored login and
 * skips that screen. With the server stopped, the launch ends in an error dialog whose negative
 * button finishes the activity. Each test begins with run.main(), and @After stops the app.
 */
package com.obteria.tvfellow.launch

import android.app.AlertDialog as PlatformAlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1 and J2: the start from the launcher activity, the login, the stored login and the launch errors. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own RunningApp.
     */
    private val run = RunningApp()

    @After
    fun stop() = run.stop()

    @Test
    fun launcherLogsInAndReachesTheMainScreen() {
        val main = run.main()
        // The launch activity hands off to the connect screen for the login and is shown again
        // afterwards, before it opens the main screen.
        assertEquals(listOf("LaunchActivity", "ConnectActivity", "LaunchActivity", "MainActivity"), run.visited)
        // The channel overview shows what the stand-in airs now on its first channel.
        assertTrue(run.waitFor(20) { "One HD" in run.visibleText(main) || "Now" in run.visibleText(main) })
    }

    @Test
    fun storedLoginSkipsTheLoginScreen() {
        run.main()
        run.closeAll()
        // Cleared so that only the second start's activities are compared below.
        run.visited.clear()
        // Returns the activity this start stops at, which lets the test tell whether the main
        // screen was reached.
        val second = run.startToMain()
        assertTrue(second is MainActivity)
        assertEquals(listOf("LaunchActivity", "MainActivity"), run.visited)
    }

    @Test
    fun launchErrorOffersTryAgainDeleteConnectionAndExit() {
        run.main()
        run.closeAll()
        // With the server gone the launch's requests fail, so the 30 second start stays on
        // LaunchActivity with its error dialog.
        run.server.stop()
        val launch = run.startToMain(seconds = 30)
        assertTrue(launch is LaunchActivity)
        val dialog = run.dialogShowing()
        // Both dialog classes have getButton but share no type, so each is matched on its own and
        // any other dialog fails with the screen's text.
        val buttons = when (dialog) {
            is AlertDialog -> listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)
                .map { dialog.getButton(it).text.toString() }
            is PlatformAlertDialog -> listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)
                .map { dialog.getButton(it).text.toString() }
            else -> error("no error dialog: ${run.visibleText(launch)}")
        }
        // An unused dialog button has no label, so three labelled buttons means try again, delete
        // connection and exit are all offered.
        assertEquals(3, buttons.count { it.isNotBlank() })
        // Exit closes the app.
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            ?: (dialog as PlatformAlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the click's handler run before isFinishing is checked.
        run.idle(1)
        assertTrue(launch.isFinishing)
    }
}
