/*
 * Checks that Screen2Activity, built after TestHost.tvDevice(), reaches RESUMED with its
 * player_view and a player tied to the main looper. It also checks that pausing, stopping and
 * destroying the screen releases that player.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.view.View
import androidx.lifecycle.Lifecycle
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Screen2ActivityTest {
    @Test
    fun opensWithItsLayoutAndAPlayer() {
        TestHost.tvDevice()
        val a = Robolectric.buildActivity(Screen2Activity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, a.lifecycle.currentState)
        assertFalse(a.isFinishing)
        assertNotNull(a.findViewById<View>(R.id.player_view))
        // The player's application looper is the main looper, so the player is to be used from the
        // main thread, as this test does.
        assertEquals(a.mainLooper, a.player.applicationLooper)
        a.player.release()
    }

    @Test
    fun leavingTheScreenReleasesItsPlayer() {
        TestHost.tvDevice()
        val screen = Robolectric.buildActivity(Screen2Activity::class.java).setup()
        assertTrue(TestHost.releasedDuring(screen.get().player) { screen.pause().stop().destroy() })
    }
}
