/*
 * Builds the player and both overlay managers in onCreate, requests the subscriber's channels from
 * HomeViewModel and plays the first channel of each list it delivers. Between onResume and onPause
 * the activity is registered with SignalREventManager, whose hub events call the public handle and
 * load methods; each of these moves to the UI thread by itself. Apart from suspend, a subscription
 * change only requests the channel list again, which restarts playback from its first channel.
 * currentServiceID, set by playChannel, is the channel that both overlays are asked about.
 */
package com.brilefen.livetvapp.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.brilefen.livetvapp.LiveTvApplication
import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.ActivityMainBinding
import com.brilefen.livetvapp.displaymanager.FingerprintDisplayManager
import com.brilefen.livetvapp.displaymanager.OSDManager
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import com.brilefen.livetvapp.viewmodel.HomeViewModel

/**
 * The main TV screen of an active box: plays the subscriber's first channel and shows the
 * fingerprint and OSD overlays the hub pushes.
 */
class MainTempActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * The factory is given the shared NetworkModule ApiService, so the view model's requests go
     * through it.
     */
    private val homeViewModel: HomeViewModel by viewModels { BaseViewModelFactory(application, NetworkModule.apiService) }
    lateinit var player: ExoPlayer
    private lateinit var fingerprintDisplayManager: FingerprintDisplayManager
    private lateinit var osdManager: OSDManager
    /**
     * Holds the serviceID of the channel playing; it stays null until the first channel plays and
     * is passed as is to both overlay managers.
     */
    private var currentServiceID: Int? = null
    /**
     * While this is true, dispatchKeyEvent swallows every key, so the remote does nothing.
     */
    private var isRemoteLocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        player = ExoPlayer.Builder(this).build()

        val dataDao = LiveTvApplication.database.dataDao()
        fingerprintDisplayManager = FingerprintDisplayManager(
            this, binding.fingerPrintOverlay, dataDao, prefUtils.getStringData("macNo").toString()
        )
        osdManager = OSDManager(
            this, binding.osdOverlay, binding.osdBack, binding.osdBox, resources.displayMetrics.widthPixels, dataDao
        )

        setupObserver(homeViewModel)
        // Every new list, including those from refetches after hub events, restarts playback from
        // its first channel; an empty or null list leaves the current playback alone.
        homeViewModel.subscriberChannels.observe(this) { channels ->
            channels?.firstOrNull()?.let { playChannel(it) }
        }
        getSubscriberChannels()
        // Runs before the LiveData can deliver anything, so the stored fingerprint and OSD are
        // shown with currentServiceID still null.
        loadFingerPrintData()
        loadOSDData()
    }

    private fun getSubscriberChannels() {
        homeViewModel.getSubscriberChannels(
            prefUtils.getStringData("subscriberNo").toString(),
            prefUtils.getStringData("macNo").toString()
        )
    }

    private fun playChannel(channel: ChannelModel) {
        val url = channel.channelURL
        // A channel without a URL keeps the player's previous media item, so the old stream goes
        // on under the new channel's name.
        if (url != null && url.isNotEmpty()) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        }
        player.play()
        player.prepare()
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        player.playWhenReady = true
        binding.playerView.player = player

        binding.channelName.visibility = View.VISIBLE
        // For example, displayOrder 5 and name News show as "5 - News".
        binding.channelName.text = "${channel.displayOrder} - ${channel.name}"

        currentServiceID = channel.serviceID
        fingerprintDisplayManager.checkAndDisplayForChannel(currentServiceID)
        osdManager.showOSDOn(currentServiceID)
    }

    /** Hub "Fingerprint": the stored payload is read back and shown. */
    fun loadFingerPrintData() {
        runOnUiThread { fingerprintDisplayManager.loadAndDisplayLatestFingerprint(currentServiceID) }
    }

    /** Hub "OSD": the stored payload is read back and shown. */
    fun loadOSDData() {
        runOnUiThread { osdManager.loadAndDisplayLatestOSD(currentServiceID) }
    }

    fun lockRemote() {
        isRemoteLocked = true
    }

    fun unlockRemote() {
        isRemoteLocked = false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // When locked, the event is reported as handled and never reaches super or the views.
        return isRemoteLocked || super.dispatchKeyEvent(event)
    }

    /** SubSuspend: playback stops and the suspend screen opens. */
    fun handleSubSuspend() {
        // This screen finishes as the suspend screen opens, so Back cannot return to playback.
        runOnUiThread {
            player.stop()
            finish()
            startActivity(
                Intent(this, SuspendActivity::class.java)
                    .putExtra("message", "Your subscription is suspended. Please contact your service provider.")
            )
        }
    }

    /** SubDeactive */
    fun handleSubDeactive() {
        runOnUiThread { getSubscriberChannels() }
    }

    /** SubActive */
    fun handleSubActive() {
        runOnUiThread { getSubscriberChannels() }
    }

    /** SubResume */
    fun handleSubResume() {
        runOnUiThread { getSubscriberChannels() }
    }

    override fun onResume() {
        super.onResume()
        SignalREventManager.setActiveActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // Clears the registration only if it still points here, so a screen already registered in
        // its place is not cleared.
        SignalREventManager.getActiveActivity()?.get()?.let {
            if (it == this) {
                SignalREventManager.setActiveActivity(null as Activity?)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        fingerprintDisplayManager.destroy()
        osdManager.destroy()
    }
}
