/*
 * Checks Screen1Activity's channel side list against the channel data held by the StandIns server.
 * The first test edits that data before the activity starts, waits for the NavAdapter, and checks
 * the order of the names. It then lays the RecyclerView out so rows have views and clicks rows to
 * see the player switch URL. The second test checks that the player is released when the screen
 * goes through pause, stop and destroy.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.net.Uri
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIns

/** The channel side list, in display order; a click plays that channel. */
@RunWith(RobolectricTestRunner::class)
class Screen1ActivityTest {
    private lateinit var server: StandIns

    @Before
    fun setUp() {
        server = TestHost.startStandIns()
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun sideListFollowsDisplayOrderAndAClickPlaysThatChannel() {
        // Movie Max (last by id, list place and LCN) is put first in display order.
        server.data().getAsJsonArray("channels")[4].asJsonObject.addProperty("displayOrder", 0)
        // Built after the edit, so the GetChannels answer it receives already has Movie Max at
        // displayOrder 0.
        val a = Robolectric.buildActivity(Screen1Activity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.side_list)
        TestHost.waitUntil(15_000, "the side list") { list.adapter is NavAdapter }
        // The request goes out with an empty category parameter.
        assertTrue(server.requests().contains("GET /api/Channels/GetChannels?category="))
        assertEquals(listOf("Movie Max", "City News 24", "Sports Arena", "Family Hub", "Cricket Live"),
            (list.adapter as NavAdapter).items.map { it.name })

        // Rows have views only after measure and layout; a 400x1200 pass gives rows 0 and 3 views
        // that can be clicked.
        list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 1200)
        for ((row, path) in listOf(0 to "moviemax", 3 to "familyhub")) {
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            // The player's item has changed by the time the click returns, so no wait is needed.
            assertEquals(Uri.parse("http://127.0.0.1:8081/live/$path/manifest.mpd"), a.player.currentMediaItem?.localConfiguration?.uri)
        }
        a.player.release()
    }

    @Test
    fun leavingTheScreenReleasesItsPlayer() {
        val screen = Robolectric.buildActivity(Screen1Activity::class.java).setup()
        assertTrue(TestHost.releasedDuring(screen.get().player) { screen.pause().stop().destroy() })
    }
}
