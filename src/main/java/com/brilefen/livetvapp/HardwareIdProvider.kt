/*
 * Reads a MAC address in one of two independent ways: from the network interface whose name
 * matches the argument, ignoring case, or from the first line of a file. Both return upper-case
 * text, and both return null when nothing is found or when any exception occurs.
 */
package com.brilefen.livetvapp

import java.io.BufferedReader
import java.io.FileReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object HardwareIdProvider {

    fun getMacAddress(interfaceName: String): String? {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                if (networkInterface.name.equals(interfaceName, ignoreCase = true)) {
                    val macBytes = networkInterface.hardwareAddress ?: return null
                    val macAddress = StringBuilder()
                    for (macPart in macBytes) {
                        // Masking with 0xFF turns a signed byte such as -86 into 170, which prints
                        // as AA rather than as a negative number.
                        macAddress.append(String.format("%02X:", macPart.toInt() and 0xFF))
                    }
                    // Removes the trailing colon; an empty hardware address skips this step and
                    // returns an empty string rather than failing at index -1.
                    if (macAddress.isNotEmpty()) {
                        macAddress.deleteCharAt(macAddress.length - 1)
                    }
                    return macAddress.toString().uppercase(Locale.getDefault())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Reads the first line of the given file as a MAC address
    fun getMacAddressFromFile(filePath: String): String? {
        return try {
            BufferedReader(FileReader(filePath)).use { reader ->
                reader.readLine()?.trim()?.uppercase(Locale.ROOT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
