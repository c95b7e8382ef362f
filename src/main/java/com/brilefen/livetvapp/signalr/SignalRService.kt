package com.brilefen.livetvapp.signalr

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignalRService : Service() {

    private var hubConnection: HubConnection? = null
    private val CHANNEL_ID = "signalr_channel"
    private val NOTIFICATION_ID = 1
    private val KEEP_ALIVE_INTERVAL = 30000L
    private val RECONNECT_DELAY = 5000L

    override fun onCreate() {
        super.onCreate()
        connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnect()
    }

    private fun connect() {
        hubConnection = HubConnectionBuilder.create("http://your-hub-url")
            .build()
        // A close builds a new connection object and starts it again, unless disconnect (the
        // service's end) has dropped the connection.
        hubConnection?.onClosed {
            Log.e("SignalR", "Connection closed - Reconnecting")
            if (hubConnection != null) connect()
        }
        // blockingAwait must stay off the main thread. The keep-alive loop starts only after the
        // start has finished; a start that fails is tried again after RECONNECT_DELAY.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                hubConnection?.start()?.blockingAwait()
                Log.d("SignalR", "Connected")
                startKeepAlive()
            } catch (e: Exception) {
                Log.e("SignalR", "Connection failed - Reconnecting", e)
                delay(RECONNECT_DELAY)
                if (hubConnection != null) connect()
            }
        }
    }

    private fun disconnect() {
        // Dropped before the stop, so the close callback does not connect again.
        val connection = hubConnection
        hubConnection = null
        connection?.stop()
        Log.d("SignalR", "Disconnected")
    }

    private fun startKeepAlive() {
        val connection = hubConnection
        CoroutineScope(Dispatchers.IO).launch {
            // Sends every 30000 ms (30 s). Stops once the state leaves CONNECTED or hubConnection
            // becomes null or another connection.
            while (hubConnection === connection && connection?.connectionState == HubConnectionState.CONNECTED) {
                hubConnection?.send("KeepAlive", System.currentTimeMillis())
                Log.v("SignalR", "Sent keep-alive")
                delay(KEEP_ALIVE_INTERVAL)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system recreate a killed service, and onCreate then connects
        // again.
        return START_STICKY
    }
}
