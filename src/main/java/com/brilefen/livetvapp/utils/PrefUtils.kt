/*
 * Wraps the app's private "pref_app" SharedPreferences in typed getters and overloaded saveData
 * methods. A missing key reads as false, 0, null or 0L. Saves use apply(): the in-memory value
 * changes at once and the disk write happens later. Reading a key with a different type than was
 * stored throws ClassCastException.
 */
package com.brilefen.livetvapp.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity

class PrefUtils(context: FragmentActivity?) {
    private val PREF_APP = "pref_app"
    /**
     * A null activity throws here, at construction.
     */
    private val sharedPreferences: SharedPreferences = context!!.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)

    fun getBooleanData(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun getIntData(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }

    fun getStringData(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    fun getLongData(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }

    fun saveData(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun saveData(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun saveData(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun saveData(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
