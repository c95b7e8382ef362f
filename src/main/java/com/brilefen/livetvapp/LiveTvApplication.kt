/*
 * Keeps a SignalR connection open for the current userId, follows the process lifecycle, and
 * routes server events to SignalREventManager. Connection attempts come from initializeUserId, the
 * foreground callback and the network-available callback. Each attempt runs on a fresh IO
 * coroutine and takes registrationMutex, so connecting and handler registration do not interleave.
 * The companion flag handlersRegistered records whether registerHandlers has run, and later
 * attempts use it to decide whether to register again. onCreate sets the static instance and
 * database before starting work that reads them, and moving to the background marks the client as
 * not in the foreground and disconnects it.
 */
package com.brilefen.livetvapp

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.brilefen.livetvapp.database.AppDatabase
import com.brilefen.livetvapp.signalr.SignalRClient
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.brilefen.livetvapp.utils.CrashHandler
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * onCreate registers this class with ProcessLifecycleOwner, so onAppForeground runs when the first
 * activity starts and onAppBackground runs after the last one stops.
 */
class LiveTvApplication : Application(), LifecycleObserver {


    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Context
        lateinit var database: AppDatabase
        /**
         * Null until initializeUserId sets it; onCreate, onAppForeground and onAvailable skip
         * connecting while it is null.
         */
        var userId: String? = null
        /**
         * Every connect-and-register step takes this lock. It keeps overlapping launches from
         * initializeUserId, onAppForeground and the network callback from connecting and
         * registering at the same time.
         */
        private val registrationMutex = Mutex()
        /**
         * Becomes true after the first successful registerHandlers and is never reset in this
         * class, not even on a background disconnect. It is read under registrationMutex
         * everywhere except the unlocked checks in initializeUserId.
         */
        private var handlersRegistered = false


        /**
         * Always reports false, so in registerHandlersIfNeeded every successful connect after the
         * first one runs registerHandlers again, which clears and re-adds each event name.
         */
        private fun areHandlersActive(): Boolean {
            return false
        }

        /**
         * Stores the id and starts connecting in the background. It returns at once and reports
         * nothing, so callers learn of a failure only through the log.
         */
        fun initializeUserId(id: String) {
            userId = id
            Log.d("LiveTvApplication", "UserId set to: $id")
            // If nothing is registered yet, a full connect-and-register runs; otherwise another
            // attempt starts only when isConnected reports the connection dropped.
            if (!handlersRegistered) {
                CoroutineScope(Dispatchers.IO).launch {
                    Log.d("LiveTvApplication", "Attempting connection in initializeUserId")
                    registerHandlersIfNeeded(id) // Use shared function
                }
            } else {
                Log.d("LiveTvApplication", "Handlers already registered, skipping in initializeUserId")
                CoroutineScope(Dispatchers.IO).launch {
                    if (!SignalRClient.isConnected()) {
                        Log.d("LiveTvApplication", "Connection lost, reattempting in initializeUserId")
                        registerHandlersIfNeeded(id) // Use shared function
                    }
                }
            }

            if (!handlersRegistered) {
                CoroutineScope(Dispatchers.IO).launch {
                    Log.d("LiveTvApplication", " initializeUserId handlersRegistered: $handlersRegistered")
                    registerHandlersIfNeeded(id) // Use shared function
                    registrationMutex.withLock {
                        if (SignalRClient.startConnection(id)) {
                            registerHandlers()
                            handlersRegistered = true
                        } else {
                            Log.e("LiveTvApplication", "Failed to connect after setting userId")
                        }
                    }
                }
            }
        }

