/*
 * Publishes whether the device has internet as a Boolean LiveData. The answer always comes from
 * NetworkUtils rather than from the callback's Network argument. The system callback is held only
 * while an observer is active: it is registered in onActive and released in onInactive.
 */
package com.brilefen.livetvapp.api

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import com.brilefen.livetvapp.utils.NetworkUtils

/**
 * Connectivity as LiveData: the current state as soon as it is observed, then every change.
 */
class NetworkLiveData(private val application: Application) : LiveData<Boolean>() {
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update()
        override fun onLost(network: Network) = update()
    }

    private fun update() {
        val available = NetworkUtils.isInternetAvailable(application)
        // Callbacks arrive off the main thread, hence postValue; an unchanged answer is dropped,
        // so observers see only transitions.
        if (value != available) postValue(available)
    }

    override fun onActive() {
        value = NetworkUtils.isInternetAvailable(application)
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
