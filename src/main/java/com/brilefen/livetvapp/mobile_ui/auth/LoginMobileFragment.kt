/*
 * Shows the phone-number and password login form and passes valid input to UserViewModel. A login
 * click checks connectivity first. Then isValid writes an error code into the view model's
 * validation LiveData, which observeValidation turns into a field error, so only input that passes
 * reaches login. The loginResult observer saves the returned user details and a login flag in
 * PrefUtils, then finishes the host activity and opens MainActivity.
 */
package com.brilefen.livetvapp.mobile_ui.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.FragmentLoginMobileBinding
import com.brilefen.livetvapp.ui.auth.UserViewModel
import com.brilefen.livetvapp.ui.baseclass.BaseFragment
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.ui.main.MainActivity
import com.brilefen.livetvapp.utils.NetworkUtils
import com.brilefen.livetvapp.utils.PrefUtils

class LoginMobileFragment : BaseFragment() {

    private var _binding: FragmentLoginMobileBinding? = null
    /**
     * Non-null access to the binding; it throws if read before onCreateView or after onDestroyView
     * clears _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and created on first access; the factory receives the application
     * and the shared API service.
     */
    private val userViewModel: UserViewModel by viewModels {
        BaseViewModelFactory(
            requireActivity().application,
            NetworkModule.apiService
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentLoginMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeValidation()

        // The dialog is shown only when the value is false; a true value is just logged.
        userViewModel.isInternetAvailable.observe(viewLifecycleOwner) {
            if (!it) {
                showNoInternetDialog()
            }
            Log.e("TAG", "onViewCreated: ${it}")
        }

        setupObserver(userViewModel)
        binding.loginBtn.setOnClickListener {
            // Connectivity is checked before validation, so with no network the number field gets
            // no error and no request is sent.
            if (NetworkUtils.isInternetAvailable(requireActivity())) {
                if (isValid()) {
                    userViewModel.login(
                        binding.txNumber.text.toString(),
                        binding.txPassword.text.toString()
                    )
                }
            } else {
                hideLoader()
                Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        val prefUtils = PrefUtils(requireActivity())

        // Connectivity is checked again when a result arrives; if it has dropped, nothing is saved
        // and the user stays on this screen.
        userViewModel.loginResult.observe(viewLifecycleOwner) {
            Log.e("TAG","onViewCreated: ${it}.")
            if (NetworkUtils.isInternetAvailable(requireActivity())) {
                prefUtils.saveData("isLogin", true)
                prefUtils.saveData("subID", it.id.toString())
                prefUtils.saveData("name", it.name.toString())
                prefUtils.saveData("email", it.email.toString())
                prefUtils.saveData("phone", it.phone.toString())

                if (isAndroidTV()) {
                    requireActivity().finish()
                    startActivity(
                        Intent(
                            requireActivity(), com.brilefen.livetvapp.ui.main.MainActivity::class.java
                        )
                    )
                } else {
                    requireActivity().finish()
                    startActivity(
                        Intent(requireActivity(), MainActivity::class.java)
                    )
                }
                Log.e("TAG", "Name: ${it.name}")
            } else {
                hideLoader()
                Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun observeValidation() {
        // Any value other than the two known codes only clears the error on the number field.
        userViewModel.validateLiveData.observe(viewLifecycleOwner) {
            if (it == "IS_NUMBER_EMPTY") {
                reset()
                binding.txNumber.requestFocus()
                binding.txNumber.error = "Please Enter Phone Number"
            } else if (it == "IS_NUMBER_INVALID") {
                reset()
                binding.txNumber.requestFocus()
                binding.txNumber.error = "Please Enter Valid Phone Number"
            } else {
                reset()
            }
        }
    }

    private fun reset() {
        binding.txNumber.error = null
    }

    /**
     * Example: empty text posts IS_NUMBER_EMPTY and returns false; "abc" fails Patterns.PHONE, so
     * it posts IS_NUMBER_INVALID; "+1 555 0100" matches and returns true. Setting the value
     * notifies the active observer at once, so the error is shown before this returns.
     */
    private fun isValid(): Boolean {
        if (binding.txNumber.text?.length == 0) {
            userViewModel._validateLiveData.value = "IS_NUMBER_EMPTY"
            return false
        } else if (!Patterns.PHONE.matcher(binding.txNumber.text.toString()).matches()) {
            userViewModel._validateLiveData.value = "IS_NUMBER_INVALID"
            return false
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view; binding must not be
        // read after this.
        _binding = null
    }
}
