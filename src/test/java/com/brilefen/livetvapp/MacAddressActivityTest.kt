/*
 * Checks MacAddressActivity's four texts against the MACs this machine exposes under
 * /sys/class/net, so the expected values follow whichever host runs the test.
 */
package com.brilefen.livetvapp

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MacAddressActivityTest {
    /**
     * A missing file, empty text or the all-zero address counts as no MAC; any other value is
     * trimmed and upper-cased.
     */
    private fun sysMac(name: String) = File("/sys/class/net/$name/address").takeIf { it.exists() }
        ?.readText()?.trim()?.uppercase()?.takeIf { it.isNotEmpty() && it != "00:00:00:00:00:00" }

    /** The four texts against what this machine really has; holds with or without an eth0. */
    @Test
    fun showsTheMachinesMacFromEachSource() {
        TestHost.tvDevice()
        val b = Robolectric.buildActivity(MacAddressActivity::class.java).setup().get().binding
        val eth0 = sysMac("eth0")
        val fromSys = eth0 ?: sysMac("eth1")
        assertEquals(fromSys ?: "", b.tx2.text.toString())
        assertEquals(eth0 ?: "", b.tx3.text.toString())
        val shell = b.tx4.text.toString()
        assertTrue("shell gave $shell", shell == "" || shell == eth0)
        // tx1 must show the first one found among the /sys MAC, eth0 and the shell result, with
        // colons removed, or "MAC not found" when there is none.
        val best = fromSys ?: eth0 ?: shell.ifEmpty { null }
        assertEquals(best?.replace(":", "") ?: "MAC not found", b.tx1.text.toString())
    }
}
