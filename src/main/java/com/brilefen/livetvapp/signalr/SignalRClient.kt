/*
 * Keeps one SignalR hub connection per user id and pushes the events it receives into the rest of
 * the app. startConnection builds a fresh connection and re-attaches every handler stored by on
 * and onTyped, then starts a coroutine that pings the hub. When a ping fails twice in a row, the
 * state is no longer CONNECTED, or the connection closes with an error, handleDisconnect tears it
 * down and reconnects after a delay. The foreground flag set by setAppInForeground gates all of
 * this: in the background the monitor exits, no reconnect is made and the connection is
 * force-stopped.
 */
package com.brilefen.livetvapp.signalr

import android.util.Log
import com.brilefen.livetvapp.LiveTvApplication
import com.brilefen.livetvapp.api.ServerSettings
import com.brilefen.livetvapp.model.FingerPrintModel
import com.brilefen.livetvapp.model.OSDModel
import com.microsoft.signalr.Action
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TypeReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object SignalRClient {

    @Volatile private var hubConnection: HubConnection? = null
    @Volatile private var currentUserId: String? = null
    // What on and onTyped registered, so that each new connection gets the same handlers.
    private val actions = java.util.concurrent.ConcurrentHashMap<String, Action>()
    private val typedHandlers = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
    // Calls of startConnection run one at a time, so none replaces a connection still starting.
    private val connectionMutex = Mutex()

    private var monitorJob: Job? = null

    /**
     * One ping every 8 s, so two failures in a row take about 16 s, the same window isHealthy
     * allows for activity.
     */
    private const val PING_INTERVAL_MS = 8000L
    private const val PING_TIMEOUT_MS = 2000L
    private const val MAX_PING_FAILURES = 2
    private const val CONNECTION_TIMEOUT_MS = 10000L


    @Volatile private var consecutivePingFailures = 0
    @Volatile private var lastActivityTime = 0L
    @Volatile private var isAppInForeground = false

    /**
     * Passing true only records the flag and does not connect; a caller must still call
     * startConnection.
     */
    fun setAppInForeground(foreground: Boolean) {
        isAppInForeground = foreground

        if (!foreground) {
            CoroutineScope(Dispatchers.IO).launch {
                forceStopConnection()
            }
        }
    }

    /**
     * The mutex is taken before switching to the IO dispatcher, so concurrent calls, including
     * reconnects from handleDisconnect, are serialized. The call returns true when connected, and
     * false on a timeout or any exception.
     */
    suspend fun startConnection(userId: String) = connectionMutex.withLock { withContext(Dispatchers.IO) {


        // A second call for the same user on a live connection does nothing, but a different user
        // id always builds a new connection.
        if (hubConnection?.connectionState == HubConnectionState.CONNECTED
            && currentUserId == userId
        ) {
            Log.d("SignalR", "Already connected")
            return@withContext true
        }

        Log.e(
            "SignalR",
            "startConnection: " + (hubConnection?.connectionState == HubConnectionState.CONNECTED)
        )

        try {
            // This is set before the attempt, so a failed attempt still leaves the id for the
            // retry in handleDisconnect, even though stopConnection cleared it.
            currentUserId = userId

            val url = "http://${ServerSettings.apiHost}:8081/hub?mac=$userId"

            hubConnection = HubConnectionBuilder.create(url)
                .build()
            // A new HubConnection starts with no handlers, so every stored plain and typed handler
            // is registered again before start.
            actions.forEach { (methodName, callback) -> hubConnection?.on(methodName, callback) }
            typedHandlers.forEach { onTyped(it) }

            // A stop by the app closes without an error and is not reconnected here.
            hubConnection?.onClosed { error ->
                Log.e("SignalR", "onClosed triggered", error)
                if (error != null) handleDisconnect()
            }

            // If start does not complete within 10 s, the result is null, which becomes false and
            // leads to the timeout log.
            val connected = withTimeoutOrNull(CONNECTION_TIMEOUT_MS) {
                hubConnection?.start()?.blockingAwait()
                Log.e("SignalR", "connectionId: ${hubConnection?.connectionId}")
                true
            } ?: false

            if (connected) {
                consecutivePingFailures = 0
                lastActivityTime = System.currentTimeMillis()


                // The monitor starts only after a successful start, with the failure count and
                // activity time freshly reset, so isHealthy is true right away.
                startHealthMonitor()
                Log.e("TAG", "startConnection: "+isConnected() )
                Log.d("SignalR", "✅ Connected - monitoring active")
            } else {
                Log.e("SignalR", "❌ Connection timeout")
            }


            connected

        } catch (e: Exception) {
            Log.e("SignalR", "Connection error", e)
            false
        }
    } }

    private fun startHealthMonitor() {
        monitorJob?.cancel()

        monitorJob = CoroutineScope(Dispatchers.IO).launch {

            while (isActive) {

                try {

                    // The loop checks the foreground flag each round, so it ends by the next tick
                    // after the app goes to the background, without a reconnect.
                    if (!isAppInForeground) {
                        Log.e("SignalR", "startHealthMonitor: App Background - stopping monitor")
                        break
                    }

                    val state = hubConnection?.connectionState

                    if (state == HubConnectionState.CONNECTED) {

                        // The outer timeout covers the coroutine side. The inner blockingAwait
                        // with a timeout returns true only if KeepAlive completed within 2 s, and
                        // a null result from either becomes false.
                        val pingOk = withTimeoutOrNull(PING_TIMEOUT_MS) {
                            try {
                                hubConnection?.invoke("KeepAlive")?.blockingAwait(PING_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS) == true
                            } catch (e: Exception) {
                                // Network-related failures count as a failed ping
                                !(e.message?.contains("timeout", ignoreCase = true) == true ||
                                        e.message?.contains("connection", ignoreCase = true) == true ||
                                        e.message?.contains("network", ignoreCase = true) == true ||
                                        e.message?.contains("socket", ignoreCase = true) == true)
                            }
                        } ?: false

                        // For example, a failure at the first tick sets the count to 1, a failure
                        // 8 s later sets it to 2, and that triggers a reconnect with a 4000 ms
                        // delay.
                        if (pingOk) {
                            consecutivePingFailures = 0
                            lastActivityTime = System.currentTimeMillis()
                        } else {
                            consecutivePingFailures++

                            Log.w("SignalR", "⚠️ Ping failed #$consecutivePingFailures")

                            if (consecutivePingFailures >= MAX_PING_FAILURES) {
                                Log.e("SignalR", "🚨 Transport DEAD - reconnecting")
                                handleDisconnect()
                                break
                            }
                        }

                    } else {
                        Log.e("SignalR", "State not CONNECTED: $state")
                        handleDisconnect()
                        break
                    }

                } catch (e: Exception) {
                    // An unexpected error counts toward the failure limit but does not reconnect
                    // by itself; the next failed ping can reach the threshold.
                    Log.e("SignalR", "Monitor crashed", e)
                    consecutivePingFailures++
                }

                delay(PING_INTERVAL_MS)
            }
        }
    }



    /**
     * Complete cleanup of connection and state
     */
    suspend fun forceStopConnection() {
        withContext(Dispatchers.IO) {
            Log.d("SignalR", "💥 Force stopping connection")

            // 1. Cancel monitoring
            monitorJob?.cancel()
            monitorJob = null

            // 2. Stop connection immediately
            try {
                hubConnection?.stop()?.blockingAwait()
            } catch (e: Exception) {
                // Ignore - we're nuking it anyway
            }

            // 3. Clear everything
            hubConnection = null
            currentUserId = null
            consecutivePingFailures = 0
            lastActivityTime = 0

            Log.d("SignalR", "✅ Force stop complete - all resources cleaned")
        }
    }

    /**
     * Graceful disconnect
     */
    suspend fun disconnectGracefully() = withContext(Dispatchers.IO) {
        Log.d("SignalR", "🔄 Graceful disconnect")

        monitorJob?.cancel()
        monitorJob = null

        try {
            hubConnection?.stop()?.blockingAwait()
            Log.d("SignalR", "✅ Gracefully stopped")
        } catch (e: Exception) {
            Log.w("SignalR", "Graceful stop error", e)
        }

        consecutivePingFailures = 0
        // currentUserId is kept
    }

    /**
     * The user id and failure count are read before launching because stopConnection clears both.
     */
    private fun handleDisconnect() {

        if (!isAppInForeground) {
            Log.e("SignalR", "handleDisconnect: App Background - No reconnect")
            return
        }

        val userId = currentUserId  // store first
        val failures = consecutivePingFailures // stopConnection resets it

        CoroutineScope(Dispatchers.IO).launch {

            monitorJob?.cancel()

            // Clean disconnect
            stopConnection()

            userId?.let {

                // The delay is 2 s plus 1 s per failure, capped at 10 s. For example, 2 failures
                // give 4000 ms and 8 or more give 10000 ms. A retry after a failed start sees a
                // count of 0, because stop reset it, and so waits 2000 ms.
                val delayMs =
                    (2000L + failures * 1000L)
                        .coerceAtMost(10000L)

                delay(delayMs)

                Log.d("SignalR", "🔄 Reconnecting with ${delayMs}ms delay...")

                val success = startConnection(it)

                if (!success) {
                    Log.e("SignalR", "❌ Reconnect failed - will retry later")
                    // Retries continue without limit while the app is in the foreground, since
                    // each failure schedules another handleDisconnect.
                    handleDisconnect()
                }
            }
        }
    }

    /**
     * Stops the connection and clears state
     */
    suspend fun stopConnection() = withContext(Dispatchers.IO) {
        monitorJob?.cancel()
        monitorJob = null

        try {
            hubConnection?.let { connection ->
                if (connection.connectionState != HubConnectionState.DISCONNECTED) {
                    connection.stop()?.blockingAwait()
                    Log.d("SignalR", "Stopped SignalR connection")
                }
            }
        } catch (e: Exception) {
            Log.w("SignalR", "Stop error", e)
        }

        hubConnection = null
        currentUserId = null
        consecutivePingFailures = 0
    }

    /**
     * Quick connection state check
     */
    fun isConnected(): Boolean {
        return hubConnection?.connectionState == HubConnectionState.CONNECTED
    }

    /**
     * Detailed health check
     */
    fun isHealthy(): Boolean {
        val connected = hubConnection?.connectionState == HubConnectionState.CONNECTED
        val recentPings = consecutivePingFailures < MAX_PING_FAILURES
        // If no activity has ever been recorded, lastActivityTime is 0, so this check is false.
        val recentActivity = (System.currentTimeMillis() - lastActivityTime) < 16000

        return connected && recentPings && recentActivity
    }

    /**
     * The callback is stored for future connections and attached to the current one if it exists.
     * Subscribing also resets the health counters, just as a successful ping does.
     */
    fun on(methodName: String, callback: Action) {
        actions[methodName] = callback
        hubConnection?.on(methodName, callback)

        lastActivityTime = System.currentTimeMillis()
        consecutivePingFailures = 0

        Log.v("SignalR", "📨 Message '$methodName' - health reset")

        Log.d("SignalR", "Subscribed to method: $methodName")
    }
    /**
     * Only the names Fingerprint and OSD get handlers; any other name is still added to the set
     * and replayed on each new connection, where it only logs an error. Replaying from
     * startConnection adds the name again, which leaves the set unchanged.
     */
    fun onTyped(methodName: String){
        typedHandlers.add(methodName)
        when (methodName) {
            "Fingerprint" -> {
                val fingerPrintType = object : TypeReference<FingerPrintModel>(){}.type // Create the TypeReference

                hubConnection?.on(methodName, { fingerprintData: FingerPrintModel ->


                    Log.d("SignalR", "Received FingerPrintModel: macNo=${fingerprintData.macNo}, message=${fingerprintData.message}")
                    // Each received model is first inserted into the database and then handed to
                    // SignalREventManager, on an IO coroutine separate from the SignalR callback
                    // thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        LiveTvApplication.database.dataDao().insertFingerprint(fingerprintData)
                        SignalREventManager.handleFingerprint(methodName, fingerprintData)
                    }

                }, fingerPrintType) // Pass fingerPrintType here

            }
            "OSD" -> {
                val osdType = object : TypeReference<OSDModel>(){}.type
                hubConnection?.on(methodName, { osdData: OSDModel ->
                    Log.d("SignalR", "Received OSDModel: macNo=${osdData.macNo}, message=${osdData.message}")
                    CoroutineScope(Dispatchers.IO).launch {
                        LiveTvApplication.database.dataDao().insertOSD(osdData)
                        SignalREventManager.handleOSD(methodName, osdData)
                    }
                }, osdType)
            }

            else -> {
                Log.e("SignalR", "Unknown method: $methodName")
            }
        }

    }

    /**
     * This removes the name from both stores and the live connection, so later connections will
     * not register it either.
     */
    fun removeHandler(methodName: String) {
        actions.remove(methodName)
        typedHandlers.remove(methodName)
        hubConnection?.remove(methodName)
        Log.d("SignalR", "Removed handler for $methodName")
    }



}
