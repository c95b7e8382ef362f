package com.brilefen.livetvapp.api

/**
 * The server addresses the app talks to. Each one can be pointed elsewhere with a Java system
 * property (tests and the README run use 127.0.0.1), read at each use; without it the address the
 * app ships with is used.
 */
object ServerSettings {
    /** API server: REST on :8081, the SignalR hub on :8081/hub, the clock on :80. */
    val apiHost: String get() = System.getProperty("livetv.api.host", "203.0.113.4")

    /** CDN the start gate pings first. */
    val cdnHost: String get() = System.getProperty("livetv.cdn.host", "203.0.113.3")

    /** Answers with the box's external IP. */
    val externalIpHost: String get() = System.getProperty("livetv.externalip.host", "203.0.113.125")
}
