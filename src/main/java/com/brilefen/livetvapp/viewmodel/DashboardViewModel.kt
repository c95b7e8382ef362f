/*
 * Loads categories, subscriber channels and per-category channels from ApiService inside
 * executeApiCall, and publishes each list on its own LiveData for observers. The three loaders
 * share no state and may run in any order; each call replaces its list.
 */
package com.brilefen.livetvapp.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brilefen.livetvapp.api.ApiService
import com.brilefen.livetvapp.model.CategoryModel
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.ui.baseclass.BaseViewModel

class DashboardViewModel(application: Application, private val apiService: ApiService) :
    BaseViewModel(application) {

    /**
     * Only this class writes here; observers get the read-only categoryResult view.
     */
    private val _categoryResult = MutableLiveData<List<CategoryModel>>()
    val categoryResult: LiveData<List<CategoryModel>> = _categoryResult

    private val _subscriberChannels = MutableLiveData<List<ChannelModel>>()
    val subscriberChannels: LiveData<List<ChannelModel>> = _subscriberChannels

    private val _channelsResult = MutableLiveData<List<ChannelModel>>()
    val channelsResult: LiveData<List<ChannelModel>> = _channelsResult

    fun getCategory(){
        executeApiCall {
            val list = apiService.getCategory()
            // postValue works off the main thread, and back-to-back posts deliver only the latest
            // list.
            _categoryResult.postValue(list)
        }
    }

    // Renamed on the JVM to avoid clashing with the subscriberChannels property getter
    @JvmName("loadSubscriberChannels")
    fun getSubscriberChannels(){
        executeApiCall {
            val list = apiService.getSubscriberChannel("b", "b2")
            _subscriberChannels.postValue(list)
        }
    }

    fun getChannels(category: String){
        executeApiCall {
            // The category string is passed to the API unchanged.
            val list = apiService.getChannels(category)
            _channelsResult.postValue(list)
        }
    }

}
