/*
 * Drives StartActivity under Robolectric against a StandIns server started fresh for each test,
 * shaping the server's device record, version data or clock, or the host system properties, before
 * the activity is set up. It then checks the screen, dialog, toast, started activity or request
 * log that follows. gate() works out the device id the activity will present before setup, so a
 * test can register, alter or remove that id's record first. tearDown must reset the app's
 * process-wide state before the server closes, then put the host properties back, because every
 * test in the sandbox shares them.
 */
package com.brilefen.livetvapp

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import com.brilefen.livetvapp.ui.main.MainTempActivity
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.StandIns

/** The start gate and the update prompt it opens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records each host property as it was when the test class was made (null when unset), so
     * restoreHosts can undo exactly what a test changed.
     */
    private val hosts = listOf("livetv.cdn.host", "livetv.api.host").associateWith { System.getProperty(it) }
    private lateinit var server: StandIns
    private lateinit var id: String

    @Before
    fun setUp() {
        // Besides starting the server, this marks the device as an online TV and drops the earlier
        // test's app state.
        server = TestHost.startStandIns()
    }

    @After
    fun tearDown() {
        // Runs while the server is still up, so a hub connection still negotiating can settle
        // against it before the server goes away.
        TestHost.resetAppState()
        server.close()
        restoreHosts()
    }

    /**
     * A property that had no value is cleared rather than set, because System.setProperty does not
     * accept a null value.
     */
    private fun restoreHosts() = hosts.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }

    /** Starts the gate; [before] gets the device id the box presents, ahead of any request. */
    private fun gate(before: (String) -> Unit = {}): StartActivity {
        // Only built, not created: onCreate has not run yet, so no request can go out before the
        // callback below has shaped the server.
        val c = Robolectric.buildActivity(StartActivity::class.java)
        // The same private readout the activity uses, reached by reflection so the test presents
        // the identical id.
        val mac = StartActivity::class.java.getDeclaredMethod("getBestEthernetMacAddress").apply { isAccessible = true }
        // When reformatDeviceId gives null the id falls back to ANDROID_ID; it is kept in the
        // field for later assertions on requests and preferences.
        id = c.get().reformatDeviceId(mac.invoke(c.get()) as String?)
            ?: Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        before(id)
        // setup() runs create, start and resume, which starts the gate's requests.
        return c.setup().get()
    }

    /**
     * A box whose id has no entry under devices is what the tests treat as unregistered.
     */
    private fun unregistered(id: String) { server.data().getAsJsonObject("devices").remove(id) }
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Only the latest dialog is looked at, and only while it shows with the given title; a
     * dismissed or differently titled one gives null.
     */
    private fun dialogTitled(title: String) = dialog()?.takeIf { it.isShowing && shadowOf(it).title == title }
    /** Leaves out the hub: an earlier test's box may still be connecting to it in the background. */
    private fun gateRequests() = server.requests().filterNot { it.contains("/hub") }
    /**
     * A prefix match, so asked("Hardware") is true for any Hardware endpoint with any query.
     */
    private fun asked(path: String) = server.requests().any { it.startsWith("GET /api/$path") }
    /**
     * A single 15-second limit serves every wait, since the gate's network round trips run in real
     * time.
     */
    private fun waitFor(what: String, cond: () -> Boolean) = TestHost.waitUntil(15_000, what, cond)
    private fun shown(v: View) = v.visibility == View.VISIBLE

    @Test
    fun activeBoxIsSavedAndOpensTheMainScreen() {
        val a = gate { server.putDevice(it, "Active", "SUB1001", "Welcome, Asha") }
        // peek does not consume the intent, so the next line can still take it.
        waitFor("the main screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainTempActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        // The status request carries the device id computed in gate() as serialNo.
        assertTrue(server.requests().contains("GET /api/Hardware/GetHardwareStatus?serialNo=$id"))
        val prefs = app.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
        assertEquals("SUB1001", prefs.getString("subscriberNo", null))
        assertEquals(id, prefs.getString("macNo", null))
        // The toast shows the message the server stored with the device record.
        assertEquals("Welcome, Asha", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deactivatedBoxOpensTheSuspendScreenWithTheServersMessage() {
        gate { server.putDevice(it, "DeActive", "SUB1002", "Your subscription is deactivated.") }
        waitFor("the next screen") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SuspendActivity::class.java.name, next.component!!.className)
        // The server's message travels to the suspend screen as the "message" extra.
        assertEquals("Your subscription is deactivated.", next.getStringExtra("message"))
    }

    @Test
    fun unregisteredBoxShowsRegistrationWithItsId() {
        // unregistered is passed as the before-callback, so the id is removed just before the
        // activity starts.
        val b = gate(::unregistered).binding
        waitFor("the registration view") { shown(b.deviceID) }
        listOf(b.icon, b.text1, b.text2).forEach { assertTrue(shown(it)) }
        assertEquals(id, b.deviceID.text.toString())
        // The package message stays hidden for an unregistered box, and no other screen opens.
        assertFalse(shown(b.txPackage))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun otherStatusShowsTheServersMessageOnly() {
        // A status other than Active or DeActive shows only the server's message, with none of the
        // registration views.
        val b = gate { server.putDevice(it, "Pending", "SUB1002", "Activation pending") }.binding
        waitFor("the package message") { shown(b.txPackage) }
        assertEquals("Activation pending", b.txPackage.text.toString())
        listOf(b.icon, b.text1, b.text2, b.deviceID).forEach { assertFalse(shown(it)) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun emptyAnswerToastsNoUserData() {
        // The record holds only noRecord:true, which this test expects to end in the "No User Data
        // Found" toast.
        gate { server.data().getAsJsonObject("devices").add(it, JsonParser.parseString("{\"noRecord\":true}")) }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "No User Data Found" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The CDN is pinged first; each unreachable host stops the gate with its own message. */
    @Test
    fun unreachableServerStopsTheGateWithItsMessage() {
        // The reserved .invalid domain never resolves, so the CDN ping fails first.
        System.setProperty("livetv.cdn.host", "nonexistent.invalid")
        gate()
        waitFor("the server dialog") { dialogTitled("Server not reachable") != null }
        assertEquals("CDN is not reachable. Please check your network.", shadowOf(dialog()).message)
        // Dismissed so that the second run's dialog becomes the latest one.
        dialog()!!.dismiss()

        // The CDN is reachable again and only the API host fails, which selects the second
        // message.
        restoreHosts()
        System.setProperty("livetv.api.host", "nonexistent.invalid")
        gate()
        waitFor("the server dialog") { dialogTitled("Server not reachable") != null }
        assertEquals("API server not reachable. Try again later.", shadowOf(dialog()).message)
        assertFalse(shadowOf(dialog()).isCancelable)
        // Gives the gate time to go on; after both failed pings the request log must still hold no
        // gate request.
        TestHost.runFor(300)
        assertEquals(listOf<String>(), gateRequests())
    }

    @Test
    fun clockMoreThanTwoMinutesOffShowsIncorrectTime() {
        // A three-minute gap is beyond the two-minute limit the test name sets.
        server.setClockOffset(Duration.ofMinutes(3)) // server ahead: the device is behind
        gate(::unregistered)
        waitFor("the time dialog") { dialogTitled("Incorrect Time") != null }
        TestHost.runFor(300)
        // Once the time is judged wrong, neither the version check nor the hardware status is
        // asked.
        assertFalse(asked("ApplicationVersions") || asked("Hardware"))
    }

    /** No answer on the clock's port: the clock cannot be checked and the gate goes on. */
    @Test
    fun unreachableClockServerStillLeadsOn() {
        server.close()
        // Restarted with 0 instead of 80 as the second argument, which leaves the clock query
        // unanswered.
        server = StandIns.start(8081, 0)
        val b = gate(::unregistered).binding
        waitFor("the registration view") { shown(b.deviceID) }
    }

    @Test
    fun notATvShowsTheTvOnlyMessage() {
        // Sets the leanback feature to false and resets the lifecycle state again.
        TestHost.tvDevice(false)
        gate()
        // Read with no wait: the dialog is already shown by the time setup() returns.
        assertEquals("This App is made for Android TV", shadowOf(dialog()).message)
        TestHost.runFor(300)
        assertEquals(listOf<String>(), gateRequests())
    }

    /**
     * Sets the server's version data and force flag, then waits for the prompt; the hardware
     * status must not have been asked yet, so the prompt holds the gate.
     */
    private fun promptForUpdate(force: Boolean = false): StartActivity {
        server.setAppVersion("11")
        server.data().getAsJsonObject("appVersion").addProperty("isForceUpdate", force)
        val a = gate(::unregistered)
        waitFor("the update prompt") { dialogTitled("Update Available") != null }
        assertFalse(asked("Hardware"))
        return a
    }

    @Test
    fun newerVersionPromptsAndCancelGoesOn() {
        val b = promptForUpdate().binding
        // The negative button lets the gate go on, which then asks the status for this id.
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the registration view") { shown(b.deviceID) }
        assertTrue(asked("Hardware/GetHardwareStatus?serialNo=$id"))
    }

    @Test
    fun updateDownloadsAndRefusesAFileNotSignedLikeTheApp() {
        val a = promptForUpdate()
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the posted work once so that the progress dialog is showing.
        TestHost.runFor(0)
        val progress = dialogTitled("Downloading update")!!
        // The server's file is refused, as the test name says, because it is not signed like the
        // app; the failure toast shows the reason.
        waitFor("the failure toast") { ShadowToast.getTextOfLatestToast()?.startsWith("Download failed:") == true }
        assertTrue(asked("ApplicationVersions/DownloadApk"))
        assertFalse(progress.isShowing)
        assertFalse(a.isFinishing)
        // No installer was started after the refused download.
        assertTrue(shadowOf(app).nextStartedActivity == null) // no installer
    }

    @Test
    fun forcedUpdateCancelClosesTheApp() {
        val a = promptForUpdate(force = true)
        // A forced prompt cannot be cancelled, so only its negative button leads away, and that
        // closes the app.
        assertFalse(shadowOf(dialog()).isCancelable)
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.runFor(300)
        assertTrue(a.isFinishing)
        assertFalse(asked("Hardware"))
    }

    /** A version above 10 that is not above the server's current one prompts nothing: the gate goes on. */
    @Test
    fun noNewerVersionGoesStraightOn() {
        server.setAppVersion("12")
        // The server's current version equals the one set above, so nothing is newer.
        server.data().getAsJsonObject("appVersion").addProperty("currentVersion", "12")
        val b = gate(::unregistered).binding
        waitFor("the registration view") { shown(b.deviceID) }
        assertNull(dialogTitled("Update Available"))
    }
}
