/*
 * Loads the DASH manifest, takes the DRM init data from its first period and requests an offline
 * Widevine license, then stores the returned keySetId through LicenseManager. Every failure is
 * logged and swallowed, so a caller can learn of success only through LicenseManager.
 */
package com.brilefen.livetvapp.newdrm

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper

/**
 * Downloads the Widevine offline license of a DASH stream and stores its keySetId. Blocks, so it
 * runs off the main thread.
 */
@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
class NetworkCall {
    fun fetchLicense(context: Context, videoUrl: String) {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(Constants.drmRequestHeaders)
        val helper = OfflineLicenseHelper.newWidevineInstance(
            Constants.LICENSE_URL, dataSourceFactory, DrmSessionEventListener.EventDispatcher()
        )
        try {
            val dataSource = dataSourceFactory.createDataSource()
            val manifest = DashUtil.loadManifest(dataSource, Uri.parse(videoUrl))
            val format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
            // A manifest whose first period carries no DRM init data ends the call without saving
            // anything.
            if (format == null) {
                Log.e("NetworkCall", "No DRM init data in $videoUrl")
                return
            }
            LicenseManager(context).saveOfflineLicense(helper.downloadLicense(format))
        } catch (e: Exception) {
            Log.e("NetworkCall", "fetchLicense failed: ${e.message}", e)
        } finally {
            // The helper is released on every path, including the early return and the exceptions,
            // which frees its DRM session.
            helper.release()
        }
    }
}
