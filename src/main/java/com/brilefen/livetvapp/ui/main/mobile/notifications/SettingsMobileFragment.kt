/*
 * Inflates the settings layout through view binding and clears the binding when the view is
 * destroyed, so the fragment keeps no view references past onDestroyView.
 */
package com.brilefen.livetvapp.ui.main.mobile.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brilefen.livetvapp.databinding.FragmentSettingsMobileBinding

class SettingsMobileFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding while this is null throws
     * from the !! operator.
     */
    private var _binding: FragmentSettingsMobileBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same NotificationsViewModel instance is returned across
        // configuration changes.
        val notificationsViewModel =
            ViewModelProvider(this).get(NotificationsViewModel::class.java)

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so keeping the binding
        // would hold the old view tree.
        _binding = null
    }
}
