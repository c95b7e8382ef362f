/*
 * Logs each uncaught exception with the thread and package name, then passes it on to the handler
 * that was the default when this instance was built. If no handler was set then, logging is all
 * that happens.
 */
package com.brilefen.livetvapp.utils

import android.content.Context
import android.util.Log

/**
 * Logs every uncaught exception, then hands it on to the handler that was the default before this
 * one (Crashlytics' handler, once Crashlytics is set up), so the crash is still reported.
 */
class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in ${thread.name} (${context.packageName})", throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
