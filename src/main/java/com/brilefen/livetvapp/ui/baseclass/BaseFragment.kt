/*
 * Forwards loader, error, no-internet and observer calls to the hosting activity, which must be a
 * BaseActivity. Otherwise the casts throw, and while detached, activity is null and the cast also
 * fails. When its view is created, it reapplies the white status bar and FLAG_SECURE to the
 * activity's window.
 */
package com.brilefen.livetvapp.ui.baseclass

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

@Suppress("DEPRECATION")
open class BaseFragment : Fragment() {
    /**
     * Uses the activity's single progress dialog, so fragments and their activity share one
     * loader.
     */
    fun showLoader() {
        (activity as BaseActivity).showLoader()
    }

    fun hideLoader() {
        (activity as BaseActivity).hideLoader()
    }
    fun showNoInternetDialog() {
        (activity as BaseActivity).showNoInternetDialog(requireContext())
    }
    private fun showError(msg: String) {
        (activity as BaseActivity).showError(msg)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).statusBarColor()
        // Sets FLAG_SECURE again on the shared activity window each time a fragment view is
        // created.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Observers are bound to the activity's lifecycle, not this fragment's view, so they keep
     * firing after the fragment's view is gone.
     */
    fun setupObserver(viewModel: BaseViewModel) {
        (activity as BaseActivity).setupObserver(viewModel)
    }
    protected fun isAndroidTV(): Boolean {
        // requireContext throws IllegalStateException when the fragment is not attached.
        val packageManager = requireContext().packageManager
        return packageManager.hasSystemFeature("android.software.leanback") || packageManager.hasSystemFeature("android.software.leanback_only")
    }
}
