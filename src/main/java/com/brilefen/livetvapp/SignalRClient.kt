/*
 * Keeps one process-wide SignalR hub connection tied to a user id, and builds and starts it on the
 * IO dispatcher with a bounded number of retries. startConnection owns the connection object and
 * the stored id. sendMessage, on, removeHandler and setOnClosedListener all act on whatever
 * connection it last built, so handlers and the close listener must be registered after it runs.
 * sendMessage and the close listener reuse the stored id to reconnect. stopConnection tears the
 * connection down and clears that id, so no later reconnect can happen.
 */
package com.brilefen.livetvapp

import android.util.Log
import com.microsoft.signalr.Action
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object SignalRClient {

    /**
     * Null until startConnection runs, and null again after stopConnection; while it is null,
     * every other method does nothing on the connection.
     */
    private var hubConnection: HubConnection? = null
    private const val BASE_HUB_URL = "http://192.168.29.85:8070/hub?mac="
    /**
     * The id the current connection was built for; sendMessage and the close listener read it to
     * reconnect, so clearing it turns off both.
     */
    private var currentUserId: String? = null
    private const val MAX_RETRIES = 3 // Number of reconnection attempts
    private const val RETRY_DELAY_MS = 5000L // Delay between retries (5 seconds)


    /**
     * Starts a connection to the SignalR hub with the given userId.
     * Reuses the connection if already connected with the same userId.
     * Retries up to MAX_RETRIES times on connection failure.
     */
    suspend fun startConnection(userId: String): Boolean = withContext(Dispatchers.IO) {
        // Fast path: with the same id and a live connection, no new object is built and no network
        // call is made.
        if (hubConnection != null && currentUserId == userId && hubConnection?.connectionState == HubConnectionState.CONNECTED) {
            Log.d("SignalR", "Already connected with userId: $userId")
            return@withContext true
        }

        // A different id needs a new connection because the id is part of the hub URL; handlers
        // added through on to the previous object are not carried over to the new one.
        if (hubConnection == null || currentUserId != userId) {
            currentUserId = userId
            hubConnection = HubConnectionBuilder.create("http://203.0.113.4:8081/hub?mac=${userId}").build()
        }

        var connected = false
        // Up to three attempts; a 5 s pause follows only a thrown failure, and never the last one,
        // so the worst case is about 3 × 10 s plus 2 × 5 s = 40 s.
        for (attempt in 0 until MAX_RETRIES) {
            try {
                // Set a timeout for the start operation; blockingAwait does not see the coroutine's,
                // so it is given its own.
                withTimeoutOrNull(10000) {
                    // start() is asynchronous; blockingAwait holds this IO thread until it
                    // completes or 10 s pass and returns false on timeout, in which case the loop
                    // goes straight to the next attempt without the pause.
                    if (hubConnection!!.start().blockingAwait(10000, TimeUnit.MILLISECONDS)) {
                        Log.d("SignalR", "Connected to hub with userId: $userId")
                        connected = true
                    }
                }
            } catch (e: Exception) {
                Log.e("SignalR", "Connection attempt ${attempt + 1} failed for userId: $userId, ${e.message}")
                if (attempt < MAX_RETRIES - 1) {
                    delay(RETRY_DELAY_MS) // Wait before next retry
                }
            }
            if (connected) break
        }
        // False means every attempt failed; sendMessage uses this to decide whether to send.
        return@withContext connected
    }

    /**
     * Sends a message to the SignalR hub.
     * If not connected, attempts to reconnect before sending.
     */
    suspend fun sendMessage(methodName: String, args: Array<Any?>) = withContext(Dispatchers.IO) {
        // Only the CONNECTED state sends directly; CONNECTING or DISCONNECTED take the reconnect
        // path.
        if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
            hubConnection?.send(methodName, *args)
            Log.d("SignalR", "Sent message: $methodName with args: ${args.joinToString()}")
        } else {
            // If no id is stored (never started, or stopped), the let below is skipped and the
            // message is dropped after this warning.
            Log.w("SignalR", "Cannot send message, hub is not connected")
            // Attempt to reconnect using stored userId
            currentUserId?.let { userId ->
                val reconnected = startConnection(userId)
                if (reconnected) {
                    // startConnection may have built a fresh connection, so hubConnection is read
                    // again here after it returns.
                    hubConnection?.send(methodName, *args)
                    Log.d("SignalR", "Reconnected and sent message: $methodName")
                } else {
                    Log.e("SignalR", "Reconnection failed, message not sent: $methodName")
                }
            }
        }
    }

    /**
     * Registers on the current connection only; called before startConnection, it logs the
     * subscription but registers nothing.
     */
    fun on(methodName: String, callback: Action) {
        hubConnection?.on(methodName, callback)
        Log.d("SignalR", "Subscribed to method: $methodName")
    }

    /**
     * Sets a callback for connection closure to handle disconnections.
     */
    fun setOnClosedListener(callback: (Exception?) -> Unit) {
        hubConnection?.onClosed { error ->
            Log.e("SignalR", "Connection closed: ${error?.message ?: "No error"}")
            // The caller's callback runs first and on every close, including stops, before any
            // reconnect is scheduled.
            callback(error)
            // Attempt to reconnect if userId is available and the close was not a stop by the app
            if (error != null) currentUserId?.let { userId ->
                CoroutineScope(Dispatchers.IO).launch {
                    delay(RETRY_DELAY_MS)
                    startConnection(userId)
                }
            }
        }
    }

    /**
     * Checks if the hub connection is active.
     */
    fun isConnected(): Boolean {
        // A null connection compares unequal to CONNECTED, so this is false before start and after
        // stop.
        return hubConnection?.connectionState == HubConnectionState.CONNECTED
    }

    /**
     * Stops the SignalR connection and clears the userId.
     */
    fun stopConnection() {
        if (hubConnection != null && hubConnection?.connectionState != HubConnectionState.DISCONNECTED) {
            // blockingAwait holds the calling thread until the hub has stopped, so the fields
            // below are cleared only afterwards.
            hubConnection?.stop()?.blockingAwait()
            Log.d("SignalR", "Stopped SignalR connection")
        }
        hubConnection = null
        // With the id cleared, sendMessage no longer reconnects, and the next startConnection
        // always builds a new connection.
        currentUserId = null
    }

    fun removeHandler(methodName: String) {
        hubConnection?.remove(methodName)
        Log.d("SignalR", "Removed handler for $methodName")
    }
}
