/*
 * Tests MainTempActivity, the TV screen, together with hub events sent to it through the StandIns
 * server. start() turns animations off, clears the Room database, saves the subscriber and MAC,
 * and builds the activity. It then sets the user id and waits for the hub connection for that MAC
 * and for the first channel's name, so every test begins from a playing screen. Events are sent
 * with server.push(mac, name, json), and their effects are read from the overlay views, the DAO
 * and the exit dialog.
 */
package com.brilefen.livetvapp.ui.main

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.brilefen.livetvapp.LiveTvApplication
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.TestHost.waitUntil
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadows.ShadowDialog
import standin.StandIns

/** The main TV screen, and what the hub sends it: subscription events, fingerprints, OSDs. */
@RunWith(RobolectricTestRunner::class)
class MainTempActivityTest {
    private val mac = "A4B1C2D3E4F5"
    private lateinit var server: StandIns
    private lateinit var screen: ActivityController<MainTempActivity>
    /**
     * a is read through the controller each time, so it always refers to the activity currently
     * built.
     */
    private val a get() = screen.get()
    private val dao get() = LiveTvApplication.database.dataDao()

    @Before
    fun start() {
        animatorScale(0f) // animations off: each frame of the OSD's scroll would move the looper's clock on
        server = TestHost.startStandIns()
        // Tables are cleared on the IO dispatcher because Room refuses main-thread queries by
        // default. Rows left from an earlier test would otherwise feed the getLatestNonExpired
        // checks.
        runBlocking(Dispatchers.IO) { LiveTvApplication.database.clearAllTables() }
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit()
            .putString("subscriberNo", "SUB1001").putString("macNo", mac).commit()
        screen = Robolectric.buildActivity(MainTempActivity::class.java).setup()
        // Set after setup and before waitForHub, which waits for the hub tied to this MAC.
        LiveTvApplication.initializeUserId(mac)
        TestHost.waitForHub(server, mac)
        waitUntil(15_000, "first channel playing") { text(R.id.channel_name).isNotEmpty() }
    }

    @After
    fun stop() {
        animatorScale(1f)
        // The finally block closes the server even when closing the app throws.
        try { TestHost.closeApp(screen) } finally { server.close() }
    }

