/*
 * Finds the Ethernet MAC address by trying three sources in order: the sysfs address files, the
 * Java interface list, then the output of the ip command. The first non-null result wins, and each
 * source turns any exception into null so the next one still runs.
 */
package com.brilefen.livetvapp

import java.io.File
import java.net.NetworkInterface

object MacAddress {

    private fun getBestEthernetMacAddress(): String? {
        return getMacFromSysFile()
            ?: getMacFromNetworkInterface()
            ?: getMacFromShell()
    }

    private fun getMacFromSysFile(): String? {
        return try {
            // Tries eth0 and then eth1; a missing, blank or all-zero file counts as no result and
            // falls through to the next path.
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
            val process = Runtime.getRuntime().exec("ip link show eth0")
            val output = process.inputStream.bufferedReader().use { it.readText() }
            // The 17 characters are six two-digit bytes and five colons; the pattern accepts only
            // lower-case hex.
            Regex("""ether ([0-9a-f:]{17})""").find(output)?.groupValues?.get(1)?.uppercase()
        } catch (e: Exception) {
            null
        }
    }
}
