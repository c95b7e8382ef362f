/*
 * Shows a login form, checks the phone number locally, asks UserViewModel to log in, and on a
 * result saves the user to preferences and opens the TV or mobile main screen. Validation runs as
 * a loop: isValid writes a code into the view model's _validateLiveData, and observeValidation
 * reacts to that code by marking the number field. Overlay events from an OverlayManager are
 * collected in lifecycleScope and handed to OverlayDisplayManager. The binding is usable only
 * between onCreateView and onDestroyView.
 */
package com.brilefen.livetvapp.ui.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.FragmentLoginTvBinding
import com.brilefen.livetvapp.overlay.OverlayDisplayManager
import com.brilefen.livetvapp.overlay.OverlayManager
import com.brilefen.livetvapp.ui.baseclass.BaseFragment
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.ui.main.MainActivity
import com.brilefen.livetvapp.ui.main.MainMobileActivity
import com.brilefen.livetvapp.utils.NetworkUtils
import com.brilefen.livetvapp.utils.PrefUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class LoginFragment : BaseFragment() {
    private var _binding: FragmentLoginTvBinding? = null
   /**
    * Throws if read before onCreateView or after onDestroyView has set _binding back to null.
    */
   private val binding: FragmentLoginTvBinding
       get() = _binding!!
    lateinit var overlayDisplayManager: OverlayDisplayManager
    private lateinit var overlayEventSource: OverlayManager
    /**
     * Created lazily on first access, through a factory given the application and
     * NetworkModule.apiService.
     */
    private val userViewModel: UserViewModel by viewModels {
        BaseViewModelFactory(requireActivity().application, NetworkModule.apiService)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // overlayDisplayManager must exist before setupOverlayListener starts collecting, because
        // every collected event is passed to it.
        overlayEventSource = OverlayManager()
        overlayDisplayManager = OverlayDisplayManager(requireContext(), binding.overlayContainer)
        setupOverlayListener()
        observeValidation()
        // LiveData hands its latest value to a new observer, so a stored false shows the dialog
        // again each time the view is recreated.
        userViewModel.isInternetAvailable.observe(viewLifecycleOwner) { isConnected ->
            if (!isConnected) {
                showNoInternetDialog()
            }
            Log.e("TAG", "onViewCreated: " + isConnected)
        }
        setupObserver(userViewModel)

        binding.loginBtn.setOnClickListener {

            // Connectivity is checked at click time, and login is sent only when online and
            // isValid passes; a failed check is reported through validateLiveData, not here.
            if (NetworkUtils.isInternetAvailable(requireActivity())) {
                if (isValid())
                    userViewModel.login(
                        binding.txNumber.text.toString(),
                        binding.txPassword.text.toString()
                    )
            } else {
                hideLoader()
                Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT)
                    .show()

            }
        }
        // Captured by the loginResult observer below, so it lives as long as that observer.
        var utils = PrefUtils(requireActivity())
        userViewModel.loginResult.observe(viewLifecycleOwner) { user ->
            Log.e("TAG", "onViewCreated: "+user+".")
            // Connectivity is checked again when the result arrives; if offline, nothing is saved
            // and the loader is hidden.
            if (NetworkUtils.isInternetAvailable(requireActivity())) {
                utils.saveData("isLogin", true)
                // If any of these fields is null, toString stores the text "null" rather than
                // skipping the key.
                utils.saveData("subID", user.id.toString())
                utils.saveData("name", user.name.toString())
                utils.saveData("email", user.email.toString())
                utils.saveData("phone", user.phone.toString())

                if (isAndroidTV()) {
                    // Finishing the host removes the login screen from the back stack; the new
                    // activity is still started from the same activity reference.
                    requireActivity().finish()
                    startActivity(Intent(requireActivity(), MainActivity::class.java))

                } else {
                    requireActivity().finish()
                    startActivity(
                        Intent(
                            requireActivity(),
                            MainMobileActivity::class.java
                        )
                    )
                }
                Log.e("TAG", "Name: " + user.name)
            } else {
                hideLoader()
                Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    private fun setupOverlayListener() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an event still in progress when a newer one
            // arrives; collection follows the fragment's lifecycle, not the view's.
            overlayEventSource.overlayEvents.collectLatest { event ->
                overlayDisplayManager.processOverlayEvent(event)
            }
        }
    }

    // ------------------------ Validation --------------------------//

    private fun observeValidation() {
        userViewModel.validateLiveData.observe(viewLifecycleOwner) {
            // Any other value, including one set after a passing check, only clears the field
            // error.
            when (it) {
                "IS_NUMBER_EMPTY" -> {
                    reset()
                    binding.txNumber.requestFocus()
                    binding.txNumber.error = "Please Enter Phone Number"
                }

                "IS_NUMBER_INVALID" -> {
                    reset()
                    binding.txNumber.requestFocus()
                    binding.txNumber.error = "Please Enter Valid Phone Number"
                }



                else -> {
                    reset()
                }
            }
        }
    }

    private fun reset() {
        binding.txNumber.error = null

    }

    private fun isValid(): Boolean {

        // The empty case is tested first so that "" reports IS_NUMBER_EMPTY, while text such as
        // "abc" falls through to the pattern check and reports IS_NUMBER_INVALID.
        if (binding.txNumber.text?.length == 0) {
            // Set on the main thread from the click handler, so observeValidation runs and marks
            // the field before login is skipped.
            userViewModel._validateLiveData.value = "IS_NUMBER_EMPTY"
            return false
        }
        if (!Patterns.PHONE.matcher(binding.txNumber.text.toString()).matches()) {
            userViewModel._validateLiveData.value = "IS_NUMBER_INVALID"
            return false
        }
        return true
    }

    // ------------------------ Validation --------------------------//



    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to stop the old view
        // hierarchy from being held.
        _binding = null
    }
}
