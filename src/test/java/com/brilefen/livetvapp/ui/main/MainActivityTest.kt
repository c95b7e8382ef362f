/*
 * Checks MainActivity, the player screen. Each test opens it with an intent whose extras name the
 * channel, reads the Media3 player's current media item, and where needed waits on the StandIns
 * server for the subscriber's channel list. setUp writes the subscriber and MAC numbers into
 * pref_app before any activity starts, since the channel request is built from them. Every test
 * releases the player at its end.
 */
package com.brilefen.livetvapp.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIns

/** The player screen plays the channel it is given and loads the saved subscriber's channels. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandIns

    @Before
    fun setUp() {
        server = TestHost.startStandIns()
        // commit() writes synchronously, so the values are stored before the activity reads them.
        app.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit()
            .putString("subscriberNo", "SUB1001").putString("macNo", "BOX1").commit()
    }

    @After
    fun tearDown() = server.close()

    private fun open(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun playsTheGivenChannelAndAsksForTheSubscribersChannels() {
        val url = "http://127.0.0.1:8081/live/arena/manifest.mpd"
        val a = open(Intent(app, MainActivity::class.java).putExtra("channelURL", url).putExtra("lcnNo", 201))
        assertEquals(Uri.parse(url), a.player.currentMediaItem?.localConfiguration?.uri)
        // runCatching turns a failed read of channelList, before it is set, into false, so the
        // wait keeps polling instead of throwing.
        TestHost.waitUntil(15_000, "the subscriber's channels") { runCatching { a.channelList.size == 5 }.getOrDefault(false) }
        // Exactly one such request is expected: its query carries SUB1001 and BOX1 from the
        // preferences, and no second fetch was made.
        assertEquals(1, server.requests().count { it == "GET /api/Channels/GetSubscriberChannel?subscriberNo=SUB1001&macNo=BOX1" })
        a.player.release()
    }

    /** Login opens this screen with no channel: nothing may be handed to the player then. */
    @Test
    fun withoutAChannelNothingIsQueued() {
        val a = open(Intent(app, MainActivity::class.java))
        assertNull(a.player.currentMediaItem)
        a.player.release()
    }

    /** Going to the background and coming back keeps the player, which plays on. */
    @Test
    fun comingBackFromTheBackgroundPlaysOn() {
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("channelURL", "http://127.0.0.1:8081/live/arena/manifest.mpd")).setup()
        // releasedDuring is true if the player was released while the lambda ran. A full
        // pause-to-resume round must leave the player unreleased.
        assertFalse(TestHost.releasedDuring(screen.get().player) { screen.pause().stop().restart().start().resume() })
        assertTrue(screen.get().player.playWhenReady)
        screen.get().player.release()
    }

    /** A channel in the subscriber's plan plays the URL the server gives for it; one outside the plan is refused. */
    @Test
    fun aChannelInThePlanPlaysItsUrlAndOneOutsideIsRefused() {
        val a = open(Intent(app, MainActivity::class.java))
        TestHost.waitUntil(15_000, "the subscriber's channels") { runCatching { a.channelList.size == 5 }.getOrDefault(false) }
        val planTx = a.findViewById<TextView>(R.id.plan_tx)
        // getChannelUrls is called directly, as picking a channel would call it.
        a.getChannelUrls(a.channelList[0]) // City News 24, in SUB1001's plan
        // The plan notice stays hidden for a channel that is in the plan.
        assertEquals(View.GONE, planTx.visibility)
        // The URL arrives from the server after the call returns, so the player's item is awaited
        // rather than read at once.
        TestHost.waitUntil(15_000, "the channel's URL played") {
            a.player.currentMediaItem?.localConfiguration?.uri == Uri.parse("http://127.0.0.1:8081/live/citynews/manifest.mpd")
        }
        a.getChannelUrls(a.channelList[3]) // Cricket Live, outside it
        // A channel outside the plan shows the notice at once, with the channel's name first.
        assertEquals(View.VISIBLE, planTx.visibility)
        assertTrue(planTx.text.startsWith("Cricket Live is not in your Plan"))
        a.player.release()
    }
}
