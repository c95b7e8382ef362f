/*
 * Pins behaviour that other code relies on, with no server involved. The expected MACs come from
 * the machine's own /sys files. The fingerprint is checked for shape, stability and sensitivity to
 * its inputs rather than against a fixed value.
 */
package com.brilefen.livetvapp

import android.provider.Settings
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.ui.main.LcnNoComparator
import com.brilefen.livetvapp.utils.DeviceFingerprintGenerator
import com.brilefen.livetvapp.utils.Global
import java.io.File
import java.net.NetworkInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** HardwareIdProvider, DeviceFingerprintGenerator, Global.getBase64 and LcnNoComparator. */
@RunWith(RobolectricTestRunner::class)
class StandaloneCallsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun hardwareIdProviderReadsMacsFromInterfacesAndFiles() {
        // each interface with a hardware address reads as its /sys address, upper case, named in any case
        NetworkInterface.getNetworkInterfaces().toList().filter { it.hardwareAddress != null }.forEach {
            val sys = File("/sys/class/net/${it.name}/address").readText().trim().uppercase()
            assertEquals(sys, HardwareIdProvider.getMacAddress(it.name.uppercase()))
        }
        // An unknown interface name gives null, not an exception.
        assertNull(HardwareIdProvider.getMacAddress("nosuchif0"))
        // Only the first line counts, trimmed and upper-cased; an empty or missing file gives
        // null.
        val file = tmp.newFile().apply { writeText(" aa:bb:cc:dd:ee:0f \nsecond\n") }
        assertEquals("AA:BB:CC:DD:EE:0F", HardwareIdProvider.getMacAddressFromFile(file.path))
        assertNull(HardwareIdProvider.getMacAddressFromFile(tmp.newFile().path))
        assertNull(HardwareIdProvider.getMacAddressFromFile(File(tmp.root, "missing").path))
    }

    @Test
    fun deviceFingerprintIsAStableSha256OfTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        fun withId(id: String?): String {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
            return DeviceFingerprintGenerator.getDeviceFingerprint(app)
        }
        val first = withId("abc123")
        // Sixty-four lowercase hex digits is the length of a SHA-256 digest written in hex.
        assertTrue(first, first.matches(Regex("[0-9a-f]{64}")))
        assertEquals(first, withId("abc123"))
        assertNotEquals(first, withId("abc124"))
        val noId = withId(null)
        assertTrue(noId.matches(Regex("[0-9a-f]{64}")))
        assertEquals(noId, withId("")) // a missing ANDROID_ID hashes as an empty one
        // New qualifiers change the reported screen size, which must change the fingerprint even
        // though the id stays the same.
        RuntimeEnvironment.setQualifiers("w400dp-h300dp")
        assertNotEquals(noId, withId(null)) // the screen size is part of it
    }

    @Test
    fun base64OfIdsIsUtf8WithoutLineBreaks() {
        // The expected values assume UTF-8, so "é" is encoded as two bytes, not one.
        assertEquals("MQ==", Global().getBase64("1"))
        assertEquals("w6k=", Global().getBase64("é"))
        val long = Global().getBase64("x".repeat(100))
        // 100 bytes make 34 groups of at most three bytes, and 34 × 4 = 136 characters.
        assertEquals(136, long.length) // one line, no wrapping at 76
    }

    @Test
    fun lcnComparatorPutsMissingNumbersFirstThenAscending() {
        val channels = listOf(12, null, 3, 101).map { ChannelModel(lcnNo = it) }
        // null comes before every number, then ascending order: 12, null, 3, 101 becomes null, 3,
        // 12, 101.
        assertEquals(listOf(null, 3, 12, 101), channels.sortedWith(LcnNoComparator()).map { it.lcnNo })
    }
}
