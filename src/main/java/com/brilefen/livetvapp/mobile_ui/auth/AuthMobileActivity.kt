/*
 * Hosts the authentication flow: it inflates its layout, finds the navigation host fragment and
 * installs the auth navigation graph with the login screen as its start.
 */
package com.brilefen.livetvapp.mobile_ui.auth

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ActivityAuthMobileBinding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity

class AuthMobileActivity : BaseActivity() {
    private lateinit var binding: ActivityAuthMobileBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthMobileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_auth) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_auth)
        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to its start at once.
        navGraph.setStartDestination(R.id.loginFragment)
        navController.graph = navGraph
    }
}
