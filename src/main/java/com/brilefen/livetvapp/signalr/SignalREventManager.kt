/*
 * Delivers named hub events to whichever screen is currently registered, holding that screen
 * weakly so a closed activity can still be collected. Callers register the current activity
 * through either setActiveActivity overload, then call handleEvent, handleFingerprint or handleOSD
 * with a method name. Each handler reads the reference and returns quietly if the activity is
 * gone, finishing or destroyed. Otherwise it picks a handler by activity type and then by name.
 * Any name or activity without a matching branch is only logged.
 */
package com.brilefen.livetvapp.signalr

import android.app.Activity
import android.util.Log
import com.brilefen.livetvapp.StartActivity
import com.brilefen.livetvapp.model.FingerPrintModel
import com.brilefen.livetvapp.model.OSDModel
import com.brilefen.livetvapp.ui.main.MainTempActivity
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import java.lang.ref.WeakReference

object SignalREventManager {
    /**
     * Null until a screen registers; a reference whose activity has been collected acts the same
     * as null.
     */
    private var activeActivity: WeakReference<Activity>? = null

    fun getActiveActivity(): WeakReference<Activity>? {
        return activeActivity
    }

    fun setActiveActivity(activity: WeakReference<Activity>?) {
        activeActivity = activity
    }

    fun setActiveActivity(activity: Activity?) {
        // A null activity clears the registration instead of wrapping null in a reference.
        activeActivity = activity?.let { WeakReference(it) }
    }

    fun handleEvent(methodName: String) {
        val activity = activeActivity?.get()
        // Events that arrive while no live activity is registered are dropped, not queued.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        Log.e("SignalREventManager", "activity: $activity")
        when (activity) {
            is StartActivity -> {
                // "SubActive" and "SubResume" reach both StartActivity and MainTempActivity but
                // call different methods, so their effect depends on which screen is in front.
                when (methodName) {
                    "SubAllocated", "SubActive", "SubResume" -> activity.handleEventListener()
                    else -> Log.e("SignalREventManager", "handleEvent: Unknow method $methodName for StartActivity")
                }
            }
            is MainTempActivity -> {
                when (methodName) {
                    "SubSuspend" -> activity.handleSubSuspend()
                    "SubDeactive" -> activity.handleSubDeactive()
                    "SubActive" -> activity.handleSubActive()
                    "SubResume" -> activity.handleSubResume()
                    else -> Log.e("SignalREventManager", "handleEvent: Unknow method $methodName for MainTempActivity")
                }
            }
            is SuspendActivity -> {
                // Only "SubResume" is acted on here; any other name, such as "SubSuspend", is only
                // logged.
                when (methodName) {
                    "SubResume" -> activity.handleSubResume()
                    else -> Log.e("SignalREventManager", "handleEvent: Unknow method $methodName for MainTempActivity")
                }
            }
            else -> Log.e("SignalREventManager", "Unknown activity for SubResume")
        }
    }

    fun handleFingerprint(methodName: String, fingerprint: FingerPrintModel) {
        val activity = activeActivity?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        // The payload is logged here but never passed on; loadFingerPrintData takes no argument.
        Log.d("SignalREventManager", "Handling FingerPrintModel for $methodName: $fingerprint")
        when (activity) {
            is MainTempActivity -> {
                when (methodName) {
                    "Fingerprint" -> activity.loadFingerPrintData()
                    else -> Log.e("SignalREventManager", "Unknown method $methodName for FingerPrintModel")
                }
            }
            else -> Log.e("SignalREventManager", "Unknown activity for FingerPrintModel")
        }
    }

    fun handleOSD(methodName: String, osd: OSDModel) {
        val activity = activeActivity?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        Log.d("SignalREventManager", "Handling OSDModel for $methodName: $osd")
        when (activity) {
            is MainTempActivity -> {
                // As with fingerprints, the OSD payload is only logged, and loadOSDData is called
                // without it.
                when (methodName) {
                    "OSD" -> activity.loadOSDData()
                    else -> Log.e("SignalREventManager", "Unknown method $methodName for OSDModel")
                }
            }
            else -> Log.e("SignalREventManager", "Unknown activity for OSDModel")
        }
    }
}
