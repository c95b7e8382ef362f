/*
 * Shared host setup for the Robolectric tests: tvDevice and setOnline shape device features and
 * network, startStandIns adds a server start, and resetAppState and closeApp clear the hub
 * connection, device id and lifecycle state that the single sandbox carries from test to test.
 * Private fields of the app, SignalRClient, AppInitializer and ProcessLifecycleOwner are read and
 * written by reflection. waitUntil is the one loop that moves the main looper on by the wall-clock
 * time that has passed; runFor and the other waits are built on it, so posted and delayed work
 * runs while a test waits.
 */
package com.brilefen.livetvapp

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.brilefen.livetvapp.signalr.SignalRClient
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState
import kotlinx.coroutines.runBlocking
import standin.StandIns
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the tests need from the host: an Android TV box with a working network, and a main looper
 * that runs in real time while a test waits.
 */
object TestHost {
    /**
     * A static flag of LiveTvApplication (read and set with a null receiver), used by waitForHub
     * to know the handlers are in place and cleared by resetAppState.
     */
    private val handlersRegistered = LiveTvApplication::class.java.getDeclaredField("handlersRegistered").apply { isAccessible = true }

    /**
     * SignalRClient is an object, so its fields are read with the object itself as receiver.
     */
    private fun hubField(name: String) = SignalRClient::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** The device is a TV (leanback) and its active network reaches the internet. */
    fun tvDevice(tv: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", tv)
        // Online even when tv is false, so the phone tests also reach the server.
        setOnline(true)
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        // This one starts ProcessLifecycleOwner (the app's foreground/background events).
        // androidx.startup keeps its first AppInitializer, which would attach ProcessLifecycleOwner to the
        // first test's Application only; a fresh one attaches it to this test's (state back to CREATED).
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brilefen.livetvapp.androidx-startup")
        // No activity has started in this test: the first one to start sends ON_START.
        val owner = ProcessLifecycleOwner.get()
        // Zero started and resumed activities with pause and stop already sent: the owner's state
        // then matches a process with no screen yet.
        for ((field, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
    }

    /** A TV box (or a phone) online, the stand-ins started, the app's earlier state dropped. */
    fun startStandIns(tv: Boolean = true): StandIns {
        tvDevice(tv)
        return StandIns.start(8081, 80).also { resetAppState() }
    }

    /**
     * Drops what an earlier test left in the app's process-wide state (one Robolectric sandbox runs
     * every test class): the hub connection, the device id and the screen that receives events.
     */
    fun resetAppState() {
        // The earlier test's connection is not to reconnect once dropped, and is not stopped while it
        // still negotiates: the SignalR client (8.0.6) then throws on an OkHttp thread if the
        // negotiation fails, which ends the process.
        hubField("isAppInForeground").setBoolean(SignalRClient, false)
        // A null connection passes at once, because its state then reads as null, which is not
        // CONNECTING.
        waitUntil(15_000, "no hub connection negotiating") {
            (hubField("hubConnection").get(SignalRClient) as HubConnection?)?.connectionState != HubConnectionState.CONNECTING
        }
        // forceStopConnection suspends, so it is run to completion on this thread.
        runBlocking { SignalRClient.forceStopConnection() }
        LiveTvApplication.userId = null
        handlersRegistered.setBoolean(null, false)
        // With no active screen, events arriving after this are not routed to the earlier test's
        // activity.
        SignalREventManager.setActiveActivity(null as Activity?)
    }

    /** Waits until [id] is connected to the hub stand-in and the app has registered its event handlers. */
    fun waitForHub(server: StandIns, id: String) {
        // Both must hold: the server sees the id connected, and the app has set its handlers flag.
        waitUntil(30_000, "hub handlers for $id") {
            server.isConnected(id) &&
                handlersRegistered.getBoolean(null)
        }
        runFor(500) // initializeUserId's second launch removes and adds them again right after; an event between is lost
    }

    /** The id [a] presents (StartActivity's own readout): the MAC without colons, else ANDROID_ID. */
    fun deviceId(a: StartActivity): String {
        // The same private readout StartActivityTest's gate uses, so both compute one id.
        val mac = StartActivity::class.java.getDeclaredMethod("getBestEthernetMacAddress").apply { isAccessible = true }.invoke(a) as String?
        val app = RuntimeEnvironment.getApplication()
        return (a.reformatDeviceId(mac) ?: Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)).toString()
    }

    /**
     * Ends a test's app: pauses, stops and destroys [screens] (those not destroyed yet), waits until
     * ProcessLifecycleOwner has sent ON_STOP and the hub connection is closed, and forgets the device
     * id, so the next test's Application does not connect on its own.
     */
    fun closeApp(vararg screens: ActivityController<out Activity>) {
        // Screens already destroyed are skipped; the others go through pause, stop and destroy in
        // that order.
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        waitUntil(15_000, "the app in the background") {
            // Waits for both: the process lifecycle below STARTED and no hub connection left.
            !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !SignalRClient.isConnected()
        }
        LiveTvApplication.userId = null
    }

    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A fresh capabilities object: offline means the active network is still there but lacks
        // the internet capability.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /**
     * Runs the main looper until [condition] holds; fails after [timeoutMs]. The looper's clock is
     * moved on with the real time, so delayed posts (Handler.postDelayed, delay() on Main) run.
     */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        // The deadline is taken once up front, and the limit is only tested after the condition,
        // so a condition met in the last pass still counts.
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            // Advances the looper by the real time since the last pass, for example about 20 ms
            // after a sleep, so a postDelayed of 300 ms runs after roughly fifteen passes; the
            // first pass advances by 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            if (condition()) return
            if (now > end) throw AssertionError("timed out waiting for $what")
            // Sleeps between passes so that background threads can make progress.
            Thread.sleep(20)
        }
    }

    /** Whether [player] is released while [lifecycle] runs (with the main looper's posts it leaves). */
    fun releasedDuring(player: ExoPlayer, lifecycle: () -> Unit): Boolean {
        var released = false
        // The listener is added before the lifecycle runs, so a release during it is seen.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) { released = true }
        })
        lifecycle()
        // One looper pass runs posts the lifecycle left with no delay.
        runFor(0)
        return released
    }

    /** Runs the main looper in real time for [ms]. */
    fun runFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // The extra second keeps the timeout from firing before the end time; runFor(0) returns
        // after a single looper pass.
        waitUntil(ms + 1_000) { System.currentTimeMillis() >= end }
    }
}
