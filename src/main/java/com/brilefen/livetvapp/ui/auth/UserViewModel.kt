/*
 * Holds the login, hardware-status and app-version results for screens to observe. Each request
 * method calls apiService inside executeApiCall and posts the result into a private
 * MutableLiveData, which is exposed only as read-only LiveData.
 */
package com.brilefen.livetvapp.ui.auth

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brilefen.livetvapp.api.ApiService
import com.brilefen.livetvapp.model.AppVersionModel
import com.brilefen.livetvapp.model.HardwareModel
import com.brilefen.livetvapp.model.UserModel
import com.brilefen.livetvapp.ui.baseclass.BaseViewModel

class UserViewModel(
    application: Application,
   private val apiService: ApiService
) : BaseViewModel(application) {


    /**
     * Only this class writes through _loginResult; callers observe loginResult.
     */
    private val _loginResult = MutableLiveData<UserModel>()
    val loginResult: LiveData<UserModel> = _loginResult

    /**
     * The element list is nullable, so observers of hardwareStatus must handle a null posting.
     */
    private val _hardwareStatus = MutableLiveData<List<HardwareModel>?>()
    val hardwareStatus: LiveData<List<HardwareModel>?> = _hardwareStatus

    private val _appVersion = MutableLiveData<AppVersionModel?>()
    val appVersion: LiveData<AppVersionModel?> = _appVersion

    fun login(phone: String, password: String) {
        executeApiCall {
            val result = apiService.login(phone, password)
            Log.e("TAG", "login: $result", )
            // postValue works from any thread, but if several posts arrive before the main thread
            // runs, observers see only the last.
            _loginResult.postValue(result)
        }
    }

    fun getHardwareStatus(serialNo: String) {
        executeApiCall {
            val result = apiService.getHardwareStatus(serialNo)
            // The result is posted as-is, including null or an empty list.
            _hardwareStatus.postValue(result)
        }
    }

    fun getAppUpdate() {
        executeApiCall {
            val result = apiService.getAppUpdate()
            _appVersion.postValue(result)
        }
    }

}
