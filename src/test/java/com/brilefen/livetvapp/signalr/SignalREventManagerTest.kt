/*
 * Starts StartActivity for an unregistered box against the StandIns server, waits until its hub
 * connection and event handlers are ready, then pushes SubSuspend and SubActive to check that only
 * SubActive makes the activity ask the hardware status once more, while the start screen stays.
 */
package com.brilefen.livetvapp.signalr

import android.view.View
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.StartActivity
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.TestHost.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns

/** Subscription events on the start screen: hub events reach StartActivity's handler, the ones it does not handle are dropped. */
@RunWith(RobolectricTestRunner::class)
class SignalREventManagerTest {
    private lateinit var server: StandIns
    /**
     * Built when the test class is made; it is only created when the test calls setup().
     */
    private val start = Robolectric.buildActivity(StartActivity::class.java)

    @Before
    fun start() {
        server = TestHost.startStandIns()
    }

    @After
    fun stop() = try { TestHost.closeApp(start) } finally { server.close() }

    @Test
    fun subActiveOnTheStartScreenAsksTheStatusAgainAndSubSuspendChangesNothing() {
        // Read before setup, so the id is known before any request.
        val id = TestHost.deviceId(start.get()) // not registered: the start screen stays, showing the id
        start.setup()
        val a = start.get()
        // Pushes sent before the handlers are registered would be lost, so this wait comes first.
        TestHost.waitForHub(server, id)
        waitUntil(15_000, "registration view") { a.findViewById<View>(R.id.deviceID)!!.visibility == View.VISIBLE }
        fun asks() = server.requests().count { it.startsWith("GET /api/Hardware/GetHardwareStatus?serialNo=$id") }
        // Counts the status requests made so far, so that only the push's effect is measured.
        val before = asks()

        server.push(id, "SubSuspend", null)
        server.push(id, "SubActive", null) // handled after SubSuspend: same socket, in order
        waitUntil(15_000, "hardware status asked again") { asks() > before }
        TestHost.runFor(500)
        // After a further 500 ms there is exactly one more request: SubSuspend added none.
        assertEquals(before + 1, asks())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(a.isFinishing)
    }
}
