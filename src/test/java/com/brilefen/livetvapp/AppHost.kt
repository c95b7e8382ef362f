/*
 * Runs the app under Robolectric as a session to watch, not to assert on. A stack of
 * ActivityControllers mirrors the activities the app starts and finishes, driven by the polling
 * loop in run. Each poll launches newly started in-app activities, backgrounds the previous top,
 * destroys finished screens and resumes the new top. It then prints new toasts and the visible
 * texts of the top screen and its dialogs whenever they differ from the last print. stopped
 * records which controllers are paused and stopped, so none is stopped or resumed twice.
 */
package com.brilefen.livetvapp

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's host for a person to watch it run: an Android TV box (960x540 dp television screen,
 * leanback on, online) that launches StartActivity, keeps the main looper running in real time,
 * follows the app from screen to screen and prints the visible texts, dialogs and toasts whenever
 * they change.
 * Not a test: surefire only runs it when asked (`-Dtest=AppHost`, see README).
 *   -Dapp.seconds=N   stop after N seconds (default: run until stopped)
 *   -Dapp.png=FILE    also write the current screen to FILE as PNG (with -Drobolectric.graphicsMode=NATIVE)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppHost {
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    private var printedToasts = 0
    private var lastScreen = ""
    private val started = System.currentTimeMillis()

    @Test
    fun run() {
        TestHost.tvDevice()
        launch(Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java))
        val seconds = System.getProperty("app.seconds")?.toLong() ?: Long.MAX_VALUE / 1000
        val end = started + seconds * 1000
        TestHost.waitUntil(end - started + 1_000, "the end of the run") {
            followStartedActivities()
            printChanges()
            System.currentTimeMillis() >= end
        }
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // The screen below is paused and stopped before the new one is set up, as a real launch
        // would leave it.
        screens.lastOrNull()?.let(::background)
        screens += Robolectric.buildActivity(type, intent).setup()
    }

    private fun background(screen: ActivityController<out Activity>) {
        // stopped.add returns false for a screen that is already stopped, so pause and stop are
        // issued only once.
        if (stopped.add(screen)) screen.pause().stop()
    }

    private fun followStartedActivities() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Drains every start request queued since the last poll; only intents for this package
            // become screens, and the rest are just printed.
            val intent = application.nextStartedActivity ?: break
            if (intent.component?.packageName == RuntimeEnvironment.getApplication().packageName) launch(intent)
            else say("started outside the app: $intent")
        }
        // Iterates over a filtered copy, so removing from screens inside the loop is allowed;
        // finished screens are stopped if still running, destroyed and dropped from stopped.
        for (screen in screens.filter { it.get().isFinishing }) {
            screens.remove(screen)
            background(screen)
            screen.destroy()
            stopped.remove(screen)
        }
        // The top restarts only if it was stopped; a top that is still resumed makes remove return
        // false and is left alone.
        screens.lastOrNull()?.takeIf { stopped.remove(it) }?.start()?.resume()
    }

    private fun printChanges() {
        // Only the latest toast is printed, even if several appeared since the last poll; the
        // count keeps one toast from printing twice.
        if (ShadowToast.shownToastCount() > printedToasts) {
            printedToasts = ShadowToast.shownToastCount()
            say("toast: " + ShadowToast.getTextOfLatestToast())
        }
        val activity = screens.lastOrNull()?.get() ?: return
        val screen = buildString {
            append("screen ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
            for (dialog in ShadowDialog.getShownDialogs().filter(Dialog::isShowing)) {
                append("\n  dialog: ")
                if (dialog is AlertDialog) append("${shadowOf(dialog).title} | ${shadowOf(dialog).message} | ")
                append(texts(dialog.window!!.decorView))
            }
        }
        // Printing happens only on change, so an idle screen prints once, and the PNG is written
        // together with it.
        if (screen == lastScreen) return
        lastScreen = screen
        say(screen)
        System.getProperty("app.png")?.let { writePng(activity.window.decorView, File(it)) }
    }

    /**
     * Walks the view tree depth first and skips views that are not shown and blank texts; a shown
     * layout holding texts "A" and "" yields [A].
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun writePng(view: View, file: File) {
        // A view not yet laid out has zero size, which createBitmap rejects, so nothing is
        // written.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun say(line: String) {
        // Prefixes the seconds since construction: 3200 ms prints as "[    3.2s]".
        println(String.format("[%7.1fs] %s", (System.currentTimeMillis() - started) / 1000.0, line))
    }
}