    private fun animatorScale(scale: Float) =
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, scale))

    private fun view(id: Int) = a.findViewById<TextView>(id)!!
    private fun text(id: Int) = view(id).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE

    /** A payload time [seconds] from now, as the back-end writes it. */
    private fun at(seconds: Int) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(System.currentTimeMillis() + seconds * 1000L))

    /** A Fingerprint/OSD argument: started a minute ago, expiring in an hour, unless [fields] say otherwise. */
    private fun payload(vararg fields: Pair<String, Any>) =
        (mapOf("startTime" to at(-60), "expTime" to at(3600)) + fields).entries.joinToString(",", "{", "}") { (k, v) ->
            "\"$k\":" + if (v is String) "\"$v\"" else "$v"
        }

    private fun pressBack() = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)).also {
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        TestHost.runFor(0)
    }

    /**
     * The exit dialog is taken to be the latest dialog created; a null latest dialog counts as not
     * shown.
     */
    private fun exitDialogShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    @Test
    fun playsTheSubscribersFirstChannelAndRegistersForEventsWhileResumed() {
        assertTrue(server.requests().any { it.startsWith("GET /api/Channels/GetSubscriberChannel?") && "SUB1001" in it })
        assertEquals("http://127.0.0.1:8081/live/citynews/manifest.mpd", a.player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals("1 - City News 24", text(R.id.channel_name))
        // The activity is registered with SignalREventManager only while resumed: pause clears the
        // registration and resume sets it again.
        assertSame(a, SignalREventManager.getActiveActivity()?.get())
        screen.pause()
        assertNull(SignalREventManager.getActiveActivity()?.get())
        screen.resume()
        assertSame(a, SignalREventManager.getActiveActivity()?.get())
    }

    @Test
    fun subSuspendStopsPlayingAndOpensTheSuspendScreen() {
        server.push(mac, "SubSuspend", null)
        val next = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // read it.
        waitUntil(15_000, "SuspendActivity started") { next.peekNextStartedActivity() != null }
        assertEquals(SuspendActivity::class.java.name, next.nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun subActiveResumeAndDeactiveFetchTheChannelsAgain() {
        fun fetches() = server.requests().count { it.startsWith("GET /api/Channels/GetSubscriberChannel?") }
        // Each event must add exactly one channel fetch, counted from the total just before it was
        // pushed.
        for (event in listOf("SubActive", "SubResume", "SubDeactive")) {
            val before = fetches()
            server.push(mac, event, null)
            waitUntil(15_000, "channels fetched after $event") { fetches() == before + 1 }
        }
    }

    @Test
    fun fingerprintIsStoredAndShownWithItsMacOrHashColoursAndPlaceForItsDuration() {
        // displayOn false shows it whatever channel plays, and displayMac adds an ID after the
        // message. Per the asserts, outputType 0 gives the MAC as is and 1 gives a 16-hex-digit
        // string.
        server.push(mac, "Fingerprint", payload("message" to "ID", "displayOn" to false, "displayMac" to true, "outputType" to 0,
            "fontColor" to "#FF0000", "backColor" to "#0000FF", "displayBackground" to true, "opacity" to 80,
            "posx" to 10, "posy" to 20, "duration" to 2))
        waitUntil(15_000, "fingerprint shown") { shown(R.id.fingerPrintOverlay) }
        val v = view(R.id.fingerPrintOverlay)
        assertEquals("ID $mac", v.text.toString())
        assertEquals(Color.RED, v.currentTextColor)
        assertEquals(Color.BLUE, (v.background as ColorDrawable).color)
        // opacity 80 becomes alpha 0.8.
        assertEquals(0.8f, v.alpha, 0.001f)
        // posx 10 and posy 20 become the view's x and y.
        assertEquals(10f to 20f, v.x to v.y)
        // The DAO query at the current time returns the stored row, so the fingerprint was saved
        // as well as shown.
        assertEquals("ID", runBlocking { dao.getLatestNonExpired(at(0)) }?.message)
        // duration 2 hides the overlay about two seconds after it appears.
        waitUntil(15_000, "fingerprint hidden after its duration") { !shown(R.id.fingerPrintOverlay) }

        server.push(mac, "Fingerprint", payload("message" to "ID", "displayOn" to false, "displayMac" to true, "outputType" to 1))
        waitUntil(15_000, "fingerprint with hash") { shown(R.id.fingerPrintOverlay) }
        // v is still the same view; the string matched is the message, a space and 16 uppercase
        // hex digits.
        assertTrue(v.text.toString(), Regex("ID [0-9A-F]{16}").matches(v.text))
    }

    @Test
    fun fingerprintIsNotShownExpiredNorOnAnotherChannel() {
        server.push(mac, "Fingerprint", payload("message" to "A", "displayOn" to false, "duration" to 30))
        waitUntil(15_000, "fingerprint A shown") { shown(R.id.fingerPrintOverlay) }
        // An already expired fingerprint still takes A off the screen, and is not shown itself.
        server.push(mac, "Fingerprint", payload("message" to "E", "displayOn" to false, "duration" to 30, "expTime" to at(-1)))
        waitUntil(15_000, "A hidden by the expired one") { !shown(R.id.fingerPrintOverlay) }
        // 1.5 s of looper time gives any late display a chance to happen before the check.
        TestHost.runFor(1_500)
        assertFalse("expired fingerprint shown", shown(R.id.fingerPrintOverlay))

        // displayOn true limits the overlay to its serviceID. The playing channel is 1001, so this
        // one is stored but must not appear.
        server.push(mac, "Fingerprint", payload("message" to "X", "displayOn" to true, "serviceID" to 1002, "duration" to 30))
        waitUntil(15_000, "X stored") { runBlocking { dao.getLatestNonExpired(at(0)) }?.message == "X" }
        TestHost.runFor(1_500)
        assertFalse("fingerprint for service 1002 shown on 1001", shown(R.id.fingerPrintOverlay))
        server.push(mac, "Fingerprint", payload("message" to "Y", "displayOn" to true, "serviceID" to 1001, "duration" to 30))
        waitUntil(15_000, "Y shown on its channel") { shown(R.id.fingerPrintOverlay) && text(R.id.fingerPrintOverlay) == "Y" }
    }

    @Test
    fun overlaysOfAChannelStopWhenAnotherChannelPlays() {
        // interval 1 makes any repeat that survives the channel switch show up within the three
        // seconds checked below.
        server.push(mac, "Fingerprint", payload("message" to "F", "displayOn" to true, "serviceID" to 1001, "duration" to 1, "interval" to 1))
        server.push(mac, "OSD", payload("message" to "O", "displayOn" to true, "serviceID" to 1001, "outputType" to 2, "duration" to 1, "interval" to 1))
        waitUntil(15_000, "both shown on 1001") { shown(R.id.fingerPrintOverlay) && shown(R.id.osdBox) }
        // playChannel is private, so it is called through reflection with a channel on service
        // 1002.
        MainTempActivity::class.java.getDeclaredMethod("playChannel", ChannelModel::class.java).apply { isAccessible = true }
            .invoke(a, ChannelModel(name = "Sports Arena", displayOrder = 2, serviceID = 1002))
        // 15 checks 200 ms apart cover three seconds.
        repeat(15) {
            TestHost.runFor(200)
            assertFalse("an overlay of 1001 shown on 1002", shown(R.id.fingerPrintOverlay) || shown(R.id.osdBox))
        }
    }

    @Test
    fun osdTypeZeroIsStoredAndScrollsALineWithoutLockingTheRemote() {
        server.push(mac, "OSD", payload("message" to "News flash", "displayOn" to false, "outputType" to 0, "duration" to 2))
        waitUntil(15_000, "OSD line shown") { shown(R.id.osdOverlay) }
        // Type 0 shows the scrolling line and its back strip, but never the box.
        assertEquals(listOf(true, true, false), listOf(R.id.osdOverlay, R.id.osdBack, R.id.osdBox).map(::shown))
        assertEquals("News flash", text(R.id.osdOverlay))
        assertEquals("News flash", runBlocking { dao.getLatestNonExpiredOSD(at(0)) }?.message)
        // BACK opens the exit dialog, so a type 0 line leaves the remote working.
        assertTrue(pressBack())
        assertTrue("BACK works while a line shows", exitDialogShown())
        waitUntil(15_000, "OSD line hidden after its duration") { !shown(R.id.osdOverlay) && !shown(R.id.osdBack) }
    }

    @Test
    fun osdWithDisplayOnShowsOnlyOnItsChannel() {
        server.push(mac, "OSD", payload("message" to "Other", "displayOn" to true, "serviceID" to 1002, "outputType" to 2, "duration" to 30))
        waitUntil(15_000, "OSD for 1002 stored") { runBlocking { dao.getLatestNonExpiredOSD(at(0)) }?.message == "Other" }
        TestHost.runFor(1_500)
        assertFalse("OSD for service 1002 shown on 1001", shown(R.id.osdBox))
        server.push(mac, "OSD", payload("message" to "Here", "displayOn" to true, "serviceID" to 1001, "outputType" to 2, "duration" to 30))
        waitUntil(15_000, "OSD shown on its channel") { shown(R.id.osdBox) && text(R.id.osdBox) == "Here" }
    }

    @Test
    fun osdTypeOneShowsTheBoxAndLocksTheRemoteForItsDuration() {
        server.push(mac, "OSD", payload("message" to "Pay now", "displayOn" to false, "outputType" to 1, "duration" to 2))
        waitUntil(15_000, "OSD box shown") { shown(R.id.osdBox) }
        // Type 1 shows only the box.
        assertEquals(listOf(false, false, true), listOf(R.id.osdOverlay, R.id.osdBack, R.id.osdBox).map(::shown))
        assertEquals("Pay now", text(R.id.osdBox))
        assertTrue(pressBack())
        // While the box shows, BACK is consumed but opens no dialog.
        assertFalse("BACK acted while the remote is locked", exitDialogShown())
        waitUntil(15_000, "OSD box hidden after its duration") { !shown(R.id.osdBox) }
        // Once the box hides, BACK opens the exit dialog again, so the lock ends with the
        // duration.
        assertTrue(pressBack())
        assertTrue("BACK still locked after the OSD", exitDialogShown())
    }
}
