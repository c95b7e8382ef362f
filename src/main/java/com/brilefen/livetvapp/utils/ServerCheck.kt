/*
 * Checks from coroutines whether remote hosts and HTTP endpoints respond, running every blocking
 * network call on the IO dispatcher. checkServers pings the CDN host and then the API host through
 * pingWithTime, stopping at the first failure with a user-facing message. The other helpers turn
 * exceptions into false or a log line instead of throwing.
 */
package com.brilefen.livetvapp.utils

import android.util.Log
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerCheck {
    /**
     * Sends a GET with 3-second timeouts only to see whether it fails; the status code is
     * discarded and any exception is just logged.
     */
    suspend fun checkApiWorkingByGet(url: String) {
        try {
            val connection = withContext(Dispatchers.IO) {
                (URL(url).openConnection() as HttpURLConnection)
            }.apply {
                connectTimeout = 3000
                readTimeout = 3000
                requestMethod = "GET"
            }

            withContext(Dispatchers.IO) {
                connection.connect()
                // Reading responseCode makes the request actually go out and waits for the status
                // line.
                connection.responseCode
            }
            Log.e("TAG", "checkApiWorkingByGet: $connection")
        } catch (e: Exception) {
            Log.e("TAG", "checkApiWorkingByGet e: "+e.message )

        }
    }
    suspend fun checkServers(
        apiIp: String,
        apiPort: Int,
        apiUrl: String,
        cdnIp: String
    ): String? {

        //  1. PING CDN FIRST
        val cdnPingPair = pingWithTime(cdnIp)
       var pingTimeCdn =  cdnPingPair.second
        Log.d("PING_CDN", "CDN Ping: ${pingTimeCdn}ms")
        // An unreachable CDN returns here, so the API host is never pinged.
        if (!cdnPingPair.first) {
            return "CDN is not reachable. Please check your network."
        }

        //  2. PING API SERVER
        val apiPingPair = pingWithTime(apiIp)
       var pingTimeApi =  apiPingPair.second
        Log.d("PING_API", "API Ping: ${pingTimeApi}ms")
        if (!apiPingPair.first) {
            return "API server not reachable. Try again later."
        }

        //  ALL OK
        return null
    }

    //  Utility: Ping server directly
    suspend fun pingWithTime(ip: String, timeout: Int = 2000): Pair<Boolean, Long> {
        // The measured time includes any DNS lookup, so a failed ping with timeout 2000 still
        // reports about how long the attempt took.
        val startTime = System.currentTimeMillis()

        val reachable = withContext(Dispatchers.IO) {
            try {
                InetAddress.getByName(ip).isReachable(timeout)
            } catch (e: Exception) {
                false
            }
        }

        val endTime = System.currentTimeMillis()

        return Pair(reachable, endTime - startTime)
    }

    //  Utility: Check port
    suspend fun isPortOpen(ip: String, port: Int, timeout: Int = 2000): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // use closes the socket whether connect succeeds or throws.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ip, port), timeout)
                    true
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    //  Utility: API check
    suspend fun checkApiWorking(url: String): Boolean {
        return try {
            val connection = withContext(Dispatchers.IO) {
                (URL(url).openConnection() as HttpURLConnection)
            }.apply {
                connectTimeout = 5000
                readTimeout = 5000
                requestMethod = "HEAD"
            }

            val code = withContext(Dispatchers.IO) {
                connection.connect()
                connection.responseCode
            }
            // Only 2xx counts, so a 301 redirect or a 404 both give false.
            code in 200..299
        } catch (e: Exception) {
            false
        }
    }
}
