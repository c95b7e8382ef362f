/*
 * Shows a long toast whenever a received broadcast finds no internet according to
 * NetworkUtils.isInternetAvailable. Nothing is shown while the connection is up.
 */
package com.brilefen.livetvapp.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is never read, so any broadcast this receiver gets triggers the check. A null
        // context throws here.
        if (!NetworkUtils.isInternetAvailable(context!!)) {
            Toast.makeText(context, "Internet Connection Lost!", Toast.LENGTH_LONG).show()
        }
    }
}
