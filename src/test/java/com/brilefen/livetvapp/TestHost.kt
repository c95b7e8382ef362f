package com.brilefen.livetvapp

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import androidx.startup.InitializationProvider
import com.brilefen.livetvapp.signalr.SignalRClient
import com.brilefen.livetvapp.signalr.SignalREventManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the tests need from the host: an Android TV box with a working network, and a main looper
 * that runs in real time while a test waits.
 */
object TestHost {
    /** The device is a TV (leanback) and its active network reaches the internet. */
    fun tvDevice(tv: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", tv)
        setOnline(true)
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        // This one starts ProcessLifecycleOwner (the app's foreground/background events).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brilefen.livetvapp.androidx-startup")
    }

    /**
     * Drops what an earlier test left in the app's process-wide state (one Robolectric sandbox runs
     * every test class): the hub connection, the device id and the screen that receives events.
     */
    fun resetAppState() {
        runBlocking { SignalRClient.forceStopConnection() }
        LiveTvApplication.userId = null
        LiveTvApplication::class.java.getDeclaredField("handlersRegistered").apply { isAccessible = true }.setBoolean(null, false)
        SignalREventManager.setActiveActivity(null as Activity?)
    }

    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /**
     * Runs the main looper until [condition] holds; fails after [timeoutMs]. The looper's clock is
     * moved on with the real time, so delayed posts (Handler.postDelayed, delay() on Main) run.
     */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            if (condition()) return
            if (now > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Runs the main looper in real time for [ms]. */
    fun runFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil(ms + 1_000) { System.currentTimeMillis() >= end }
    }
}
