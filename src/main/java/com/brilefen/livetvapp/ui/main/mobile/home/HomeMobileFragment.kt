/*
 * Shows a two-column grid of the category adapter's rows and asks the home view model for menus
 * and categories, logging each result as it arrives. The binding exists only between onCreateView
 * and onDestroyView, so it must not be read outside that window. The grid is set up in
 * onViewCreated before the API calls are made.
 */
package com.brilefen.livetvapp.ui.main.mobile.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.FragmentHomeMobileBinding
import com.brilefen.livetvapp.ui.baseclass.BaseFragment
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.viewmodel.HomeViewModel

class HomeMobileFragment : BaseFragment() {

    private var _binding: FragmentHomeMobileBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    private val homeViewModel: HomeViewModel by viewModels {
        // The viewModels lambda runs on first access of homeViewModel, so requireActivity is only
        // called once the fragment is attached.
        BaseViewModelFactory(requireActivity().application, NetworkModule.apiService)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver(homeViewModel)

        binding.listCategory.layoutManager = GridLayoutManager(requireContext(),2)

        binding.listCategory.adapter = CategoryAdapter()

        callApiData()
    }

    private fun callApiData() {
        homeViewModel.getMenus()
        // Observers are bound to the view's lifecycle, so they end with this fragment's view.
        homeViewModel.menusResult.observe(viewLifecycleOwner) {
            Log.e("TAG", "callApiData: $it")
        }

        homeViewModel.getCategory()
        homeViewModel.categoryResult.observe(viewLifecycleOwner) {
            Log.e("TAG", "callApiData: $it")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
