/*
 * Routes hub method names to whichever screen is currently in front by holding a weak reference to
 * one activity and dispatching on its concrete type. Screens register themselves through
 * setActiveActivity, and handleEvent turns a method name into a call on that screen's own handler
 * method.
 */
package com.brilefen.livetvapp

import android.app.Activity
import android.util.Log
import com.brilefen.livetvapp.ui.main.MainTempActivity
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import java.lang.ref.WeakReference

object SignalREventManager {
    /**
     * Weak, so the manager never keeps a closed screen in memory; only the last registered
     * activity receives events.
     */
    var activeActivity: WeakReference<Activity>? = null

    fun setActiveActivity(activity: Activity?) {
        // Passing null clears the target, after which handleEvent drops every event.
        activeActivity = activity?.let { WeakReference(it) }
    }

    fun handleEvent(methodName: String) {
        // If the activity has been garbage-collected, get() returns null and the event is ignored
        // without logging; finishing or destroyed activities are skipped in the same silent way.
        activeActivity?.get()?.let { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                Log.e("SignalREventManager", "activity: $activity")
                when (activity) {
                    is StartActivity -> {
                        // All three of these names lead to the same handleEventListener call, so
                        // StartActivity cannot tell them apart.
                        when (methodName) {
                            "SubAllocated" -> activity.handleEventListener()
                            "SubActive" -> activity.handleEventListener()
                            "SubResume" -> activity.handleEventListener()
                            else -> Log.e(
                                "SignalREventManager",
                                "handleEvent: Unknow method $methodName for StartActivity"
                            )
                        }
                    }

                    is MainTempActivity -> {
                        // Each name maps to its own handler here; SubAllocated is not among them
                        // and is only logged.
                        when (methodName) {
                            "SubSuspend" -> activity.handleSubSuspend()
                            "SubDeactive" -> activity.handleSubDeactive()
                            "SubActive" -> activity.handleSubActive()
                            "SubResume" -> activity.handleSubResume()
                            else -> Log.e(
                                "SignalREventManager",
                                "handleEvent: Unknow method $methodName for MainTempActivity"
                            )
                        }
                    }

                    is SuspendActivity -> {
                        // Only SubResume is acted on here; any other name is logged and dropped.
                        when (methodName) {
                            "SubResume" -> activity.handleSubResume()
                            else -> Log.e(
                                "SignalREventManager",
                                "handleEvent: Unknow method $methodName for MainTempActivity"
                            )
                        }
                    }

                    else -> {
                        // Any other screen type gets no handling, whatever the method name.
                        Log.e(
                            "SignalREventManager",
                            "Unknown activity for SubResume"
                        )
                    }
                }
            }
        }
    }
}
