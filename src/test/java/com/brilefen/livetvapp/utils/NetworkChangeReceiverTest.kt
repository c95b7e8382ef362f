/*
 * Sends the deprecated CONNECTIVITY_ACTION broadcast through the application, first online and
 * then offline, so the manifest-registered receiver runs. The toast count is cumulative: 0 and
 * then 1 shows that only the loss produced a toast, and it carries the lost-connection text.
 */
package com.brilefen.livetvapp.utils

import android.content.Intent
import android.net.ConnectivityManager
import com.brilefen.livetvapp.TestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkChangeReceiverTest {
    /** The manifest's receiver gets CONNECTIVITY_CHANGE sent through the app; it toasts on loss only. */
    @Suppress("DEPRECATION")
    @Test
    fun toastsOnlyWhenConnectivityIsLost() {
        val app = RuntimeEnvironment.getApplication()
        fun connectivityChange() { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); TestHost.runFor(0) }
        TestHost.setOnline(true)
        connectivityChange()
        assertEquals(0, ShadowToast.shownToastCount())
        TestHost.setOnline(false)
        connectivityChange()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Internet Connection Lost!", ShadowToast.getTextOfLatestToast())
    }
}
