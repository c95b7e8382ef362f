/*
 * Holds fixed placeholder text and exposes it read-only as LiveData, keeping the mutable backing
 * field private.
 */
package com.brilefen.livetvapp.ui.main.mobile.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
