// J3-J9 tests, and FusedLocationStandIn: a stand-in for Play services' fused location (answered from Android's LocationManager).
package com.obteria.tvfellow.account

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel
import com.obteria.tvfellow.ConnectActivity
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ReplayActivationFragment
import com.obteria.tvfellow.inhome.InhomeWizardFragment
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.login.LoginActivity
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.StartingActivityTaskManager
import com.obteria.tvfellow.player.exoPlayer
import com.obteria.tvfellow.player.startLive
import com.obteria.tvfellow.settings.PasswordChangeFragment
import com.obteria.tvfellow.testing.RunningApp
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.fakes.RoboMenuItem

/** J3-J9: QR login, update check, password change, logout, replay activation, in-home wizard, download-only mode. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * The server's settings are kept in a field so each test can change them (versions, in-home
     * check, stream rates) before the app is first started through run, and some tests change them
     * again afterwards.
     */
    private val settings = BackendServer.Settings().port(0)
    private val run by lazy { RunningApp(BackendServer(settings).start()) }

    @After
    fun stop() {
        // Stops what run started after each test, whatever the test's result.
        run.stop()
    }

    // ---------------------------------------------------------------- J3

    @Test
    fun qrLoginWithTheScannedTokenReachesTheMainScreen() {
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA)
        // launch() opens the launcher activity, and followNext takes the next activity it starts.
        // The cast fails unless that is ConnectActivity, as expected with no stored login.
        val connect = run.followNext(launch()) as ConnectActivity
        run.idle(2)
        // The connect screen's QR button.
        ViewModelProvider(connect, connect.viewModelFactory)[ConnectViewModel::class.java].qrCodeButtonClicked()
        run.idle(1)
        // The request intent is read before the login screen is followed, because receiveResult
        // below needs the same intent to route the result back to ConnectActivity.
        val request = shadowOf(connect).peekNextStartedActivityForResult().intent
        val login = run.followNext(connect) as LoginActivity
        // A code that is no login token: the screen says so and scans again.
        login.handleResult(Result("NOT-A-TOKEN", null, null, BarcodeFormat.QR_CODE))
        // The wrong code must produce the error text within 20 s, with the login screen still open
        // for the next scan.
        assertTrue(run.waitFor(20) { "Login with this QR code failed." in run.visibleText(login) })
        // The scanner hands over the stand-in's token.
        login.handleResult(Result("TOKEN-100001", null, null, BarcodeFormat.QR_CODE))
        assertTrue(run.waitFor(20) { login.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The login screen is ended by hand, and its RESULT_OK is delivered to ConnectActivity.
        // The framework does not hand results between these driven activities by itself.
        run.stopOrFinish(login)
        shadowOf(connect).receiveResult(request, Activity.RESULT_OK, null)
        val main = follow(connect)
        assertTrue("${run.visited}", main is MainActivity)
        // A successful QR login leaves credentials stored for direct login; the later tests rely
        // on the same store.
        assertTrue(PrefManager.getInstance(run.app).getUserForDirectLogin() != null)
    }

    // ---------------------------------------------------------------- J4

    @Test
    fun suggestedUpdateCanBeSkippedRequiredUpdateOnlyExits() {
        // Set before run is first used, so the very first launch already sees a newer suggested
        // version.
        settings.suggestedAppVersion("7.0")
        val launch = run.startToMain(seconds = 20)
        assertTrue(launch is LaunchActivity)
        // The manifest's version as the launch screen shows it.
        assertTrue(run.visibleText(launch), "6.2.0 #4302" in run.visibleText(launch))
        // dialog() waits for the suggested-update AlertDialog; its positive button must read Skip
        // and lead on to MainActivity.
        val suggested = dialog()
        assertTrue(run.visibleText(launch), "Update available" in run.visibleText(launch))
        assertEquals("Skip", suggested.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        suggested.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(follow(launch) is MainActivity)

        // The stand-in now requires a newer version: the next start offers update or exit only.
        settings.minAppVersion("7.0")
        // Destroys the activities and clears run.visited, so the visited check below covers only
        // this second start.
        restart()
        val blocked = run.startToMain(seconds = 20)
        val required = dialog()
        assertTrue(run.visibleText(blocked), "Update required" in run.visibleText(blocked))
        assertEquals("Exit", required.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Update", required.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // No neutral button: the required-update dialog offers just Exit and Update.
        assertTrue(required.getButton(DialogInterface.BUTTON_NEUTRAL).text.isNullOrEmpty())
        required.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.idle(1)
        assertTrue(blocked.isFinishing)
        // Because visited was cleared at restart, this proves MainActivity never opened after
        // Exit.
        assertFalse(MainActivity::class.java.simpleName in run.visited)
    }

    // ---------------------------------------------------------------- J5 + J7 (new account)

    @Test
    fun newAccountMustChangeItsPasswordThenIsAskedForReplayActivation() {
        // Account 100002 logs in with its initial password and is expected to stop in
        // LaunchActivity, on the password-change form.
        val launch = run.startToMain("100002", "start123", seconds = 15)
        assertTrue(launch is LaunchActivity)
        // Both the fragment and its heading must be present, so the test knows the form is shown
        // and not just attached.
        assertTrue(run.waitFor(20) { run.fragments(launch).any { it is PasswordChangeFragment } && "Change password" in run.visibleText(launch) })
        changePassword(launch, "start123", "better456")
        val main = follow(launch)
        assertTrue(run.visibleText(main), main is MainActivity)
        // Checked directly against the server over HTTP: the new password logs in with 200, and
        // the old one is refused with 401.
        assertEquals(200, standInLogin("100002", "better456"))
        assertEquals(401, standInLogin("100002", "start123"))

        // Replay activation is not set for this account: the consent sheet comes by itself.
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is ReplayActivationFragment } })
        // Closed without confirming, it leaves the activation unset; it comes again at the next start.
        run.idle(2)
        // The sheet's view, found after two idle rounds so that its toolbar is laid out; the shown
        // ImageButton in the toolbar is its close button.
        val sheet = run.fragments(main).first { it is ReplayActivationFragment }.requireView()
        val toolbar = sheet.findViewById<ViewGroup>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton && it.isShown }.performClick()
        assertTrue(run.waitFor(20) { run.fragments(main).none { it is ReplayActivationFragment } })
        // The values these tests expect are "1" after closing without confirming, "2" after
        // confirming with the switch on, and "3" after confirming with it off.
        assertTrue("\"replayActivation\":\"1\"" in standInGet("v2/permissions"))
        restart()
        // After the restart, run.main() brings the app back to MainActivity, where the unconfirmed
        // sheet must appear again.
        val again = run.main()
        assertTrue(run.waitFor(20) { run.fragments(again).any { it is ReplayActivationFragment } })
        replayConsent(again, activated = true)
        assertTrue(run.waitFor(20) { "\"replayActivation\":\"2\"" in standInGet("v2/permissions") })
    }

    @Test
    fun passwordChangeFromSettings() {
        // settingsScreen() logs in with the default account, whose password here is test1234, as
        // the login check for 100001 below shows.
        val main = settingsScreen()
        click(main, "Change password")
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is PasswordChangeFragment } })
        changePassword(main, "test1234", "changed789")
        assertTrue(run.waitFor(20) { "Your password was changed." in run.visibleText(main) })
        assertEquals(200, standInLogin("100001", "changed789"))
    }

    @Test
    fun passwordChangeWithAWrongCurrentPasswordIsRefusedByTheStandIn() {
        val main = settingsScreen()
        click(main, "Change password")
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is PasswordChangeFragment } })
        // A wrong current password: the server refuses the change, and the app shows its message.
        changePassword(main, "wrong123", "changed789")
        assertTrue(run.waitFor(20) { "The current password is wrong." in run.visibleText(main) })
        // The refused change leaves the old password valid on the server.
        assertEquals(200, standInLogin("100001", "test1234"))
    }

    // ---------------------------------------------------------------- J6

    @Test
    fun logoutFromSettingsEndsTheSessionAndShowsTheLogin() {
        val main = settingsScreen()
        // Read before logging out, because the stored login is needed afterwards to check that the
        // server no longer accepts it.
        val credentials = PrefManager.getInstance(run.app).getUserForDirectLogin()!!
        click(main, "Log out")
        val confirm = dialog()
        assertEquals("Yes", confirm.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, MainActivity must start LaunchActivity, which in turn must go on to
        // ConnectActivity.
        val launch = run.followNext(main, 20)
        assertTrue(launch is LaunchActivity)
        assertTrue(run.followNext(launch!!, 20) is ConnectActivity)
        // standInGet returns the status as text when it is not 200, so "401" means the server
        // refused the old credentials and the session has ended.
        assertTrue(run.waitFor(20) { standInGet("v2/permissions", credentials.username!!, credentials.password!!) == "401" })
    }

    @Test
    fun launchErrorDeleteConnectionGoesBackToTheLogin() {
        // First a normal start, so credentials are stored; then the app is closed and the server
        // stopped. The next launch can't reach it and shows an error dialog.
        run.main()
        restart()
        run.server.stop()
        val launch = run.startToMain(seconds = 30)
        val error = dialog()
        assertEquals("Delete connection", error.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        run.idle(1)
        // Delete connection removes the stored login, so the following launch falls back to
        // ConnectActivity.
        assertTrue(PrefManager.getInstance(run.app).getUserForDirectLogin() == null)
        val again = run.followNext(launch, 20)
        assertTrue(again is LaunchActivity)
        assertTrue(run.followNext(again!!, 20) is ConnectActivity)
    }

    // ---------------------------------------------------------------- J7 (settings)

    @Test
    fun replayActivationFromSettings() {
        val main = settingsScreen()
        // click() presses the row with exactly this text, in a view or a Compose node.
        click(main, "Replay")
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is ReplayActivationFragment } })
        replayConsent(main, activated = false)
        assertTrue(run.waitFor(20) { "\"replayActivation\":\"3\"" in standInGet("v2/permissions") })
    }

    // ---------------------------------------------------------------- J8

    @Test
    fun inhomeWizardAsksForLocationThenInitializesAtTheStandIn() {
        // With the in-home check required, MainActivity opens the in-home wizard after login.
        settings.inhomeCheckRequired(true)
        inhomeWizard()
        // The wizard's completion is visible at the server: the device type it reports then
        // contains MobileInhome.
        assertTrue(run.waitFor(20) { standInGet("v2/util/emission-device-type").contains("MobileInhome") })
    }

    /** The wizard at home: the device's Wi-Fi network, and the location permission granted. */
    private fun inhomeWizard(): MainActivity {
        // The Wi-Fi connection info is set before the app starts, so the wizard sees a home
        // network. The SSID is quoted, as Android reports UTF-8 SSIDs.
        val wifi = run.app.getSystemService(android.net.wifi.WifiManager::class.java)!!
        shadowOf(wifi).setConnectionInfo(org.robolectric.shadows.ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("\"Home\"") })
        val main = run.main()
        assertTrue(run.waitFor(20) { run.fragments(main).any { it is InhomeWizardFragment } })
        // The wizard must have asked for fine location; the request's code is reused to answer it.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue("$request", request?.requestedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true)
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is made in the shadow first and then reported to the activity; 0 is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(request!!.requestCode, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
        // Takes the permission screen's start off the queue, so later followNext calls don't pick
        // it up.
        shadowOf(main).nextStartedActivity // Android's permission screen, answered above
        assertTrue(run.visibleText(main), run.waitFor(20) { run.fragments(main).none { it is InhomeWizardFragment } })
        return main
    }

    /** The check during playback: a channel that asks for it stops with the stand-in's refusal once the device is off home (cellular). */
    @Test
    @Config(instrumentedPackages = ["com.google.android.gms.location"], shadows = [StartingActivityTaskManager::class, FusedLocationStandIn::class])
    fun inhomeCheckDuringPlaybackStopsTheChannelOffHome() {
        // An HD stream over a home Wi-Fi that carries a twentieth of its bitrate.
        settings.inhomeCheckRequired(true).streamBandwidth = 20_000_000
        // Together with the 20 Mbit/s stream bandwidth set above, this gives the 1/20 ratio that
        // the comment describes.
        settings.streamRate = 1_000_000
        val location = run.app.getSystemService(android.location.LocationManager::class.java)!!
        // A GPS fix for LocationManager, which FusedLocationStandIn returns as the last location
        // when the app asks the fused client.
        shadowOf(location).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.37 })
        // The wizard must finish, with Wi-Fi and location in place, before playback starts.
        val main = inhomeWizard()
        // The check's timer ticks first within 150 s: the app's timers run a hundred times faster here.
        RxJavaPlugins.setComputationSchedulerHandler { FastClock(it) }
        try {
            val player = startLive(run, main) as PlayerActivityKotlinPiPTest
            // The player must reach STATE_READY before the network change, so the stop below comes
            // from the check and not from a failed start.
            assertTrue(run.waitFor(30) { exoPlayer(player.playerViewModel)()?.playbackState == Player.STATE_READY })
            // The overlay's bandwidth hint shows the playing track's bitrate.
            assertTrue(run.visibleText(player), run.waitFor(30) {
                "20000000" in run.visibleText(player) || false.also { player.playerViewModel.toggleWidgetVisibility(true) } })
            // The device leaves home: its connection is cellular now.
            val connectivity = run.app.getSystemService(android.net.ConnectivityManager::class.java)!!
            // From now on the active network is a connected mobile one, not Wi-Fi.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
            // Within a tick or two of the check's timer the channel stops with the stand-in's refusal.
            assertTrue(run.waitFor(60) { (main.streamingManager.streamContentSubject.value as? StreamingContentTypeOff)?.throwable is InhomeThrowable })
        } finally {
            // In finally, so the computation scheduler is back to normal for later tests even when
            // an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    // ---------------------------------------------------------------- J9

    @Test
    fun subscriptionEndedWithDownloadOnlyRightShowsOnlyMyContentAndOffersLogout() {
        // Account 100003 must reach MainActivity; check throws with the screen's text otherwise.
        run.startToMain("100003", "offline123").let { check(it is MainActivity) { run.visibleText(it) } }
        restart()
        // The contract ends: the stand-in no longer knows the device.
        val credentials = PrefManager.getInstance(run.app).getUserForDirectLogin()!!
        // Logging out at the server with the stored credentials makes the next start find the
        // device unknown there, while the app still holds them.
        standInDelete("v2/auth/logout", credentials.username!!, credentials.password!!)
        val main = run.startToMain(seconds = 30)
        assertTrue(run.visibleText(main), main is MainActivity)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Only visible tab titles count; in download-only mode exactly one, My content, must
        // remain.
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
        assertEquals(listOf("My content"), titles)
        assertTrue(PrefManager.getInstance(run.app).getDownloadOnly() == true)
        // J6: the toolbar's logout, offered in this mode only, warns that the subscription ended.
        assertTrue(shadowOf(main).optionsMenu.findItem(R.id.logoutItem).isVisible)
        // The options menu is read from the shadow, and the item is passed to
        // onOptionsItemSelected as a tap would.
        main.onOptionsItemSelected(shadowOf(main).optionsMenu.findItem(R.id.logoutItem))
        assertTrue(run.waitFor(20) { "Log out anyway" in run.visibleText(main) })
        click(main, "Log out anyway")
        val launch = run.followNext(main, 20)
        assertTrue(launch is LaunchActivity)
        assertTrue(run.followNext(launch!!, 20) is ConnectActivity)
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the launcher activity by its MAIN/LAUNCHER intent. */
    private fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(run.app.packageName)
        // single() fails unless exactly one activity answers the launcher intent.
        val info = run.app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        // The intent is made explicit with the resolved class before run starts it.
        return run.startActivity(intent.setClassName(info.packageName, info.name))
    }

    /** Follows the activities [from] starts until MainActivity or nothing more comes. */
    private fun follow(from: Activity, seconds: Long = 30): Activity {
        // Each activity is stopped or finished before the next one starts, so only one is driven
        // at a time.
        var current = from
        while (current !is MainActivity) {
            // When nothing new starts within the wait, the loop ends and the current activity is
            // returned even if it is not MainActivity; callers assert its type.
            val next = run.waitForNextActivity(current, seconds) ?: break
            run.stopOrFinish(current)
            current = run.startActivity(next)
        }
        return current
    }

    /** Ends the running activities, as when the app is closed, to start it again. */
    private fun restart() {
        // Iterates over a copy, and runCatching lets a controller that fails to pause, stop or
        // destroy not keep the others from ending.
        run.controllers.toList().forEach { runCatching { it.pause().stop().destroy() } }
        run.controllers.clear()
        run.idle(1)
        // Cleared so that visited lists only the activities of the next start.
        run.visited.clear()
    }

    private fun dialog(): AlertDialog {
        // The wait's result is ignored; when no dialog appears, the line below fails with "no
        // dialog", also when the showing dialog is not an AlertDialog.
        run.waitFor(20) { run.dialogShowing() != null }
        return run.dialogShowing() as? AlertDialog ?: error("no dialog")
    }

    private fun settingsScreen(): MainActivity {
        val main = run.main()
        // A RoboMenuItem with the settings id stands for a tap on the toolbar's settings item.
        main.onOptionsItemSelected(RoboMenuItem(R.id.settingsItem))
        // The Change password row marks the settings screen as shown; the result isn't asserted
        // here, since the callers then click rows and fail if they are missing.
        run.waitFor(20) { "Change password" in run.visibleText(main) }
        return main
    }

    /** Types into the password form's three fields and presses its button. */
    private fun changePassword(activity: Activity, old: String, new: String) {
        // Every Compose node that accepts SetText, in tree order; the form is expected to have
        // exactly three: current, new and repeat.
        val fields = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals(run.visibleText(activity), 3, fields.size)
        // The new password goes into both the second and the third field.
        listOf(old, new, new).forEachIndexed { i, text -> fields[i].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) }
        run.idle(1)
        // The submit button is found by its test tag, loginButton.
        val button = nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == "loginButton" }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        run.idle(1)
    }

    /** Sets the replay sheet's switch and presses its confirm item. */
    private fun replayConsent(activity: MainActivity, activated: Boolean) {
        // The sheet must already be attached; first() throws otherwise.
        val sheet = run.fragments(activity).first { it is ReplayActivationFragment } as ReplayActivationFragment
        run.idle(2)
        val root = sheet.requireView()
        val switch = root.findViewById<android.widget.CompoundButton>(R.id.replayActivationSwitch)!!
        assertTrue(switch.isShown)
        // Clicks only when the switch differs from the wanted state, since a click toggles it.
        if (switch.isChecked != activated) switch.performClick()
        run.idle(1)
        val toolbar = root.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        // The first toolbar menu item is taken as the confirm item; it must be enabled.
        val confirm = toolbar.menu.getItem(0)
        assertTrue(confirm.isEnabled)
        // Runs the item's action through the menu, as selecting it would.
        toolbar.menu.performIdentifierAction(confirm.itemId, 0)
        run.idle(1)
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        // Adds a node and, recursively, all its children, depth first.
        fun add(node: SemanticsNode) { all += node; node.children.forEach { add(it) } }
        fun find(view: View) {
            // A view that is not VISIBLE is skipped with all its children, so hidden Compose
            // content yields no nodes.
            if (view.visibility != View.VISIBLE) return
            // The unmerged tree keeps child nodes separate, so each text field and the button's
            // tag can be found on its own node.
            if (view is ViewRootForTest) add(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(activity.window.decorView)
        return all
    }

    /** Clicks the row (view or Compose node) showing [text], as a tap would. */
    private fun click(activity: Activity, text: String) {
        (run.dialogShowing()?.window?.decorView?.let { run.findText(it, text) } ?: run.findText(activity.window.decorView, text))?.let { v ->
            var view: View? = v
            // Walks up from the view showing the text to the first clickable ancestor; when none
            // is found, the text view itself is clicked.
            while (view != null && !view.isClickable) view = view.parent as? View
            (view ?: v).performClick(); run.idle(1); return
        }
        // When no view shows the text, in the dialog or in the activity, the Compose nodes are
        // searched for a node with exactly this text.
        var node = nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: error("no '$text' in ${run.visibleText(activity)}")
        // Climbs to the nearest ancestor with an OnClick action, failing when the root is passed
        // without one.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("'$text' not clickable")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        run.idle(1)
    }

    /** The stand-in's answer to a login with contract id and password (HTTP status). */
    private fun standInLogin(login: String, password: String): Int =
        http("POST", "v2/auth/login/email-password", null, """{"contractId":"$login","password":"$password","device":"check"}""").first

    /** The stand-in's answer (body, or the status when refused) with the app's stored credentials or the given ones. */
    private fun standInGet(path: String, user: String? = null, password: String? = null): String {
        val c = PrefManager.getInstance(run.app).getUserForDirectLogin()
        // Given credentials override the stored ones; with neither, the request goes out with
        // "null" as user name and password.
        val (code, body) = http("GET", path, (user ?: c?.username) to (password ?: c?.password), null)
        // A 200 returns the body; any other status returns its code as text, such as "401".
        return if (code == 200) body else code.toString()
    }

    /**
     * Returns the status and body, which the one caller ignores.
     */
    private fun standInDelete(path: String, user: String, password: String) = http("DELETE", path, user to password, null)

    private fun http(method: String, path: String, auth: Pair<String?, String?>?, body: String?): Pair<Int, String> {
        // Every request goes to the server's base URL under /dri/.
        val c = URL("${run.server.baseUrl()}/dri/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        // HTTP Basic authentication: user:password, Base64-encoded, when auth is given.
        auth?.let { c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${it.first}:${it.second}".toByteArray())) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            // Writing the body makes the connection send it; the JSON content type is set before.
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        // Statuses of 400 and above have their body on errorStream; a missing stream gives an
        // empty string.
        val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: ""
        return code to text
    }
}

/** The computation scheduler with each delay a hundredth as long. */
private class FastClock(private val real: Scheduler) : Scheduler() {
    /**
     * Each worker wraps one of the real scheduler's workers, so disposing it disposes the real
     * one.
     */
    override fun createWorker(): Worker = real.createWorker().let { w ->
        object : Worker() {
            // The delay is converted to nanoseconds and divided by 100: 150 s becomes 1.5 s.
            // RxJava's default periodic scheduling is built on this method, so periods shrink too.
            // Delays under 100 ns become 0.
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit) = w.schedule(run, unit.toNanos(delay) / 100, TimeUnit.NANOSECONDS)
            override fun dispose() = w.dispose()
            override fun isDisposed() = w.isDisposed
        }
    }
}

/** The device's fused location, which needs Play services (Robolectric has none): the last location Android's LocationManager knows. */
@Implements(com.google.android.gms.location.LocationServices::class)
class FusedLocationStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: android.content.Context): com.google.android.gms.location.FusedLocationProviderClient {
            // FusedLocationProviderClient is taken as an interface here, since Proxy can only
            // implement interfaces.
            val type = com.google.android.gms.location.FusedLocationProviderClient::class.java
            // The proxy answers getLastLocation with a completed Task holding LocationManager's
            // last GPS location, which may be null. It answers toString with a fixed name and
            // throws for every other method.
            return java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                when (method.name) {
                    "getLastLocation" -> com.google.android.gms.tasks.Tasks.forResult(
                        context.getSystemService(android.location.LocationManager::class.java)!!.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER))
                    "toString" -> "FusedLocationStandIn"
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as com.google.android.gms.location.FusedLocationProviderClient
        }
    }
}
