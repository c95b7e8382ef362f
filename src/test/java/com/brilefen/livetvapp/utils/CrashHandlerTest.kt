/*
 * Checks the process-wide default uncaught-exception handler. The app must leave a chain of
 * CrashHandlers on top of a Crashlytics handler. A CrashHandler must pass an uncaught exception
 * and its thread on to the default that was set when it was built.
 */
package com.brilefen.livetvapp.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    /** LiveTvApplication.onCreate has run: its default handler is a CrashHandler, set over Crashlytics' own. */
    @Test
    fun appInstallsCrashHandlerOverCrashlytics() {
        var h = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue("default is $h", h is CrashHandler)
        val previous = CrashHandler::class.java.getDeclaredField("previousHandler").apply { isAccessible = true }
        // previousHandler is private, so it is read by reflection. The loop steps through however
        // many CrashHandlers are stacked and stops at the first handler of another type, or at
        // null.
        while (h is CrashHandler) h = previous.get(h) as Thread.UncaughtExceptionHandler?
        assertTrue("below the app's handlers: $h", h?.javaClass?.simpleName == "CrashlyticsUncaughtExceptionHandler")
    }

    @Test
    fun uncaughtExceptionIsHandedOnToThePreviousDefault() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val seen = mutableListOf<Pair<Thread, Throwable>>()
        try {
            Thread.setDefaultUncaughtExceptionHandler { t, e -> seen += t to e }
            // Order matters here: the recording lambda must already be the default when the
            // CrashHandler is constructed. The finally restores the original, so later tests keep
            // the app's chain.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(RuntimeEnvironment.getApplication()))
            val boom = IllegalStateException("boom")
            // join returns only after the dying thread has run the default handler, so seen is
            // complete before the assertions.
            val thread = Thread { throw boom }.apply { start(); join() }
            assertEquals(1, seen.size)
            assertSame(thread, seen[0].first)
            assertSame(boom, seen[0].second)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
