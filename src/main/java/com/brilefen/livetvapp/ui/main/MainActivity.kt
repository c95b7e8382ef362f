/*
 * A full-screen live TV player that plays a channel stream, switches channels by subscription, and
 * shows account dialogs. onCreate builds the ExoPlayer and license manager, then waits for the
 * view model's connectivity value. When online, callApiData plays the intent's channel URL and
 * keeps three lists from the subscriber channel response: channelList as received, filterList of
 * subscribed names, and newList sorted by displayOrder. getChannelUrls checks a channel against
 * filterList and requests its URL, and the urlResult observer passes that URL to playVideo. The
 * player is paused in onStop, played again in onStart and onRestart, and released in onDestroy.
 */
package com.brilefen.livetvapp.ui.main

import android.app.AlertDialog
import android.content.Intent
import android.media.NotProvisionedException
import android.media.ResourceBusyException
import android.media.UnsupportedSchemeException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.activity.enableEdgeToEdge
import androidx.core.view.GravityCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.AspectRatioFrameLayout

import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.databinding.ActivityMainBinding
import com.brilefen.livetvapp.databinding.DialogAccountInfoBinding
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.model.ClientsModel
import com.brilefen.livetvapp.newdrm.Constants
import com.brilefen.livetvapp.newdrm.LicenseManager
import com.brilefen.livetvapp.newdrm.NetworkCall
import com.brilefen.livetvapp.ui.auth.AuthActivity
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.utils.Global
import com.brilefen.livetvapp.utils.NetworkUtils
import com.brilefen.livetvapp.viewmodel.HomeViewModel

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Starts as the intent's lcnNo, then becomes a position in channelList (not newList) once
     * channels arrive.
     */
    private var currentIndex: Int = 0

    /**
     * Index into newList, which is sorted by displayOrder. resetInput sets it to -1 when a typed
     * number matches no channel, and updateCurrentChannelList skips any index outside the list.
     */
    private var currentPosition = 0
    private val homeViewModel: HomeViewModel by viewModels { BaseViewModelFactory(application, NetworkModule.apiService) }
    lateinit var player: ExoPlayer
    private var menuList: String = ""
    val TAG = "TAG"
    val allNumber: List<String> = mutableListOf()
    var filterList: List<String> = mutableListOf()
    /**
     * displayOrder of the last channel that passed the plan check in getChannelUrls.
     */
    private var displayOrder = 0

    /**
     * These lists must be assigned before any method that reads them runs; reading a lateinit too
     * early throws UninitializedPropertyAccessException.
     */
    lateinit var channelList: List<ChannelModel>
    lateinit var clientsList: List<ClientsModel>
    lateinit var newList: List<ChannelModel>

    /**
     * Typed channel-number state: resetInput clears channelInput and this flag together, and
     * onStop and onDestroy clear handler's pending callbacks.
     */
    private var waitingForSecondDigit = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs only the delayed hiding of the channel-name banner started by getChannelUrls.
     */
    val handlerChannel = Handler(Looper.getMainLooper())
    private val channelInput = StringBuilder()
    private val timeoutMs = 3000L

    private lateinit var licenseManager: LicenseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Built before any observer is registered, because playVideo and the channel switches use
        // it.
        player = ExoPlayer.Builder(this).build()

        licenseManager = LicenseManager(this)

        // Both branches below hide the loader: the offline branch directly, the online branch
        // through setupNavigationDrawer.
        showLoader()
        setupObserver(homeViewModel)
        // Plays the URL fetched for a channel in the plan (getChannelUrls).
        homeViewModel.urlResult.observe(this) { urls -> urls?.firstOrNull()?.url?.let { playVideo(it) } }
        // Runs on every emission, so a true after a false calls callApiData again, which replays
        // the intent URL and requests the channels again.
        homeViewModel.isInternetAvailable.observe(this) { isAvailable ->
            if (!isAvailable) {
                showNoInternetDialog(this)
                hideLoader()
            } else {
                callApiData()
                setupNavigationDrawer(savedInstanceState)
            }
        }

        Log.e(TAG, "getMacAddress: ${getMacAddress()}")

    }

    /**
     * Only the "category" extra is logged and not used otherwise. A null channelURL leaves the
     * current media item unchanged, and playVideo only resumes it.
     */
    private fun callApiData() {
        val url = intent.getStringExtra("category")
        currentIndex = intent.getIntExtra("lcnNo", 0)
        val channelURL = intent.getStringExtra("channelURL")

        playVideo(channelURL)
        val subNo = prefUtils.getStringData("subscriberNo").toString()
        val macNo = prefUtils.getStringData("macNo").toString()
        homeViewModel.getSubscriberChannels(subNo, macNo)
        // Each true from the connectivity observer comes here again: one observer at a time.
        homeViewModel.subscriberChannels.removeObservers(this)
        homeViewModel.subscriberChannels.observe(this) { channels ->
            channelList = channels ?: return@observe
            // The subscribed channels' names, and the channels in display order for switching.
            filterList = channelList.filter { it.isSubscribed == true }.mapNotNull { it.name }
            newList = sortListByDisplayNumber(channelList)
            // currentIndex becomes the position in channelList of the intent's lcnNo, or -1 when
            // no channel has that lcnNo.
            currentIndex = channelList.indexOfFirst {
                it.lcnNo == intent.getIntExtra("lcnNo", 0)
            }
            Log.e(TAG, "channelList: ${channelList.size} // ${currentIndex}")
        }
        Log.e(TAG, "callApiData: $url // $currentIndex // $channelURL")
    }

    /**
     * Each pass of the loop overwrites the same three fields, so the dialog shows the last client
     * in clientsList. An empty list shows the layout's own text.
     */
    private fun showInfo() {
        val binding = DialogAccountInfoBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(binding.root).setCancelable(true).create()
        for (info in clientsList) {
            binding.tvCompany.text = "Company Name: " +info.businessName
            binding.tvEmail.text = "Email: " +info.emaiId
            binding.tvMobile.text = "Mobile: " +info.mobileNo
        }

        dialog.show()
    }

    /**
     * savedInstanceState is not read. The method hides the loader and shows a toast when
     * NetworkUtils reports no connection.
     */
    private fun setupNavigationDrawer(savedInstanceState: Bundle?) {
        if (NetworkUtils.isInternetAvailable(this)) {
            hideLoader()

        } else {
            hideLoader()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A channel is treated as in the plan only when its name equals an entry of filterList.
     * subResponseId is set only on such a match, and the id comparison below then takes the
     * playing branch.
     */
    fun getChannelUrls(model: ChannelModel) {
        // The channel is playable only if its name is in the subscribed list
        var subResponseId = ""
        for (data in filterList) {
            if (model.name.equals(data)) {
                subResponseId = model.id.toString()
                break
            }
        }


        if (binding.channelName.visibility != View.VISIBLE) {
            binding.channelName.visibility = View.VISIBLE
        }
        // The banner reads "displayOrder - name", for example "12 - News" for displayOrder 12.
        binding.channelName.text = "${model.displayOrder} - ${model.name}"
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        binding.planTx.visibility = View.GONE
        if (model.id.toString().equals(subResponseId)) {
            // A null displayOrder on a subscribed channel throws here.
            displayOrder = model.displayOrder!!
            if (player.isPlaying) {
                player.stop()
            }
            // Both arguments are Base64-encoded through Global. The answer arrives through
            // urlResult, whose observer in onCreate calls playVideo.
            homeViewModel.getUrl(Global().getBase64("1"), Global().getBase64(subResponseId))
            // Dropping the earlier timer keeps only the latest switch's countdown. Switching twice
            // within 5 seconds hides the banner 5 seconds after the second switch.
            handlerChannel.removeCallbacksAndMessages(null);
            handlerChannel.postDelayed({
                if (binding.channelName.visibility == View.VISIBLE) {
                    binding.channelName.visibility = View.GONE
                }
            }, 5000)
            // After stop the player is idle, so this only sets play-when-ready. Playback starts
            // when playVideo prepares the new URL.
            if (!player.isPlaying) {
                player.play()
            }

        } else {
            if (player.isPlaying) {
                player.stop()
            }
            binding.planTx.visibility = View.VISIBLE
            binding.planTx.text =
                "${model.name} is not in your Plan\nTo Enjoy ${model.name} Contact your service provider"
            // Keeps currentPosition on the refused channel's place in newList so later steps move
            // from it. A null displayOrder becomes the text "null", and toInt throws on it.
            currentPosition =
                newList.indexOfFirst { it.displayOrder == model.displayOrder.toString().toInt() }

        }
    }

    /**
     * Clears the saved login flags before leaving. finish comes before startActivity, so
     * AuthActivity replaces this screen.
     */
    fun showLogOut() {
        AlertDialog.Builder(this).setTitle("LogOut").setMessage("Do you want to LogOut")
            .setPositiveButton("Yes") { _, _ ->
                prefUtils.saveData("isLogin", false)
                prefUtils.saveData("subID", "")
                if (player.isPlaying) {
                    player.release()
                }
                finish()
                startActivity(Intent(this@MainActivity, AuthActivity::class.java))
            }.setNegativeButton("No", null).show()
    }

    /**
     * Reads the hardware address of the interface named wlan0 only. It returns "macBytes" when
     * that interface has no address, and "Mac" when there is no wlan0 or the lookup throws.
     */
    fun getMacAddress(): String {
        try {
            val all: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress ?: return "macBytes"
                Log.e(TAG, "Mac: " + macBytes)
                val macAddress = StringBuilder()
                Log.e("Get MAC address", "getMacAddr: $macAddress")
                for (b in macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon. Six bytes 00 1A 2B
                    // 3C 4D 5E build "00:1A:2B:3C:4D:5E:"; the trailing colon is removed and
                    // colons become dashes, giving "00-1A-2B-3C-4D-5E".
                    macAddress.append(String.format("%02X:", b))
                }
                if (macAddress.isNotEmpty()) {
                    macAddress.deleteCharAt(macAddress.length - 1)
                }
                return macAddress.toString().replace(":", "-")
            }
        } catch (ex: Exception) {
            Log.e(TAG, "getMacAddr: ", ex)
        }
        return "Mac"
    }

    /**
     * Clearing both handlers stops delayed callbacks from reaching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
        handler.removeCallbacksAndMessages(null)
        handlerChannel.removeCallbacksAndMessages(null)
    }

    /**
     * Plays newList[currentPosition] through getChannelUrls when the index is inside the list. An
     * empty list or an index of -1 does nothing.
     */
    private fun updateCurrentChannelList() {
        Log.e(
            TAG,
            "updateCurrentChannelList: ${currentPosition >= 0 && currentPosition < newList.size}"
        )
        if (newList.isNotEmpty() && currentPosition >= 0 && currentPosition < newList.size) {
            Log.e(TAG, "updateCurrentChannelList: $currentPosition")
            getChannelUrls(newList[currentPosition])
        }
    }

    /**
     * Turns the typed digits into a displayOrder lookup in newList. For example, "07" parses to 7
     * and plays the channel whose displayOrder is 7. "0" or "00" skips the lookup. Any non-empty
     * input is cleared afterwards, and empty input does nothing.
     */
    private fun resetInput() {
        if (channelInput.toString().isNotEmpty()) {
            if (channelInput.toString().toInt() > 0) {
                val selectedIndex = newList.indexOfFirst { it.displayOrder == channelInput.toString().toInt() }
                currentPosition = selectedIndex
                if (selectedIndex != -1) {
                    getChannelUrls(newList[currentPosition])
                } else {
                    if (binding.planTx.visibility != View.VISIBLE){
                        binding.planTx.visibility = View.VISIBLE
                    }
                    binding.planTx.text = "Channel Not Found"
                }
            }
            binding.errorMessage.visibility = View.GONE
            waitingForSecondDigit = false
            channelInput.clear()
            binding.channelNumber.visibility = View.GONE
        }
    }

    /**
     * Shows the user's name, email and phone from preferences, with the logo hidden.
     */
    private fun showAccountInfo() {
        val binding = DialogAccountInfoBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(binding.root).setCancelable(true).create()
        binding.ivLogo.visibility=View.GONE
        binding.tvCompany.text = "Name: " +prefUtils.getStringData("name")
        binding.tvEmail.text = "Email: " +prefUtils.getStringData("email")
        binding.tvMobile.text = "Mobile: " +prefUtils.getStringData("phone")
        dialog.show()
    }

    private fun showSubscriptionInfo() {
        val binding = DialogAccountInfoBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(binding.root).setCancelable(true).create()
        binding.ivLogo.visibility=View.GONE
        // All subscription fields go into the one company text view as separate lines, and the
        // other two views are hidden.
        binding.tvCompany.text = "SubName: " +prefUtils.getStringData("subName") + "\nPlanName: "+prefUtils.getStringData("planName")+
                "\nStartDate: "+prefUtils.getStringData("startDate")+"\nEndDate: "+prefUtils.getStringData("endDate")+"\nIsActive: "+prefUtils.getBooleanData("isActive")+" "
        binding.tvEmail.visibility=View.GONE
        binding.tvMobile.visibility=View.GONE
        dialog.show()
    }

    /**
     * With a stored offline license, it plays from the saved key set id. If that id is null, the
     * license is fetched on the calling thread and nothing is played here. Otherwise the license
     * is fetched on a background thread, and the main thread checks again and plays only if a
     * license is now stored. Listed DRM and IO exceptions are logged and rethrown as
     * RuntimeException.
     */
    fun playDRMVideo(videoUrl: String) {
        try {


            if (licenseManager.isOfflineLicenseAvailable()) {
                val offlineKeySetId = licenseManager.loadOfflineLicense()
                if (offlineKeySetId == null) {
                    Toast.makeText(this, "keySetId Null", Toast.LENGTH_LONG).show()
                    val networkCall = NetworkCall()
                    networkCall.fetchLicense(this, videoUrl)
                } else {
                    playWithOfflineLicense(offlineKeySetId, videoUrl)
                    Toast.makeText(this, "Offline Playback", Toast.LENGTH_LONG).show()

                }
            } else {
                // A new single-thread executor is created for each call.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                // This local handler hides the field of the same name, so onStop's clearing does
                // not cancel this post.
                val handler = Handler(Looper.getMainLooper())

                executor.execute {

                    val networkCall = NetworkCall()
                    networkCall.fetchLicense(this, videoUrl)
                    Log.e("TAG", "onCreate: CAlll")
                    handler.post {
                        try {
                            Log.e(
                                "TAG",
                                "licenseManager12: ${licenseManager.isOfflineLicenseAvailable()}"
                            )
                            if (licenseManager.isOfflineLicenseAvailable()) {
                                val offlineKeySetId = licenseManager.loadOfflineLicense()
                                playWithOfflineLicense(offlineKeySetId, videoUrl)
                            }
                        } catch (e: UnsupportedEncodingException) {
                            throw RuntimeException(e)
                        } catch (e: UnsupportedSchemeException) {
                            throw RuntimeException(e)
                        } catch (e: ResourceBusyException) {
                            throw RuntimeException(e)
                        } catch (e: NotProvisionedException) {
                            throw RuntimeException(e)
                        }
                    }
                }
                // The queued fetch still runs; the thread ends after it.
                executor.shutdown()

            }
        } catch (e: IOException) {
            Log.d("DRM-RuntimeException", e.message.toString())
            throw RuntimeException(e)
        } catch (e: UnsupportedSchemeException) {
            Log.d("DRM-UnsupportedSchemeException", e.message.toString())
            throw RuntimeException(e)
        } catch (e: ResourceBusyException) {
            Log.d("DRM-ResourceBusyException", e.message.toString())
            throw RuntimeException(e)
        } catch (e: NotProvisionedException) {
            Log.d("DRM-NotProvisionedException", e.message.toString())
            throw RuntimeException(e)
        }
    }

    /**
     * Builds a Widevine DASH item that carries the given key set id and the request headers from
     * Constants. With setForceDefaultLicenseUri(false), a license server named by the media itself
     * is used instead of the one set here. The new source replaces whatever the player held, then
     * it is prepared and played.
     */
    fun playWithOfflineLicense(keySetId: ByteArray?, videoUrl: String) {
        Log.d("DRM", "STEP 1:" + keySetId)
        val mediaItem =
            MediaItem.Builder().setUri(Uri.parse(videoUrl)).setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(
                        C.WIDEVINE_UUID
                    ).setLicenseUri("https://drm-widevine-licensing.axprod.net/AcquireLicense")
                    .setLicenseRequestHeaders(Constants.drmRequestHeaders)
                    .setForceDefaultLicenseUri(false).setKeySetId(keySetId)
                    .build()
            ).build()
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSource.Factory(this, DefaultHttpDataSource.Factory())
        val mediaSource: MediaSource =
            DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()
    }

    private fun sortListByDisplayNumber(channelModels: List<ChannelModel>): List<ChannelModel> {
        // Stable sort: channels with equal displayOrder keep their response order, and a null
        // displayOrder sorts before every number.
        return channelModels.sortedBy { it.displayOrder }
    }

    /**
     * A null or empty URL keeps the current media item. play before prepare only sets
     * play-when-ready, and the player view is attached again on each call with the video stretched
     * to fill it.
     */
    private fun playVideo(url: String?) {
        if (url != null && url.isNotEmpty()) {
            val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(url))
            player.setMediaItem(mediaItem)
        }
        player.play()
        player.prepare()
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        player.playWhenReady = true
        binding.playerView.player = player

    }

    override fun onStart() {
        super.onStart()
        player.play()
    }

    override fun onRestart() {
        super.onRestart()
        player.play()
    }

    override fun onStop() {
        super.onStop()
        // Paused, not released: onStart and onRestart play it again; onDestroy releases it.
        player.pause()
        // Pending channel-number callbacks are dropped. The banner timer on handlerChannel is left
        // to run.
        handler.removeCallbacksAndMessages(null)
    }
}