        /**
         * Connects and then registers handlers. The first success registers them and sets
         * handlersRegistered, and later successes register again because areHandlersActive returns
         * false. Example: the first connect fails and the retry below succeeds, so handlers are
         * registered and the flag becomes true. If both fail, the flag stays false and the next
         * caller tries again. Callers must not hold registrationMutex here, because a kotlinx
         * Mutex is not reentrant and the nested withLock would suspend forever.
         */
        private suspend fun registerHandlersIfNeeded(id: String) {
            registrationMutex.withLock {

                Log.e("LiveTvApplication", "registerHandlersIfNeeded1: $handlersRegistered")
                val connected = SignalRClient.startConnection(id)
                if (connected) {
                    Log.d("LiveTvApplication", "registerHandlersIfNeeded: Connection Success")
                    if (!handlersRegistered) {
                        Log.d("LiveTvApplication", "registerHandlersIfNeeded: First Time")
                        registerHandlers()
                        handlersRegistered = true
                    } else {
                        Log.e("LiveTvApplication", "registerHandler already registered, skipping ")
                        if (!areHandlersActive()) {
                            Log.e("LiveTvApplication", "Re-aaping handlers due to inactive state: ")
                            registerHandlers()
                        }
                    }
                } else {
                    Log.e("LiveTvApplication", "registerHandlersIfNeeded: Failed to connect")
                }

                // A second attempt within the same lock hold, reached only when the first attempt
                // left nothing registered. After a success this block is skipped because the flag
                // is already true.
                if (!handlersRegistered) {
                    Log.d("LiveTvApplication", "registerHandlersIfNeeded: Check")
                    if (SignalRClient.startConnection(id)) {
                        Log.d("LiveTvApplication", "Connection Success: handlers")
                        registerHandlers()
                        handlersRegistered = true
                    } else {
                        Log.e("LiveTvApplication", "registerHandlersIfNeeded: Failed to connect")
                    }
                }
            }
        }

        /**
         * Removes all nine event names first and then subscribes them again, so repeated calls
         * clear each name before adding it back.
         */
        private fun registerHandlers() {
            Log.d("LiveTvApplication", "registerHandlers: cAll ")

            SignalRClient.removeHandler("SubResume")
            SignalRClient.removeHandler("SubSuspend")
            SignalRClient.removeHandler("SubAllocated")
            SignalRClient.removeHandler("SubDellocated")
            SignalRClient.removeHandler("SubBlacklist")
            SignalRClient.removeHandler("SubActive")
            SignalRClient.removeHandler("SubDeactive")
            SignalRClient.removeHandler("Fingerprint")
            SignalRClient.removeHandler("OSD")


            // Each of the seven plain callbacks ignores any payload and passes on only the same
            // literal used to subscribe.
            SignalRClient.on("SubResume") {
                Log.e("LiveTvApplication", "onCreate: SUB_RESUME")
                SignalREventManager.handleEvent("SubResume")
            }

            SignalRClient.on("SubSuspend") {
                Log.e("LiveTvApplication", "onCreate: SUB_SUSPEND")
                SignalREventManager.handleEvent("SubSuspend")
            }

            SignalRClient.on("SubAllocated") {
                Log.e("LiveTvApplication", "onCreate: SUB_ALLOCATED")
                SignalREventManager.handleEvent("SubAllocated")
            }

            SignalRClient.on("SubDellocated") {
                Log.e("LiveTvApplication", "onCreate: SUB_DELOCATED")
                SignalREventManager.handleEvent("SubDellocated")
            }

            SignalRClient.on("SubBlacklist") {
                Log.e("LiveTvApplication", "onCreate: SUB_BLACKLIST")
                SignalREventManager.handleEvent("SubBlacklist")
            }
            SignalRClient.on("SubActive") {
                Log.e("LiveTvApplication", "onCreate: SUB_ACTIVE")
                SignalREventManager.handleEvent("SubActive")
            }
            SignalRClient.on("SubDeactive") {
                Log.e("LiveTvApplication", "onCreate: SUB_DE_ACTIVE")
                SignalREventManager.handleEvent("SubDeactive")
            }

            // Fingerprint and OSD are bound through onTyped with no callback given here.
            SignalRClient.onTyped("Fingerprint")

            SignalRClient.onTyped("OSD")


        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Assigned before cleanExpiredData and the rest of startup, which read it.
        database = AppDatabase.getInstance(this)

        // Initialize Firebase
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(true)
            FirebaseCrashlytics.getInstance().setCustomKey("ClientID","Example Client")
        }
        // Set global exception handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        // Observe app lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Registered once per process and never unregistered.
        setupNetworkMonitoring()
        if(userId == null)
            Log.e("LiveTvApplication", "onCreate: Null" )

        cleanExpiredData()

