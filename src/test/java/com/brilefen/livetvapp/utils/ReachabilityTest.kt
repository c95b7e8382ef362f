/*
 * Runs NetworkChecker and ServerCheck against a local HttpServer on a free port. Its handler picks
 * the status and delay from the path alone and counts every request. The tests fix which problem
 * NetworkChecker reports when several exist, and that it sends no requests without an active
 * network. They also check that ServerCheck probes the CDN before the API, and that the API probe
 * keeps the main looper free while it waits.
 */
package com.brilefen.livetvapp.utils

import android.content.Context
import android.net.ConnectivityManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import com.brilefen.livetvapp.TestHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** NetworkChecker and ServerCheck against a server on 127.0.0.1; "nonexistent.invalid" never resolves. */
@RunWith(RobolectricTestRunner::class)
class ReachabilityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dead = "nonexistent.invalid"
    private val requests = AtomicInteger()
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // /ok answers 200, /fail 500, /slow 200 after 1.1 s
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        // One context at "/" takes every path. Handlers run on a server thread, hence the atomic
        // counter. The -1 sends the headers with no body.
        server.createContext("/") { ex ->
            requests.incrementAndGet()
            if (ex.requestURI.path == "/slow") Thread.sleep(1100)
            ex.sendResponseHeaders(if (ex.requestURI.path == "/fail") 500 else 200, -1)
            ex.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun networkCheckerReportsTheFirstProblemInItsOrder() = runBlocking {
        val checker = NetworkChecker(app)
        suspend fun message(cdn: String, drm: String) = checker.checkNetworkAndServers(cdn, drm).errorMessage
        assertEquals("CDN server unreachable. Please check your connection.", message("http://$dead/", "http://$dead/"))
        // Here the CDN answers 500 but the DRM host does not resolve, and the DRM reachability
        // message wins. So both reachability checks come before any HTTP status check. On the next
        // line both answer 500, and the CDN is named first.
        assertEquals("DRM server unreachable. Please check your connection.", message("$base/fail", "http://$dead/"))
        assertEquals("CDN HTTP request failed. Please try later.", message("$base/fail", "$base/fail"))
        // The CDN answers 200 after 1.1 s while the DRM answers 500, and the DRM failure is
        // reported. So latency is judged only after both statuses pass. With the DRM fixed, the
        // measured latency, over 1000 ms, appears in the message.
        assertEquals("DRM HTTP request failed. Please try later.", message("$base/slow", "$base/fail"))
        val slow = checker.checkNetworkAndServers("$base/slow", "$base/ok")
        assertTrue(slow.cdnHttpLatency > 1000)
        assertEquals("High CDN HTTP latency: ${slow.cdnHttpLatency} ms. Playback may be unstable.", slow.errorMessage)
        val ok = checker.checkNetworkAndServers("$base/ok", "$base/ok")
        assertNull(ok.errorMessage)
        assertTrue(ok.toString(), listOf(ok.cdnPing, ok.drmPing, ok.cdnHttpLatency, ok.drmHttpLatency).all { it >= 0 })
    }

    @Suppress("DEPRECATION")
    @Test
    fun networkCheckerWithoutNetworkMeasuresNothing() = runBlocking {
        // With no active network info, every measurement stays -1 and the request counter stays 0,
        // so the check stops before any probe.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val status = NetworkChecker(app).checkNetworkAndServers("$base/ok", "$base/ok")
        assertEquals(NetworkChecker.NetworkStatus(false, -1, -1, -1, -1, "No network connection. Please check your network."), status)
        assertEquals(0, requests.get())
    }

    @Test
    fun serverCheckAsksTheCdnFirst() = runBlocking {
        val check = ServerCheck()
        val api = "$base/api"
        assertEquals("CDN is not reachable. Please check your network.", check.checkServers("127.0.0.1", 8078, api, dead))
        // An empty PING_API log shows the API was not probed once the CDN check failed.
        assertTrue("the API was pinged", ShadowLog.getLogsForTag("PING_API").isEmpty())
        assertEquals("API server not reachable. Try again later.", check.checkServers(dead, 8078, api, "127.0.0.1"))
        assertNull(check.checkServers("127.0.0.1", 8078, api, "127.0.0.1"))
    }

    @Test
    fun serverCheckPortAndApiProbes() = runBlocking {
        val check = ServerCheck()
        // use closes the listening socket before the port is returned, so nothing this test opened
        // listens there.
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertTrue(check.isPortOpen("127.0.0.1", server.address.port))
        assertFalse(check.isPortOpen("127.0.0.1", closed))
        assertTrue(check.checkApiWorking("$base/ok"))
        assertFalse(check.checkApiWorking("$base/fail"))
        assertFalse(check.checkApiWorking("http://127.0.0.1:$closed/"))
    }

    /** Called on the main thread, the probe does its I/O elsewhere: the main looper is free while the server answers. */
    @Test
    fun apiProbeFromTheMainThreadLeavesItFree() {
        val probe = CoroutineScope(Dispatchers.Main).async { ServerCheck().checkApiWorking("$base/slow") }
        TestHost.runFor(300) // the server answers after 1.1 s
        // Dispatchers.Main runs on the main looper here. Had the request blocked that thread, the
        // coroutine would have completed during the 300 ms of looping.
        assertFalse("the request ran on the main thread", probe.isCompleted)
        TestHost.waitUntil(5_000, "the probe") { probe.isCompleted }
        assertTrue(runBlocking { probe.await() })
    }
}
