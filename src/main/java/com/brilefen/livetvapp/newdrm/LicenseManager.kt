/*
 * Stores a single keySetId as unwrapped Base64 text in a private preferences file; each save
 * replaces the earlier value and is written asynchronously by apply.
 */
package com.brilefen.livetvapp.newdrm

import android.content.Context
import android.util.Base64

/**
 * Keeps the keySetId of the downloaded Widevine offline license.
 */
class LicenseManager(context: Context) {
    private val preferences = context.getSharedPreferences("drm_license", Context.MODE_PRIVATE)

    /**
     * Checks only that the key is present, not whether the stored license is still valid.
     */
    fun isOfflineLicenseAvailable(): Boolean = preferences.contains(KEY_SET_ID)

    fun loadOfflineLicense(): ByteArray? =
        preferences.getString(KEY_SET_ID, null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun saveOfflineLicense(keySetId: ByteArray) {
        preferences.edit().putString(KEY_SET_ID, Base64.encodeToString(keySetId, Base64.NO_WRAP)).apply()
    }

    companion object {
        private const val KEY_SET_ID = "keySetId"
    }
}
