/*
 * Sets up an edge-to-edge screen with its layout and builds an ExoPlayer that is released in
 * onDestroy.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.media3.exoplayer.ExoPlayer
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.ActivityScreen2Binding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.viewmodel.HomeViewModel

class Screen2Activity : BaseActivity() {
    private lateinit var binding: ActivityScreen2Binding
    lateinit var player: ExoPlayer
    /**
     * The view model is resolved lazily on first access, through a factory given the application
     * and the api service.
     */
    private val homeViewModel: HomeViewModel by viewModels {
        BaseViewModelFactory(
            application,
            NetworkModule.apiService
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView so the layout is drawn behind the system bars from the
        // start.
        enableEdgeToEdge()
        binding = ActivityScreen2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        player = ExoPlayer.Builder(this).build()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
