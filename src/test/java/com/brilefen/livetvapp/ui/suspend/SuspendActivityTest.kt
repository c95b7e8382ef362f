/*
 * Drives SuspendActivity under Robolectric against a StandIns hub started before each test. The
 * screen is created with a "message" extra and must show that text. A SubResume invocation pushed
 * to the box must then start StartActivity and leave the screen finishing. The finally in the
 * teardown closes the server even when closing the activity throws.
 */
package com.brilefen.livetvapp.ui.suspend

import android.content.Intent
import android.widget.TextView
import com.brilefen.livetvapp.LiveTvApplication
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.StartActivity
import com.brilefen.livetvapp.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns

/** The suspend screen, and SubResume from the hub on it. */
@RunWith(RobolectricTestRunner::class)
class SuspendActivityTest {
    private val mac = "A4B1C2D3E4F5"
    private lateinit var server: StandIns
    private val app = RuntimeEnvironment.getApplication()
    private val screen = Robolectric.buildActivity(SuspendActivity::class.java,
        Intent(app, SuspendActivity::class.java).putExtra("message", "Suspended: please call us"))

    @Before
    fun start() {
        server = TestHost.startStandIns()
    }

    @After
    fun stop() = try { TestHost.closeApp(screen) } finally { server.close() }

    @Test
    fun showsTheServersMessageAndGoesBackToStartOnSubResume() {
        val a = screen.setup().get()
        assertEquals("Suspended: please call us", a.findViewById<TextView>(R.id.txMessage)!!.text.toString())
        LiveTvApplication.initializeUserId(mac)
        TestHost.waitForHub(server, mac)
        // StandIns.push sends nothing and returns 0 unless a socket has finished the hub handshake
        // under exactly this mac. So the wait must come first, and the same string serves for the
        // user id, the wait and the push. The null means SubResume carries no arguments.
        server.push(mac, "SubResume", null)
        val started = shadowOf(app)
        TestHost.waitUntil(15_000, "StartActivity started") { started.peekNextStartedActivity() != null }
        assertEquals(StartActivity::class.java.name, started.nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }
}
