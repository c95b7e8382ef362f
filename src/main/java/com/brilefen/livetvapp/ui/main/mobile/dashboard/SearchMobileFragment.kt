/*
 * Inflates the search screen's view binding and gets a DashboardViewModel scoped to this fragment.
 * The binding exists only from onCreateView until onDestroyView clears it, so using binding
 * outside that span throws.
 */
package com.brilefen.livetvapp.ui.main.mobile.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brilefen.livetvapp.databinding.FragmentSearchMobileBinding

class SearchMobileFragment : Fragment() {

    private var _binding: FragmentSearchMobileBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = FragmentSearchMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be freed while the fragment instance
        // lives on.
        _binding = null
    }
}
