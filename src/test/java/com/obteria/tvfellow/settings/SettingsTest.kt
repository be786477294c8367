/*
 * Exercises the settings screen end to end under Robolectric. Each test logs in through
 * RunningApp, opens settings from MainActivity's menu, then works the screen by its visible text:
 * it taps classic views or Compose semantics nodes and types PINs into the dialog's boxes. Results
 * are checked in three ways: the text on screen, the values PrefManager holds, and the backend's
 * answer to an authenticated GET through stand(). Each action is followed by idle or waitFor,
 * because the app's work only moves on while RunningApp runs the main looper.
 */
package com.obteria.tvfellow.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.player.assertPlays
import com.obteria.tvfellow.player.bindMediaSession
import com.obteria.tvfellow.player.click as tap
import com.obteria.tvfellow.testing.RunningApp
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** J54-J62 and J64: the settings screen, opened by MainActivity's settings menu item, and what it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A new RunningApp per test instance, with its own backend server; stop() closes it after each
     * test.
     */
    val run = RunningApp()
    /**
     * Set by settings(); the helpers below read it, so settings() must run first.
     */
    lateinit var main: MainActivity

    @After
    fun stop() = run.stop()

    fun settings(): MainActivity {
        main = run.main()
        // Selects the menu item as the framework would on a tap; waiting for "Parental control"
        // makes sure the list is drawn before any test clicks in it.
        main.onOptionsItemSelected(RoboMenuItem(R.id.settingsItem))
        assertTrue(run.waitFor(20) { "Parental control" in run.visibleText(main) })
        return main
    }

    fun text() = run.visibleText(main)
    /**
     * Returns true once the text appears within the timeout and false otherwise, so callers wrap
     * it in assertTrue.
     */
    fun shows(text: String, seconds: Long = 15) = run.waitFor(seconds) { text in text() }
    /**
     * Back goes through the dispatcher so the registered callbacks run, then two seconds of idling
     * let the screen change finish.
     */
    fun back() { main.onBackPressedDispatcher.onBackPressed(); run.idle(2) }

    /** A GET at the stand-in with the app's own login: what the server now holds. */
    fun stand(path: String): String {
        // Uses the credentials the app stored at login, so the request reads the same account the
        // app changed; the !! throws if no user is stored.
        val user = PrefManager.getInstance(run.app).getUserForDirectLogin()!!
        val request = Request.Builder().url("${run.server.baseUrl()}/dri/$path")
            .header("Authorization", Credentials.basic(user.username!!, user.password!!)).build()
        // use closes the response; the body comes back as raw JSON text, which the tests search
        // for substrings.
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    /**
     * Walks the view tree and searches the unmerged semantics tree at each Compose host, so a text
     * is found on its own child node rather than a merged parent; the results keep tree order,
     * which nth indexes into.
     */
    fun composeNodes(view: View, text: String, found: MutableList<SemanticsNode> = mutableListOf()): MutableList<SemanticsNode> {
        if (view is ViewRootForTest) nodes(view.semanticsOwner.unmergedRootSemanticsNode, text, found)
        if (view is ViewGroup) for (i in 0 until view.childCount) composeNodes(view.getChildAt(i), text, found)
        return found
    }

    fun nodes(node: SemanticsNode, text: String, found: MutableList<SemanticsNode>) {
        // Only exact equality with one of the node's text entries counts, not substrings or
        // content descriptions.
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) found += node
        node.children.forEach { nodes(it, text, found) }
    }

    /** Taps the view or Compose row showing [text], as a finger would. */
    fun click(text: String, nth: Int = 0) {
        // Uses the showing dialog only when it actually contains the text, otherwise the activity
        // window, so a text present in both resolves to the dialog.
        val root = run.dialogShowing()?.window?.decorView?.takeIf { run.findText(it, text) != null } ?: main.window.decorView
        run.findText(root, text)?.let { v ->
            var view: View? = v
            // Climbs to the nearest clickable ancestor, because the listener is often on the row
            // container and not on the TextView; if no ancestor is clickable, the TextView itself
            // gets the click.
            while (view != null && !view.isClickable) view = view.parent as? View
            (view ?: v).performClick(); run.idle(2); return
        }
        // Only reached when no classic view shows the text; nth picks among duplicate Compose
        // matches, for example 1 for the second row with the same label.
        var node = composeNodes(root, text).getOrNull(nth) ?: error("no '$text' in ${text()}")
        // Climbs to the first ancestor with an OnClick action, since the text node itself is often
        // not the clickable element.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("'$text' not clickable")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        run.idle(2)
    }

    /** Flips the switch in the settings row showing [text]. */
    fun toggle(text: String, nth: Int = 0) {
        // Searches only the activity window and never a dialog; nth picks among rows with the same
        // label.
        var row = composeNodes(main.window.decorView, text)[nth]
        while (row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent!!
        // Depth-first search for the first descendant with a toggleable state, so the switch's own
        // click action runs and not the row's.
        fun switch(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull {
            if (it.config.getOrNull(SemanticsProperties.ToggleableState) != null) it else switch(it)
        }
        switch(row)!!.config[SemanticsActions.OnClick].action!!.invoke()
        run.idle(2)
    }

    /** Types a PIN into the PIN dialog showing now, one digit a box. */
    fun enterPin(pin: String) {
        // Waits for exactly one box per digit; if the dialog has no boxes (locked) or has not
        // built them yet, this times out quietly after ten seconds and the typing below fails
        // instead.
        run.waitFor(10) { run.dialogShowing()?.findViewById<ViewGroup>(R.id.pinContainer)?.childCount == pin.length }
        val boxes = run.dialogShowing()!!.findViewById<ViewGroup>(R.id.pinContainer)!!
        // No confirm button is pressed; the three seconds of idling let the dialog act on the
        // filled boxes.
        pin.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
        run.idle(3)
    }

    @Test
    fun parentalControlSetsTheFskLevelBehindTheParentalPin() {
        settings()
        click("Parental control")
        assertTrue(shows("Please enter your parental PIN."))
        // A wrong PIN first, to see the error, then 1234, which this backend accepts since the FSK
        // choices appear after it.
        enterPin("9999")
        assertTrue(text(), shows("The parental PIN is wrong."))
        enterPin("1234")
        assertTrue(text(), shows("Up to FSK 12"))
        click("Up to FSK 12")
        // The trailing comma keeps a longer number such as 120 from matching fsk 12.
        assertTrue(run.waitFor(10) { "\"fsk\":12," in stand("v2/settings/parental-control") })
    }

    @Test
    fun threeWrongPinsLockThePinCheck() {
        settings()
        click("Change PIN")
        // Three wrong PINs in a row; the assertion expects the lock message after the third.
        enterPin("1111"); enterPin("2222"); enterPin("3333")
        assertTrue(text(), shows("Too many wrong PINs"))
        // Locked: the dialog offers no PIN boxes, and asking again is refused by the server too.
        assertEquals(0, run.dialogShowing()!!.findViewById<ViewGroup>(R.id.pinContainer)!!.childCount)
        (run.dialogShowing() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        run.idle(1)
        // Opening the dialog again after cancelling shows that the lock outlasts the dialog that
        // set it.
        click("Change PIN")
        assertTrue(text(), shows("Too many wrong PINs"))
    }

    @Test
    fun changeParentalPinAsksTheOldPinThenTheNewOneTwice() {
        settings()
        click("Change parental PIN")
        enterPin("1234")
        assertTrue(text(), shows("Enter a new parental PIN."))
        enterPin("4321")
        enterPin("4322")
        // A mismatched confirmation must be rejected; either capitalisation of the error word is
        // accepted, and the second check gets only one more second.
        assertTrue(text(), shows("wrong", 5) || shows("Wrong", 1))
        // The matching confirmation completes the change, which the server's parental-control
        // settings must then hold.
        enterPin("4321")
        assertTrue(run.waitFor(10) { "\"parentalPin\":\"4321\"" in stand("v2/settings/parental-control") })
    }

    /** A PIN dialog that Android recreates (a configuration change the screen leaves to it) closes: what it checked for went with the old screen. */
    @Test
    fun aPinDialogRecreatedByAndroidCloses() {
        settings()
        click("Change parental PIN")
        // Waits for the dialog before recreating, so the check below sees it disappear rather than
        // never appear.
        assertTrue(run.waitFor(10) { run.dialogShowing() != null })
        // Finds the controller of the current MainActivity and recreates it, as a configuration
        // change would.
        run.controllers.first { it.get() === main }.recreate()
        run.idle(3)
        assertEquals(null, run.dialogShowing())
    }

    @Test
    fun recorderPaddingIsSavedAtTheServer() {
        settings()
        click("General")
        // Waits for the General page's values to load before changing one.
        assertTrue(shows("2m"))
        // Sets the prefix to 7; the fab then saves it, and the server's recording settings must
        // hold prefix 7.
        main.findViewById<SeekBar>(R.id.seekBarPrefix)!!.progress = 7
        run.idle(1)
        main.findViewById<View>(R.id.fab)!!.performClick()
        assertTrue(run.waitFor(10) { "\"prefix\":7," in stand("v2/settings/recording") })
    }

    @Test
    fun mobileDataStreamingAndItsQuality() {
        settings()
        val prefs = PrefManager.getInstance(run.app)
        // Reads the current value instead of assuming a default, so the test holds whichever way
        // the preference starts.
        val before = prefs.isMobileNetworkEnabled()
        toggle("Use mobile network")
        assertEquals(!before, prefs.isMobileNetworkEnabled())
        click("Streaming quality")
        click("Save mobile data")
        // Choosing the option stores the quality in PrefManager at once, before the page is left.
        assertEquals(StreamingSettingQuality.SAVE_DATA, prefs.getMobileNetworkQuality())
        back()
        // After going back, the settings list must show the chosen quality's label.
        assertTrue(text(), shows("Save mobile data"))
    }

    @Test
    fun sdFallbackIsSetAtTheServer() {
        settings()
        click("SD fallback")
        click("Yes")
        // The server's sd-fallback answer must contain the quoted string yes.
        assertTrue(run.waitFor(10) { "\"yes\"" in stand("v2/settings/sd-fallback") })
        back()
        assertTrue(text(), shows("Yes"))
    }

    @Test
    fun tunnelingModeIsStored() {
        settings()
        click("Audio and video sync")
        val prefs = PrefManager.getInstance(run.app)
        val before = prefs.getTunnelingMode()
        // Picks the opposite of the stored mode, so the test flips it whichever way it starts.
        click(if (before) "Off" else "On")
        assertEquals(!before, prefs.getTunnelingMode())
    }

    @Test
    fun tvChannelOrderIsSavedAndReset() {
        settings()
        click("TV channel order")
        assertTrue(shows("Two HD"))
        // Tapping a channel opens a dialog with a number picker.
        click("Two HD")
        // Sets the picker to 1, which the order check below expects to put Two HD ahead of One HD.
        findPicker(run.dialogShowing()!!.window!!.decorView)!!.value = 1
        (run.dialogShowing() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.idle(2)
        main.findViewById<View>(R.id.fab)!!.performClick()
        // The order is read from where each name first appears in the server's response text.
        assertTrue(run.waitFor(10) { stand("v2/channels?type=tv").let { it.indexOf("Two HD") < it.indexOf("One HD") } })
        // Waits for the order fragment to close after saving, so the next tap lands on the
        // settings list; confirming that row's dialog must restore One HD first.
        run.waitFor(10) { run.fragments(main).none { it is SettingsChannelOrderFragment } }
        click("Press the yellow button to show the channel list.")
        (run.dialogShowing() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(run.waitFor(10) { stand("v2/channels?type=tv").let { it.indexOf("One HD") < it.indexOf("Two HD") } })
    }

    /**
     * Depth-first search of a view tree for the first NumberPicker, used to reach the picker
     * inside the channel-order dialog.
     */
    fun findPicker(v: View): NumberPicker? = v as? NumberPicker
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findPicker(g.getChildAt(it)) } }

    @Test
    fun downloadWithoutWlanAndClearingTheCaches() {
        settings()
        val prefs = PrefManager.getInstance(run.app)
        // Index 1 because two rows read Use mobile network; the second one sets download without
        // WLAN, which the assertion checks.
        toggle("Use mobile network", 1)
        assertEquals(true, prefs.getDownloadWithoutWLAN())
        click("Clear cache")
        assertTrue(text(), shows("The cache was cleared.", 5) || shows("cleared", 5))
        click("The download cache was cleared.")
        // If the message appears twice, splitting the screen text by it gives 3 parts, which is
        // more than 2.
        assertTrue(run.waitFor(5) { text().split("The download cache was cleared.").size > 2 })
    }

    @Test
    fun informationPageOpensTheBetaMenuAfterSixTaps() {
        settings()
        click("Information")
        assertTrue(shows("Device ID"))
        val build = main.findViewById<View>(R.id.buildDateText)!!
        // Six taps on the build date turn on the beta menu; idle(0) runs only a brief looper step
        // between taps.
        repeat(6) { build.performClick(); run.idle(0) }
        assertEquals(main.getString(R.string.settings_beta_menu_enabled), ShadowToast.getTextOfLatestToast())
        assertTrue(PrefManager.getInstance(run.app).isBetaMenuEnabled)
        back()
        click("Information")
        // With the beta menu on, the Information page must also show the backend's base URL.
        assertTrue(text(), shows(run.server.baseUrl()))
    }

    @Test
    fun legalPagesLicencesAndProviderWebPages() {
        settings()
        val shadow = shadowOf(main)
        // Drains the activity starts queued so far, so each nextStartedActivity below is the one
        // the click just caused.
        while (shadow.nextStartedActivity != null) Unit
        click("Imprint")
        val imprint = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, imprint.action)
        // The browser shows the page the stand-in serves there.
        assertTrue("<h1>Imprint</h1>" in java.net.URL(imprint.dataString).readText())
        click("Privacy policy")
        // The privacy page is compared as exact text against the server's webview address.
        assertEquals("${run.server.baseUrl()}/dri/v2/util/webview?url=privacy", shadow.nextStartedActivity.dataString)
        click("Licences")
        assertTrue(shows("Glide"))
        back()
        // Unlike Privacy policy, this row loads the page in the app's own WebView, checked by the
        // last URL the shadow recorded.
        click("Privacy")
        assertTrue(run.waitFor(10) {
            main.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl?.endsWith("url=privacy") } == true
        })
    }

    /** J63; each tip's Watch plays its channel in the player, the second after the first player was closed (a later start). */
    @Test
    @Config(shadows = [StartingActivityTaskManager::class])
    fun messagesInboxDetailConfirmBadgeAndOpenChannel() {
        settings()
        // The Messages row shows its count on the next line: 4 before confirming, 3 after.
        assertTrue(text(), shows("Messages\n4\n"))
        click("Messages")
        assertTrue(shows("Welcome, Test User"))
        click("Welcome, Test User")
        assertTrue(shows("Have fun!"))
        click("Ok")
        // Confirming with Ok must mark message 1 as confirmed at the server; matching the
        // neighbouring keys keeps another message's flag from satisfying it.
        assertTrue(run.waitFor(10) { "\"id\":1,\"showText\":true,\"confirmed\":true" in stand("v2/messages/all") })
        back()
        assertTrue(text(), shows("Messages\n3\n", 20))
        // Called before the Watch taps below start the player.
        bindMediaSession(run)
        click("Messages")
        for (channel in listOf("One HD", "Two HD")) {
            assertTrue(run.waitFor(10) { tap(run, main, "Tip: $channel") })       // scrolled to, as a finger would
            // Followed at once, as Android starts it (RunningApp.followNext).
            assertTrue(run.waitFor(10) { tap(run, main, "Watch") })
            // The cast assumes the started activity is the test player subclass, whose stream
            // manager is read below.
            val player = run.followNext(main, 20) as PlayerActivityKotlinPiPTest
            assertPlays(run, player)
            // The playing stream must be the tapped tip's channel, matched by display name.
            assertEquals(channel, (player.streamManager.streamContentSubject.value as StreamingContentTypeTv).channel.displayName)
            player.onBackPressedDispatcher.onBackPressed()
            // stopOrFinish destroys the player only if the back press finished it and otherwise
            // just stops it, as Android would before the next tip's Watch.
            run.stopOrFinish(player)
        }
    }
}
