/*
 * Fetches home-screen data from ApiService and exposes each result as LiveData. Each get method
 * runs one ApiService call inside the inherited executeApiCall and posts the response to a private
 * MutableLiveData, which the UI reads through a matching read-only property. The fetches share no
 * state and can be called in any order, and each call replaces the value its observers last saw.
 * postChannelView sends a report straight from viewModelScope and keeps no result.
 */
package com.brilefen.livetvapp.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brilefen.livetvapp.api.ApiResult
import com.brilefen.livetvapp.api.ApiService
import com.brilefen.livetvapp.model.BaseModel
import com.brilefen.livetvapp.model.CategoryModel
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.model.ChannelViewModel
import com.brilefen.livetvapp.model.ClientsModel
import com.brilefen.livetvapp.model.EpgModelItem
import com.brilefen.livetvapp.model.MenuModel
import com.brilefen.livetvapp.model.PlanModel
import com.brilefen.livetvapp.model.SubscriptionModel
import com.brilefen.livetvapp.model.UrlModel
import com.brilefen.livetvapp.ui.baseclass.BaseViewModel

import kotlinx.coroutines.launch

/**
 * ApiService is passed in through the constructor, so tests or the caller choose the
 * implementation.
 */
class HomeViewModel(application: Application, private val apiService: ApiService) : BaseViewModel(application) {

    /**
     * Read All Result
     */
    private val _clientResult = MutableLiveData<List<ClientsModel>?>()
    /**
     * Every holder is typed nullable, so observers must handle a null value as well as a list or
     * model.
     */
    private val _channelsResult = MutableLiveData<List<ChannelModel>?>()
    private val _menusResult = MutableLiveData<List<MenuModel>?>()
    private val _urlResult = MutableLiveData<List<UrlModel>?>()
    private val _subscriptionResult = MutableLiveData<SubscriptionModel?>()
    private val _planResult = MutableLiveData<List<PlanModel>?>()
    private val _categoryResult = MutableLiveData<List<CategoryModel>?>()
    /**
     * Holds the same element type as _channelsResult but is filled only by getSubscriberChannels,
     * so the two lists can differ.
     */
    private val _subscriberChannels = MutableLiveData<List<ChannelModel>?>()
    private val _epgList = MutableLiveData<EpgModelItem?>()
    private val _channelView = MutableLiveData<ApiResult<BaseModel>?>()


    /**
     * Public Live Data Observer
     */
    val channelsResult: LiveData<List<ChannelModel>?> get() = _channelsResult
    /**
     * Each getter returns the mutable holder typed as LiveData, so only this class can change the
     * value.
     */
    val menusResult: LiveData<List<MenuModel>?> get() = _menusResult
    val clientResult: LiveData<List<ClientsModel>?> get() = _clientResult
    val urlResult: LiveData<List<UrlModel>?> get() = _urlResult
    val subscriptionResult: LiveData<SubscriptionModel?> get() = _subscriptionResult
    val planResult: LiveData<List<PlanModel>?> get() = _planResult
    val categoryResult: LiveData<List<CategoryModel>?> get() = _categoryResult
    val subscriberChannels: LiveData<List<ChannelModel>?> get() = _subscriberChannels
    val epgList: LiveData<EpgModelItem?> get() = _epgList
    val channelView: LiveData<ApiResult<BaseModel>?> get() = _channelView


    fun getClient(id: String) {
        executeApiCall {
            val response = apiService.getClient(id)
            // postValue is used because the block may run off the main thread; if two posts land
            // before the main thread runs, observers get only the last one.
            _clientResult.postValue(response)
        }
    }

    fun getMenus() {
        executeApiCall {
            val response = apiService.getMenus()
            _menusResult.postValue(response)
        }
    }

    /**
     * Every call overwrites the same channel list whatever the category, so with overlapping calls
     * the list shows whichever response finished last.
     */
    fun getChannels(category: String) {
        executeApiCall {
            val response = apiService.getChannels(category)
            _channelsResult.postValue(response)
        }
    }

    fun getUrl(clientid: String, channelid: String) {
        executeApiCall {
            val response = apiService.getUrl(clientid, channelid)
            _urlResult.postValue(response)
        }
    }

    fun getSubscription(subNo: String, macNo: String) {
        executeApiCall {
            val response = apiService.getSubscription(subNo, macNo)
            _subscriptionResult.postValue(response)
        }
    }

    fun getPlans(id: String) {
        executeApiCall {
            val response = apiService.getPlan(id)
            _planResult.postValue(response)
        }
    }

    fun getCategory() {
        executeApiCall {
            val response = apiService.getCategory()
            _categoryResult.postValue(response)
        }
    }

    fun getSubscriberChannels(subscriberNo: String, macNo: String) {
        executeApiCall {
            val result = apiService.getSubscriberChannel(subscriberNo, macNo)
            _subscriberChannels.postValue(result)
        }
    }

    /**
     * The EPG holder keeps a single EpgModelItem, not a list, so each call replaces the whole
     * guide for the previous service.
     */
    fun getEPG(serviceID: String) {
        executeApiCall {
            val response = apiService.getEPG(serviceID)
            _epgList.postValue(response)
        }
    }

    fun postChannelView(channelViewModel: ChannelViewModel) {
        // The job is tied to viewModelScope and is cancelled when the ViewModel is cleared; the
        // response is not stored in any LiveData here.
        viewModelScope.launch {
            apiService.postChannelView(channelViewModel)
        }
    }
}
