/*
 * Returns the activity's ViewModelStore on each call, so ViewModels are scoped to that activity.
 */
package com.brilefen.livetvapp.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
