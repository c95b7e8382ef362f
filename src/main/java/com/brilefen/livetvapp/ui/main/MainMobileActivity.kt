/*
 * Hosts the mobile screens by inflating the layout, finding the NavHostFragment and linking the
 * bottom navigation bar to its NavController. onCreate must set the content view before
 * setUpFragmentView runs, because the host fragment is looked up by id in that layout. A tap on
 * the bottom bar navigates with single-top options that first pop the chosen destination. The up
 * button goes through NavigationUI with the three top-level destinations.
 */
package com.brilefen.livetvapp.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ActivityMainMobileBinding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainMobileActivity : BaseActivity() {

    private lateinit var binding: ActivityMainMobileBinding
    private var navController: NavController? = null
    private var configuration: AppBarConfiguration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainMobileBinding.inflate(layoutInflater)
        setContentView(binding.root)

       setUpFragmentView()

    }

    private fun setUpFragmentView() {
        // checkNotNull throws at once if the layout has no host fragment with this id.
        val navHostFragment = checkNotNull(supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_mobile) as NavHostFragment?)
        navController = navHostFragment.navController

        // Define top-level destinations for the app bar configuration
        configuration = AppBarConfiguration.Builder(
            R.id.homeMobileFragment,
            R.id.searchMobileFragment,
            R.id.settingMobileFragment
        ).build()


        val bottomNav: BottomNavigationView = binding.bottomNavigationView
        NavigationUI.setupWithNavController(bottomNav, navController!!)

        // Set after setupWithNavController, this listener replaces the one that call installed, so
        // each tap navigates with the options below.
        binding.bottomNavigationView.setOnItemSelectedListener {
            val navOptions = when (it.itemId) {
                R.id.homeMobileFragment -> NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.homeMobileFragment, true)
                    .build()
                R.id.searchMobileFragment -> NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.searchMobileFragment, true)
                    .build()
                R.id.settingMobileFragment -> NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.settingMobileFragment, true)
                    .build()
                else -> null
            }
            // Example: tapping search while search is on the back stack pops it, inclusive, and
            // launches it again single-top, leaving one copy. An id outside the three cases gives
            // null, and nothing happens.
            navOptions?.let { options -> navController!!.navigate(it.itemId, null, options) }
            // Returning false leaves the highlight to the destination listener that
            // setupWithNavController added.
            false
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is skipped on the three top-level destinations and falls back to the
        // default. Both fields must already be set by onCreate.
        return NavigationUI.navigateUp(navController!!, configuration!!) || super.onSupportNavigateUp()
    }

}
