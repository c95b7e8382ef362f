/*
 * Returns the activity's default ViewModel factory, looked up at the moment it is invoked rather
 * than when it is built.
 */
package com.brilefen.livetvapp.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
