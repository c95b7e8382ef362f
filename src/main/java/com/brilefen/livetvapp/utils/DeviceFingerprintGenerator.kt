/*
 * Builds a device identifier by joining the Android ID, five Build fields and the screen size in
 * pixels into one string and hashing it with SHA-256 into 64 lowercase hex characters. The private
 * helpers supply those parts and are only called from getDeviceFingerprint.
 */
package com.brilefen.livetvapp.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics

import java.security.MessageDigest

object DeviceFingerprintGenerator {
    fun getDeviceFingerprint(context: Context): String {
        val androidId = getAndroidId(context)
        val deviceBrand = Build.BRAND
        val deviceModel = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val hardware = Build.HARDWARE
        val buildFingerprint = Build.FINGERPRINT
        val screenInfo = getScreenDimensions(context)

        // The fields are joined with no separator, so the boundary between two fields is not kept.
        // The screen part follows the current display metrics, so a rotation that swaps width and
        // height can change the hash.
        return sha256(androidId + deviceBrand + deviceModel + manufacturer + hardware + buildFingerprint + screenInfo)
    }

    private fun getAndroidId(context: Context): String {
        // A null Android ID becomes an empty string, so it simply drops out of the joined input.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    private fun getScreenDimensions(context: Context): String {
        val metrics: DisplayMetrics = context.resources.displayMetrics

        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    private fun sha256(input: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray())
            // Each byte is printed as two hex digits, negative bytes included, so 32 digest bytes
            // give 64 characters.
            return hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            // If SHA-256 cannot be obtained, the result is the decimal String.hashCode of the
            // input instead, which is shorter and may be negative.
            return input.hashCode().toString()
        }
    }
}
