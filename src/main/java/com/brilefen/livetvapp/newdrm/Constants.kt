/*
 * Holds the license endpoint and headers that NetworkCall's offline license download uses for
 * every request.
 */
package com.brilefen.livetvapp.newdrm

object Constants {
    /** Widevine license server that MainActivity's DRM playback asks. */
    const val LICENSE_URL = "https://drm-widevine-licensing.axprod.net/AcquireLicense"

    /** Headers sent with every license request; the app ships none. */
    val drmRequestHeaders: Map<String, String> = emptyMap()
}
