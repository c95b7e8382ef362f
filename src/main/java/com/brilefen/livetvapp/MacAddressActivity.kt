/*
 * Shows the device's Ethernet MAC address on screen. The first field holds the best result with
 * its colons stripped, or a fallback message, and the next three show what each lookup returns on
 * its own. The lookups are private copies of those in MacAddress. Each field calls them again, so
 * the sysfs, interface and shell reads can run more than once per screen.
 */
package com.brilefen.livetvapp

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.brilefen.livetvapp.databinding.ActivityMacAddressBinding
import java.io.File
import java.net.NetworkInterface

class MacAddressActivity : AppCompatActivity() {

    lateinit var binding: ActivityMacAddressBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMacAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view by the system bar insets, so content laid out edge-to-edge is not
        // drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.apply {
            // The elvis operator applies after reformatting, so the message appears only when all
            // three sources return null.
            tx1.text = reformatDeviceId(getBestEthernetMacAddress())?:"MAC not found"
            // These fields show each source's raw, colon-separated result, so the sources can be
            // compared with one another and with the combined value above.
            tx2.text = getMacFromSysFile()
            tx3.text = getMacFromNetworkInterface()
            tx4.text = getMacFromShell()

        }
    }

    /**
     * A null input passes straight through as null, which leaves the fallback text to the caller.
     */
    fun reformatDeviceId(inputId: String?): String? {
        // Strips the colons from a MAC address, e.g. "AA:BB:CC:DD:EE:FF" to "AABBCCDDEEFF"
        return inputId?.replace(":", "")
    }

    private fun getBestEthernetMacAddress(): String? {
        return getMacFromSysFile()
            ?: getMacFromNetworkInterface()
            ?: getMacFromShell()
    }

    private fun getMacFromSysFile(): String? {
        return try {
            listOf(
                "/sys/class/net/eth0/address",
                "/sys/class/net/eth1/address"
            ).firstNotNullOfOrNull { path ->
                File(path).takeIf { it.exists() }?.readText()?.trim()?.uppercase()
                    ?.takeIf { it.isNotBlank() && it != "00:00:00:00:00:00" }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null when no interface is named eth0 or when it reports no hardware address;
     * otherwise each byte becomes two upper-case hex digits.
     */
    private fun getMacFromNetworkInterface(): String? {
        return try {
            NetworkInterface.getNetworkInterfaces().toList().firstOrNull {
                it.name.equals("eth0", ignoreCase = true)
            }?.hardwareAddress?.joinToString(":") { "%02X".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    private fun getMacFromShell(): String? {
        return try {
            // Runs ip directly, without a shell, and reads its standard output until the stream
            // closes.
            val process = Runtime.getRuntime().exec("ip link show eth0")
            val output = process.inputStream.bufferedReader().use { it.readText() }
            Regex("""ether ([0-9a-f:]{17})""").find(output)?.groupValues?.get(1)?.uppercase()
        } catch (e: Exception) {
            null
        }
    }
}
