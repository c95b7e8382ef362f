/*
 * Opens AuthActivity or AuthMobileActivity under Robolectric, fills the login fields and clicks
 * login against the StandIns server. It then checks the input and connection checks that come
 * before any request, the saved preferences, the next screen, and the overlays the screen adds on
 * its own timer. open() also asserts that the navigation host starts on LoginFragment, and login()
 * runs the main looper once, so the click's posted work is done before a test reads results.
 */
package com.brilefen.livetvapp.ui.auth

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.mobile_ui.auth.AuthMobileActivity
import com.brilefen.livetvapp.mobile_ui.auth.LoginMobileFragment
import com.brilefen.livetvapp.ui.main.MainActivity
import com.brilefen.livetvapp.ui.main.MainMobileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIns

/** LoginFragment, hosted by AuthActivity (TV) and AuthMobileActivity (phone) through nav_graph_auth. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandIns

    @Before
    fun setUp() {
        server = TestHost.startStandIns()
    }

    @After
    fun tearDown() = server.close()

    private fun <T : FragmentActivity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also {
        val host = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_auth)!!
        // The navigation host must hold exactly one child, the login fragment.
        assertTrue(host.childFragmentManager.fragments.single() is LoginFragment)
    }

    private fun login(a: Activity, phone: String, password: String) {
        a.findViewById<EditText>(R.id.tx_number).setText(phone)
        a.findViewById<EditText>(R.id.tx_password).setText(password)
        a.findViewById<View>(R.id.login_btn).performClick()
        TestHost.runFor(0)
    }

    private fun waitFor(what: String, cond: () -> Boolean) = TestHost.waitUntil(15_000, what, cond)
    /**
     * peek leaves the intent in place, so repeated checks see the same one.
     */
    private fun started(): String? = shadowOf(app).peekNextStartedActivity()?.component?.className

    @Test
    fun rightPasswordSavesTheUserAndOpensThePlayer() {
        val a = open(AuthActivity::class.java)
        login(a, "9876543210", "asha@123")
        waitFor("the next screen") { started() != null }
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(a.isFinishing)
        val p = app.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
        // A successful login sets isLogin and stores the user's fields from the server's answer.
        assertTrue(p.getBoolean("isLogin", false))
        assertEquals(listOf("1", "Asha Rao", "asha.rao@example.com", "9876543210"),
            listOf("subID", "name", "email", "phone").map { p.getString(it, null) })
    }

    @Test
    fun phoneAndConnectionAreCheckedBeforeAnyRequest() {
        val a = open(AuthActivity::class.java)
        val number = a.findViewById<EditText>(R.id.tx_number)
        // An empty phone field is caught first, then a number that is not valid, each shown as the
        // field's error.
        login(a, "", "asha@123")
        assertEquals("Please Enter Phone Number", number.error?.toString())
        login(a, "call me", "asha@123")
        assertEquals("Please Enter Valid Phone Number", number.error?.toString())
        // The connection is checked only once the phone passes; going offline must stop the
        // request.
        TestHost.setOnline(false)
        login(a, "9876543210", "asha@123")
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
        TestHost.runFor(500)
        // No Login request reached the server in any of the three attempts.
        assertTrue(server.requests().none { it.contains("Login") })
        assertEquals(null, started())
    }

    /** On a phone: the server's refusal in a Snackbar, then the right password opens the mobile home. */
    @Test
    fun onAPhoneARefusalShowsTheServersMessageAndLoginOpensMobileHome() {
        // No leanback feature: the app runs as on a phone.
        TestHost.tvDevice(false)
        val a = open(AuthMobileActivity::class.java)
        login(a, "9876543210", "wrong")
        waitFor("the snackbar") {
            // The Snackbar's text view is found by Material's id in the window's view tree.
            a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() ==
                "Invalid phone number or password"
        }
        assertEquals(null, started())
        login(a, "9123456780", "vikram@123")
        waitFor("the next screen") { started() != null }
        assertEquals(MainMobileActivity::class.java.name, started())
        assertEquals("Vikram Singh", app.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getString("name", null))
    }

    /** A login screen whose view is made again (detached, attached) opens the next screen once; also the phone's LoginMobileFragment. */
    @Test
    fun loginAfterTheViewIsMadeAgainOpensTheNextScreenOnce() {
        for (mobile in listOf(false, true)) {
            val a = open(AuthActivity::class.java)
            // For the phone case the navigation host itself is replaced by a LoginMobileFragment,
            // which then sits directly in the activity's fragment manager.
            val fm = if (mobile) a.supportFragmentManager.also {
                it.beginTransaction().replace(R.id.nav_host_fragment_auth, LoginMobileFragment()).commitNow()
            } else a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_auth)!!.childFragmentManager
            val f = fm.fragments.single()
            // Detach and attach destroy the fragment's view and create it again while the fragment
            // stays.
            fm.beginTransaction().detach(f).commitNow()
            fm.beginTransaction().attach(f).commitNow()
            login(a, "9876543210", "asha@123")
            waitFor("the next screen") { started() != null }
            TestHost.runFor(300)
            // Takes the first started screen; a second launch would be left behind and fail the
            // check below.
            shadowOf(app).nextStartedActivity
            assertEquals("mobile: $mobile", null, started())
        }
    }

    @Test
    fun simulatedOverlaysAppearAfterThreeSecondsAndLeaveAfterTheirDuration() {
        val box = open(AuthActivity::class.java).findViewById<FrameLayout>(R.id.overlay_container)
        val t0 = System.currentTimeMillis()
        waitFor("an overlay") { box.childCount > 0 }
        val shownAt = System.currentTimeMillis()
        // Allows 500 ms of slack below the three seconds, for the looper passes and the time taken
        // before t0.
        assertTrue("${shownAt - t0} ms", shownAt - t0 >= 2_500)
        val first = box.getChildAt(0)
        val text = first.findViewById<TextView>(R.id.overlay_text).text.toString()
        // The text is one of four titles followed by a number.
        assertTrue(text, Regex("(Live Poll!|Special Offer!|Did you know\\?|Fact of the Day!) #\\d+").matches(text))
        waitFor("the overlay to leave") { first.parent == null }
        val stayed = System.currentTimeMillis() - shownAt
        // The overlay must leave between 4 and 12 seconds after it showed.
        assertTrue("$stayed ms", stayed in 4_000..12_000)
    }
}
