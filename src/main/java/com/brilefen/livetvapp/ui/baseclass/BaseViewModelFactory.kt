/*
 * Builds the ViewModels that take an Application and an ApiService, handing the same two instances
 * held by the factory to whichever class ViewModelProvider requests.
 */
package com.brilefen.livetvapp.ui.baseclass

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brilefen.livetvapp.api.ApiService
import com.brilefen.livetvapp.ui.auth.UserViewModel
import com.brilefen.livetvapp.viewmodel.DashboardViewModel
import com.brilefen.livetvapp.viewmodel.HomeViewModel

class BaseViewModelFactory(
    private val application: Application,
    private val apiService: ApiService
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Checks run top to bottom and the first class assignable from modelClass wins; the
        // unchecked cast matches the branch just tested, and any other class throws
        // IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(UserViewModel::class.java) -> {
                UserViewModel(application, apiService) as T
            }
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                HomeViewModel(application, apiService) as T
            }
            modelClass.isAssignableFrom(DashboardViewModel::class.java) -> {
                DashboardViewModel(application, apiService) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
