/*
 * Shows the authentication screens by inflating a layout that hosts a navigation fragment. It
 * hands that fragment's controller the auth graph, starting at the login screen.
 */
package com.brilefen.livetvapp.ui.auth

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ActivityAuthBinding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity

class AuthActivity : BaseActivity() {

    private lateinit var binding: ActivityAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the layout holds no NavHostFragment under this id.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_auth) as NavHostFragment
        val navController = navHostFragment.navController

        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_auth)
        // The start is set in code before the graph is assigned, so it replaces any start
        // destination declared in the graph file.
        navGraph.setStartDestination(R.id.loginFragment)
        navController.graph = navGraph
    }
}
