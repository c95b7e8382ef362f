/*
 * Drives MainMobileActivity's bottom navigation through its NavHostFragment and
 * BottomNavigationView. The screen starts on the home destination, then each tab is selected in
 * turn and the current destination, the selected item and the shown fragment type are checked to
 * agree. The StandIns server is started with tv = false. homeRequests counts its menu and category
 * requests to show that Home fetches both each time it is shown.
 */
package com.brilefen.livetvapp.ui.main

import androidx.navigation.fragment.NavHostFragment
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.ui.main.mobile.dashboard.SearchMobileFragment
import com.brilefen.livetvapp.ui.main.mobile.home.HomeMobileFragment
import com.brilefen.livetvapp.ui.main.mobile.notifications.SettingsMobileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIns

/** The phone's bottom tabs switch destinations; Home asks for menus and categories. */
@RunWith(RobolectricTestRunner::class)
class MainMobileActivityTest {
    private lateinit var server: StandIns

    @Before
    fun setUp() {
        server = TestHost.startStandIns(tv = false)
    }

    @After
    fun tearDown() = server.close()

    private fun homeRequests(n: Int) = TestHost.waitUntil(15_000, "$n x menus and categories") {
        // Both paths must be counted exactly n times, so an extra fetch times the wait out just as
        // a missing one does.
        listOf("GET /api/Menus/GetMenus", "GET /api/Categories/GetCategory").all { r -> server.requests().count { it == r } == n }
    }

    @Test
    fun bottomTabsSwitchDestinationsAndHomeAsksForItsData() {
        val a = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_mobile) as NavHostFragment
        val tabs = a.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(R.id.homeMobileFragment, host.navController.currentDestination?.id)
        homeRequests(1)
        // mapOf keeps insertion order, so the tabs go Search, Settings, then back to Home, which
        // triggers Home's second fetch.
        val shown = mapOf(R.id.searchMobileFragment to SearchMobileFragment::class.java,
            R.id.settingMobileFragment to SettingsMobileFragment::class.java, R.id.homeMobileFragment to HomeMobileFragment::class.java)
        for ((tab, type) in shown) {
            tabs.selectedItemId = tab
            TestHost.runFor(0)
            assertEquals(tab, host.navController.currentDestination?.id)
            assertEquals(tab, tabs.selectedItemId)
            // primaryNavigationFragment is the fragment the NavHostFragment shows for the current
            // destination.
            assertEquals(type, host.childFragmentManager.primaryNavigationFragment?.javaClass)
        }
        // Two of each are expected: the opening fetch and the one from returning to Home.
        homeRequests(2)
    }
}
