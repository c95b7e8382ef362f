/*
 * Shows the device's Android ID and asks the backend for the hardware status of that ID, showing a
 * toast for each returned entry whose message is "success". It also reacts to the view model's
 * connectivity flag and hands the view model to setupObserver.
 */
package com.brilefen.livetvapp.ui.auth

import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.activity.viewModels
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.ActivityVerificationBinding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory

class VerificationActivity : BaseActivity() {

    lateinit var binding: ActivityVerificationBinding
   /**
    * The view model is scoped to this activity and survives configuration changes, so the factory
    * runs only when no instance exists yet.
    */
   private val userViewModel: UserViewModel by viewModels {
       BaseViewModelFactory(application,NetworkModule.apiService)
   }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After enableEdgeToEdge, this padding keeps the content of the main view clear of the
        // system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // ANDROID_ID is the value sent as serialNo below.
        binding.deviceID.setText(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        Log.e("TAG", "onCreate: ${binding.deviceID.text}", )
        userViewModel.isInternetAvailable.observe(this,){
            Log.e("TAG", "isInternetAvailable: $it", )
            // A false value calls showNoInternetDialog.
            if(!it){
                showNoInternetDialog(this)
            }else{
                Toast.makeText(this, "Check you Internet Connection", Toast.LENGTH_SHORT).show()
            }

        }
        setupObserver(userViewModel)

        // The ID is read back from the field, so it is exactly the value set above.
        userViewModel.getHardwareStatus(binding.deviceID.text.toString())

        // The request is made before this observer is attached, but LiveData hands a new observer
        // its latest value, so a result posted earlier is not lost.
        userViewModel.hardwareStatus.observe(this){ list ->
            list?.forEach {
                Log.e("TAG", "onCreate: $list", )
                // The comparison is case-sensitive, and each matching entry shows its own toast.
                if(it.message.equals("success")){
                    Toast.makeText(this@VerificationActivity, "Verify", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

}
