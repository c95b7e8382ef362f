/*
 * Lists channels from the view model in a side list, sorted by displayOrder, and plays the tapped
 * one in a single ExoPlayer. The player is built before the observer is registered and is released
 * in onDestroy.
 */
package com.brilefen.livetvapp.ui.main.tv

import android.os.Bundle
import androidx.activity.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.ActivityScreen1Binding
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.viewmodel.HomeViewModel

class Screen1Activity : BaseActivity() {
    private lateinit var binding: ActivityScreen1Binding
    lateinit var player: ExoPlayer
    private val homeViewModel: HomeViewModel by viewModels {
        BaseViewModelFactory(
            application,
            NetworkModule.apiService
        )
    }

    val allNumber: List<String> = ArrayList()
    var filterList: List<String> = ArrayList()
    private var navAdapter: NavAdapter? = null

    lateinit var channelList: List<ChannelModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreen1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        player = ExoPlayer.Builder(this).build()

        homeViewModel.getChannels("")
        homeViewModel.channelsResult.observe(this) { channels ->
            channelList = sortListByDisplayNumber(channels ?: return@observe)
            navAdapter = NavAdapter(channelList) { channel ->
                player.setMediaItem(MediaItem.fromUri(channel.channelURL.toString()))
                player.prepare()
                player.play()
                binding.playerView.player = player
            }
            binding.sideList.adapter = navAdapter
        }
    }
    private fun sortListByDisplayNumber(channelModels: List<ChannelModel>): List<ChannelModel> {
        // sortedBy is stable, so channels with equal displayOrder values keep their input order.
        return channelModels.sortedBy { it.displayOrder }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player cannot be reused after release.
        player.release()
    }



}
