/*
 * Diagnoses playback connectivity to a CDN URL and a DRM URL. checkNetworkAndServers first checks
 * for a connected active network. It then takes a reachability ping of each host and times a HEAD
 * request to each URL. Last, it folds the four timings into one NetworkStatus whose message comes
 * from the first failed rule. Across these helpers, -1 means a failed check. getUrlPing and ping
 * are separate probes that switch to Dispatchers.IO themselves, while pingHost and
 * measureHttpLatency block the calling thread.
 */
package com.brilefen.livetvapp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.net.ssl.HttpsURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkChecker(private val context: Context) {
    private val TAG = "NetworkChecker"
    /**
     * Used as the isReachable timeout and as both connect and read timeout for the HTTP probes, so
     * one HEAD request can wait about 10 s.
     */
    private val pingTimeoutMs = 5000 // 5 seconds
    /**
     * Compared with a strict greater-than, so exactly 1000 ms still passes.
     */
    private val latencyThresholdMs = 1000 // 1 second
    /**
     * Read only by ping.
     */
    val TIMEOUT_MS = 5000

    /**
     * All four numbers are in milliseconds, and -1 marks a check that failed or never ran.
     * errorMessage is null only when every rule passes.
     */
    data class NetworkStatus(
        val isNetworkAvailable: Boolean,
        val cdnPing: Long,
        val drmPing: Long,
        val cdnHttpLatency: Long,
        val drmHttpLatency: Long,
        val errorMessage: String? = null
    )

    /**
     * Despite being suspend, this never leaves the caller's dispatcher, and its four probes block
     * in sequence. It must not run on the main thread. The worst case is about 2×5 s of pings plus
     * 2×10 s of HEAD requests, plus DNS lookups.
     */
    suspend fun checkNetworkAndServers(cdnUrl: String, drmUrl: String): NetworkStatus {
        /**
         * With no network, no probe is made and every timing is -1.
         */
        if (!isNetworkAvailable()) {
            return NetworkStatus(
                isNetworkAvailable = false,
                cdnPing = -1,
                drmPing = -1,
                cdnHttpLatency = -1,
                drmHttpLatency = -1,
                errorMessage = "No network connection. Please check your network."
            )
        }

        val cdnHost = cdnUrl.substringAfter("://").substringBefore("/").replace(Regex(":\\d+$"), "") // host without :port
        val drmHost = drmUrl.substringAfter("://").substringBefore("/").replace(Regex(":\\d+$"), "") // host without :port
        /**
         * All four probes run even after one fails, so every status carries all four values.
         */
        val pingCdn = pingHost(cdnHost)
        val pingDrm = pingHost(drmHost)
        val httpCdnLatency = measureHttpLatency(cdnUrl)
        val httpDrmLatency = measureHttpLatency(drmUrl)

        /**
         * The checks run in priority order: CDN then DRM unreachable, then high ping, then HTTP
         * failure, then high HTTP latency. For example, pingCdn 1200 with httpDrmLatency -1
         * reports only the high CDN latency, and the DRM failure shows only in its field.
         */
        return when {
            pingCdn == -1L -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "CDN server unreachable. Please check your connection."
                )
            }
            pingDrm == -1L -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "DRM server unreachable. Please check your connection."
                )
            }
            pingCdn > latencyThresholdMs -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "High CDN latency: ${pingCdn} ms. Playback may be unstable."
                )
            }
            pingDrm > latencyThresholdMs -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "High DRM latency: ${pingDrm} ms. Playback may be unstable."
                )
            }
            httpCdnLatency == -1L -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "CDN HTTP request failed. Please try later."
                )
            }
            httpDrmLatency == -1L -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "DRM HTTP request failed. Please try later."
                )
            }
            httpCdnLatency > latencyThresholdMs -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "High CDN HTTP latency: ${httpCdnLatency} ms. Playback may be unstable."
                )
            }
            httpDrmLatency > latencyThresholdMs -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency,
                    errorMessage = "High DRM HTTP latency: ${httpDrmLatency} ms. Playback may be unstable."
                )
            }
            else -> {
                NetworkStatus(
                    isNetworkAvailable = true,
                    cdnPing = pingCdn,
                    drmPing = pingDrm,
                    cdnHttpLatency = httpCdnLatency,
                    drmHttpLatency = httpDrmLatency
                )
            }
        }
    }

    /**
     * Only tells whether the system reports an active, connected network; it does not prove the
     * servers can be reached.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * The timer starts before getByName, so DNS lookup time is counted. Integer division
     * truncates, so 1,999,999 ns gives 1 ms. A host that does not answer within the timeout gives
     * -1.
     */
    fun pingHost(host: String): Long {
        return try {
            val startTime = System.nanoTime()
            val inetAddress: InetAddress = InetAddress.getByName(host)
            val reachable = inetAddress.isReachable(pingTimeoutMs)
            val pingTime = (System.nanoTime() - startTime) / 1_000_000
            if (reachable) pingTime else -1
        } catch (e: Exception) {
            // Any exception, such as an unknown host, is logged with a local timestamp and turns
            // into -1.
            Log.e(TAG, "Ping failed for $host: ${e.message} at ${getCurrentTime()}")
            -1
        }
    }

    /**
     * The time covers URL parsing, connecting and waiting for the status line of a HEAD request.
     */
    fun measureHttpLatency(url: String): Long {
        var connection: HttpURLConnection? = null
        return try {
            val startTime = System.nanoTime()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = pingTimeoutMs
            connection.readTimeout = pingTimeoutMs
            val responseCode = connection.responseCode
            val latency = (System.nanoTime() - startTime) / 1_000_000
            connection.disconnect()
            // Only a 2xx final status counts. Redirects are followed by default, so a redirect is
            // judged by where it ends, and 4xx or 5xx give -1 even though the server replied.
            if (responseCode in 200..299) latency else -1
        } catch (e: IOException) {
            // Only IOException is caught here, which includes a malformed URL. Other exceptions
            // reach the caller.
            connection?.disconnect()
            Log.e(TAG, "HTTP latency check failed for $url: ${e.message} at ${getCurrentTime()}")
            -1
        }
    }
    /**
     * Makes a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads. The time is in the device's default time zone.
     */
    private fun getCurrentTime(): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return formatter.format(Date())
    }
    /**
     * Times only connect(), measured by wall clock. The response code is never read, so any HTTP
     * status counts as success. Any failure prints a stack trace and gives -1.
     */
    suspend fun getUrlPing(url: String): Long = withContext(Dispatchers.IO) {
        try {
            val start = System.currentTimeMillis()

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = pingTimeoutMs
            connection.readTimeout = pingTimeoutMs
            connection.requestMethod = "HEAD" // lightweight
            connection.connect()

            val end = System.currentTimeMillis()
            connection.disconnect()

            end - start // return round-trip time in ms
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    val METHOD = "HEAD" // Use HEAD to avoid downloading content
     /**
      * Returns null rather than -1 on failure.
      */
     suspend fun ping(urlString: String): Long? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlString)
            // Both branches give an HttpURLConnection. A protocol that is neither http nor https
            // fails the cast, and that exception is caught, giving null.
            connection = if (url.protocol == "https") {
                url.openConnection() as HttpsURLConnection
            } else {
                url.openConnection() as HttpURLConnection
            }

            connection.apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                requestMethod = METHOD
                // Redirects are not followed, so a 3xx counts as a success through the 200..399
                // check.
                instanceFollowRedirects = false
                setRequestProperty("Connection", "close") // Avoid keep-alive
            }

            // The timer starts after setup, so it measures connecting, sending the request and
            // reading the status line.
            val startTime = System.nanoTime()
            val responseCode = connection.responseCode // Triggers connection
            val endTime = System.nanoTime()
            val pingTime = (endTime - startTime) / 1_000_000 // ns to ms

            if (responseCode in 200..399) pingTime else null // Success if no client/server error
        } catch (e: Exception) {
            Log.w("UrlPinger", "Ping failed for $urlString", e)
            null
        } finally {
            // Runs on success and on failure, so the connection is always released.
            connection?.disconnect()
        }
    }
}
