/*
 * Drives the hub client against a StandIns server on the API ports. Each test waits on facts the
 * server records, such as connected ids and received invocations, and uses fixed waits only where
 * nothing can be observed. A fresh server starts before each test. After the test it is closed
 * together with every screen the test built. Tests that close or restart the server reassign the
 * field, so teardown closes the current instance.
 */
package com.brilefen.livetvapp

import android.content.Context
import android.net.ConnectivityManager
import com.brilefen.livetvapp.TestHost.waitUntil
import com.brilefen.livetvapp.signalr.SignalRClient
import com.brilefen.livetvapp.signalr.SignalRService
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandIns

/** The box's hub connection (LiveTvApplication, SignalRClient) and its life with the app's. */
@RunWith(RobolectricTestRunner::class)
class HubConnectionTest {
    private val mac = "A4B1C2D3E4F5"
    private lateinit var server: StandIns
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        server = TestHost.startStandIns()
    }

    /**
     * closeApp runs inside try, so server.close still happens when tearing down the screens
     * throws.
     */
    @After
    fun stop() = try { TestHost.closeApp(*screens.toTypedArray()) } finally { server.close() }

    /** A screen in the foreground that does not touch the hub itself. */
    private fun foreground() = Robolectric.buildActivity(SuspendActivity::class.java).setup().also { screens += it }

    @Test
    fun connectsAnswersKeepAliveDisconnectsInBackgroundAndReconnectsInForeground() {
        val start = Robolectric.buildActivity(StartActivity::class.java)
        // The device id is read before setup, so the server knows the device as Active before
        // StartActivity first asks.
        val id = TestHost.deviceId(start.get())
        server.putDevice(id, "Active", "SUB1001", "Welcome")
        start.setup()
        waitUntil(30_000, "hub connection of $id") { server.isConnected(id) }
        waitUntil(30_000, "two KeepAlives, the first answered") { server.invocations().count { it == "$id KeepAlive" } >= 2 }
        assertTrue(SignalRClient.isHealthy())

        // Destroying the only screen leaves the app in the background, which must disconnect the
        // client; a new foreground screen must bring the connection back.
        start.pause().stop().destroy()
        waitUntil(15_000, "disconnect in background") { !server.isConnected(id) && !SignalRClient.isConnected() }
        foreground()
        waitUntil(15_000, "reconnect in foreground") { server.isConnected(id) }
    }

    @Test
    fun reconnectsWhenTheHubDropsItOrStopsAnsweringKeepAlive() {
        foreground()
        LiveTvApplication.initializeUserId(mac)
        TestHost.waitForHub(server, mac)
        server.close()
        TestHost.runFor(4_000) // the first attempts find the hub down
        // The server is restarted on the same ports, 8081 and 80, but leaves invocations
        // unanswered: the client must reconnect and then drop once its KeepAlives go unanswered.
        server = StandIns.start(8081, 80).apply { answerInvocations(false) }
        waitUntil(15_000, "reconnect after the hub restarted") { server.isConnected(mac) }

        waitUntil(30_000, "drop after two unanswered KeepAlives") { !server.isConnected(mac) }
        server.answerInvocations(true)
        waitUntil(15_000, "reconnect after the dead transport") { server.isConnected(mac) }
        val started = shadowOf(RuntimeEnvironment.getApplication())
        var polls = 0
        // The push repeats every 50 polls, because a SubResume sent before the handlers are
        // registered on the new connection is lost; SuspendActivity answers it by starting
        // StartActivity.
        waitUntil(20_000, "SubResume handled on the new connection") {
            if (polls++ % 50 == 0) server.push(mac, "SubResume", null) // again until the handlers are back
            started.peekNextStartedActivity() != null
        }
        assertEquals(StartActivity::class.java.name, started.nextStartedActivity.component?.className)
    }

    @Test
    fun aConnectionTheAppStopsStaysDownAndOneMadeOnTheNetworksReturnKeepsTheHandlers() {
        foreground()
        LiveTvApplication.initializeUserId(mac)
        TestHost.waitForHub(server, mac)
        // A stop requested by the app must not trigger the automatic reconnect, which is checked
        // after 4 seconds.
        runBlocking { SignalRClient.stopConnection() }
        TestHost.runFor(4_000)
        assertFalse("reconnected after a stop by the app", server.isConnected(mac))
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Fakes the network's return by calling onAvailable on every registered callback.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitUntil(15_000, "reconnect on network") { server.isConnected(mac) }
        val started = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil(5_000, "SubResume handled") { server.push(mac, "SubResume", null); started.peekNextStartedActivity() != null }
    }

    @Test
    fun theHubServiceSurvivesAHubItCannotReach() {
        val crashes = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Collects any exception that reaches the default handler during create, the two seconds
        // of failed attempts or destroy; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val service = Robolectric.buildService(SignalRService::class.java).create()
            TestHost.runFor(2_000)
            service.destroy()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun connectsWithItsHandlersWhenTheNetworkComesBackAfterAStartWithoutHub() {
        // The server is closed before the id is set, so every early attempt fails and the
        // connection must come from the faked network return after the restart.
        server.close()
        foreground()
        LiveTvApplication.initializeUserId(mac)
        TestHost.runFor(2_000) // its attempts fail at once on the closed port; nothing outside shows them
        server = StandIns.start(8081, 80)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        TestHost.waitForHub(server, mac)
    }
}
