/*
 * Drives VerificationActivity against the StandIns server. Each test seeds a device record for the
 * ANDROID_ID written in setUp, opens the screen, and waits until UserViewModel's hardwareStatus
 * holds an answer. It then checks whether the "Verify" toast appeared. setUp must run before the
 * activity is built, because the lookup is made with that ID.
 */
package com.brilefen.livetvapp.ui.auth

import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.brilefen.livetvapp.TestHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandIns

/** Device verification: the box's ANDROID_ID is looked up; "Verify" only when the server answers "success". */
@RunWith(RobolectricTestRunner::class)
class VerificationActivityTest {
    private lateinit var server: StandIns

    @Before
    fun setUp() {
        server = TestHost.startStandIns()
        // The activity sends this ID as serialNo, so it must match the device key that verify
        // passes to putDevice.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "tvbox42")
    }

    @After
    fun tearDown() = server.close()

    /** Opens the screen and waits until the answer has reached its observers. */
    private fun verify(message: String) {
        server.putDevice("tvbox42", "Active", "SUB1001", message)
        val a = Robolectric.buildActivity(VerificationActivity::class.java).setup().get()
        // ViewModelProvider(a) reads the activity's own ViewModel store, so it returns the
        // instance the activity created under the default key.
        val answer = ViewModelProvider(a)[UserViewModel::class.java].hardwareStatus
        TestHost.waitUntil(15_000, "the answer") { answer.value != null }
        assertTrue(server.requests().contains("GET /api/Hardware/GetHardwareStatus?serialNo=tvbox42"))
    }

    @Test
    fun successfulLookupToastsVerify() {
        verify("success")
        assertTrue(ShadowToast.showedToast("Verify"))
    }

    @Test
    fun anyOtherAnswerDoesNotVerify() {
        verify("Welcome, Asha")
        assertFalse(ShadowToast.showedToast("Verify"))
    }
}