        // This path only connects. Unlike the other paths, it neither registers handlers nor sets
        // handlersRegistered.
        LiveTvApplication.userId?.let { id ->
            CoroutineScope(Dispatchers.IO).launch {
                val connected = SignalRClient.startConnection(id)
                if (!connected) {
                    Log.e("LiveTvApplication", "Failed to connect initially, handlers not registered")
                }
            }
        }
    }

    private fun cleanExpiredData() {
        CoroutineScope(Dispatchers.IO).launch {
            // The cutoff is the current device time as text. The fields are zero-padded from year
            // down to milliseconds, so two strings in this pattern sort in the same order as the
            // times they encode.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            database.dataDao().deleteExpiredFingerprints(currentTime)
            database.dataDao().deleteExpiredOSDs(currentTime)
        }
    }

    /**
     * Returns early when already connected and leaves the handlers alone. Otherwise it connects
     * through registerHandlersIfNeeded and then makes a second locked attempt.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        // The foreground state is set before anything else, so it is updated even when there is
        // no userId yet or the early return below skips reconnecting.
        SignalRClient.setAppInForeground(true)
        LiveTvApplication.userId?.let { id ->
            CoroutineScope(Dispatchers.IO).launch {
                if (SignalRClient.isConnected()) {
                    Log.d("LiveTvApplication", "SignalR already connected, skipping reconnection")
                    return@launch
                }
                Log.d("LiveTvApplication", "Starting SignalR connection for userId: $id")
                Log.d("LiveTvApplication", "Connection not active in AppForeground")
                registerHandlersIfNeeded(id) // Use shared function

                // Takes the lock only after registerHandlersIfNeeded has released it. This attempt
                // registers handlers only if the earlier one left handlersRegistered false.
                registrationMutex.withLock {
                    val connected = SignalRClient.startConnection(id)
                    Log.d("LiveTvApplication", " onAppForeground handlersRegistered: ${LiveTvApplication.handlersRegistered}")
                    if (connected && !LiveTvApplication.handlersRegistered) {
                        Log.d("LiveTvApplication", "SignalR connection established")
                        registerHandlers()
                        LiveTvApplication.handlersRegistered = true
                    } else {
                        Log.e("LiveTvApplication", "Failed to establish SignalR connection")
                    }
                }
            }
        } ?: Log.w("LiveTvApplication", "userId is null in onAppForeground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        // Both calls run in one coroutine, so the client is marked as in the background before it
        // disconnects. handlersRegistered stays true afterwards.
        CoroutineScope(Dispatchers.IO).launch {
            SignalRClient.setAppInForeground(false)
            SignalRClient.disconnectGracefully()
            Log.d("LiveTvApplication", "SignalR connection stopped as app moved to background")
        }
    }
    /**
     * The platform does not call onTerminate on production devices, so this forced stop runs only
     * where the callback is delivered.
     */
    override fun onTerminate() {
        super.onTerminate()
        CoroutineScope(Dispatchers.IO).launch {
            SignalRClient.forceStopConnection()
            Log.d("LiveTvApplication", "SignalR connection stopped as app moved to background")
        }

    }

    private fun setupNetworkMonitoring() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The request asks only for internet capability, so onAvailable fires for each network
        // that provides it.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Log.d("LiveTvApplication", "Network available")
                    LiveTvApplication.userId?.let { id ->
                        CoroutineScope(Dispatchers.IO).launch {
                            // isConnected is checked before taking the lock, so two callbacks can
                            // both pass the check and then connect one after the other under the
                            // lock.
                            if (!SignalRClient.isConnected()) registrationMutex.withLock {
                                val connected = SignalRClient.startConnection(id)
                                Log.d("LiveTvApplication", " setupNetworkMonitoring handlersRegistered: $handlersRegistered")
                                if (connected && !handlersRegistered) {
                                    Log.d("LiveTvApplication", "Reconnected SignalR on network available")
                                    registerHandlers()
                                    handlersRegistered = true
                                }
                            }
                        }
                    }
                }

                // Nothing disconnects or reconnects here; recovery waits for the next onAvailable.
                override fun onLost(network: Network) {
                    Log.w("LiveTvApplication", "Network lost")
                }
            }
        )
    }


}
