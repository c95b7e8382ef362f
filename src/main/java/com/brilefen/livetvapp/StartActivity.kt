/*
 * Gates the app's start on a TV device: it hides the welcome views and stops with a blocking
 * dialog if the device is not a TV, is rooted, is debuggable or has a debugger attached, is an
 * emulator, or has developer options on. Otherwise it checks the servers. It then compares the
 * device clock with the server's Date header. If the clock passes, it asks the view model for the
 * app version. The version result either prompts an update or requests hardware status for a
 * device id built from the Ethernet MAC or ANDROID_ID. The status result decides between the main
 * screen, the suspend screen or an on-screen message. While resumed, the activity registers with
 * SignalREventManager, so handleEventListener can request hardware status again.
 */
package com.brilefen.livetvapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.brilefen.livetvapp.api.NetworkModule
import com.brilefen.livetvapp.api.ServerSettings
import com.brilefen.livetvapp.databinding.ActivityStartBinding
import com.brilefen.livetvapp.signalr.SignalRClient
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.brilefen.livetvapp.ui.AppUpdateManager
import com.brilefen.livetvapp.ui.auth.UserViewModel
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.baseclass.BaseViewModelFactory
import com.brilefen.livetvapp.ui.main.MainTempActivity
import com.brilefen.livetvapp.ui.suspend.SuspendActivity
import com.brilefen.livetvapp.utils.ServerCheck

import java.io.File
import java.io.IOException
import java.net.NetworkInterface
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class StartActivity : BaseActivity() {
    lateinit var binding: ActivityStartBinding
    /**
     * Kept as a field rather than a local, so a second startConnection call continues from the
     * count the first one left.
     */
    private var retryCount = 0
    /**
     * Created on first access by the viewModels delegate through BaseViewModelFactory, with
     * NetworkModule.apiService passed in.
     */
    val userViewModel: UserViewModel by viewModels { BaseViewModelFactory(application, NetworkModule.apiService) }
    /**
     * With 5 attempts and 5000 ms between them, a run that always fails waits four times, about 20
     * s, before the fifth failure ends it.
     */
    private val maxRetries = 5
    private val retryDelayMs = 5000L

    /**
     * Returns every value as a string. When getSerial throws, for example SecurityException
     * without the phone-state permission, the serial becomes a placeholder text instead of failing
     * the whole map.
     */
    fun getDeviceInfo(context: Context): Map<String, String> {
        val serial =
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Build.getSerial()
                } else {
                    Build.SERIAL
                }
            } catch (e: Exception) {
                "Unavailable / Permission Required"
            }

        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val androidVersion = Build.VERSION.RELEASE
        // Build.DISPLAY is a platform type, so the elvis gives "NA" if it is null.
        val buildNumber = Build.DISPLAY ?: "NA"

        // Storage
        val stat = StatFs(context.filesDir.absolutePath)
        // Long divided by 1073741824 truncates, so 31.9 GiB reports 31 and anything under 1 GiB
        // reports 0.
        val totalStorage = stat.totalBytes / (1024 * 1024 * 1024) // GB
        val freeStorage = stat.availableBytes / (1024 * 1024 * 1024) // GB

        // Display info
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getMetrics(metrics)
        // Pixel size of the default display as the deprecated getMetrics reports it.
        val screenSize = "${metrics.widthPixels} x ${metrics.heightPixels} px"

        return mapOf(
            "Serial" to serial,
            "Model" to "$manufacturer $model",
            "Android Version" to androidVersion,
            "Build Number" to buildNumber,
            "Storage Total (GB)" to totalStorage.toString(),
            "Storage Free (GB)" to freeStorage.toString(),
            "Display Size" to screenSize
        )
    }
    /**
     * Makes a synchronous GET with a fresh client and blocks the calling thread until the reply
     * arrives. It returns the body text, "NO INTERNET" when there is no body, or "FAILED" on an
     * IOException.
     */
    fun getExternalIp(): String {
        val client = OkHttpClient()
        return try {
            val request = Request.Builder()
                .url("http://${ServerSettings.externalIpHost}:8081/")
                .build()

            val response = client.newCall(request).execute()
            response.body?.string() ?: "NO INTERNET"
        } catch (e: IOException) {
            "FAILED"
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The welcome views stay hidden unless hardware status reports the device as not existing.
        binding.icon.visibility = View.GONE
        binding.text1.visibility = View.GONE
        binding.text2.visibility = View.GONE
        binding.deviceID.visibility = View.GONE

        // Each check returns right after its dialog, so only the first failing check's message
        // shows, and no server check or observer is set up.
        if (!isAndroidTV()) {
            showDialog()
            return
        }
        if (isDeviceRooted()) { showBlockDialog("Root access detected. This app cannot run on rooted devices."); return }
        if (isDebuggable() || isDebuggerAttached()) { showBlockDialog("Debugging tools detected. Please disable them to continue."); return }
        if (isRunningOnEmulator()) { showBlockDialog("Emulator environment detected. Run on a real device."); return } 
        if (isDeveloperModeEnabled()) { showBlockDialog("Developer options enabled. Disable and restart the app."); return }

       // server check logic
        lifecycleScope.launch {
            // A non-null result is passed to showServerDialog and ends the start flow. Only null
            // lets the flow go on.
            val serverCheck = ServerCheck().checkServers(
                apiIp = ServerSettings.apiHost,
                apiPort = 8078,
                apiUrl = "http://${ServerSettings.apiHost}:8081/api/Hardware/GetHardwareStatus",
                cdnIp = ServerSettings.cdnHost
            )
            if (serverCheck != null) {
                showServerDialog(serverCheck)
                return@launch
            }

            // Returns at once. The clock result arrives later on an OkHttp thread, so the code
            // below runs without waiting for it.
            validateTimeAndProceed(this@StartActivity)
            // Device is secure
            Log.e("SECURITY", "Device is secure")

            val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            Log.e("TAG", "wifiManager: ${wifiInfo.bssid}")

            // The MAC with colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". When
            // no MAC is found, reformatDeviceId(null) yields null and ANDROID_ID is used. A null
            // here would still become the text "null" through toString().
            val macAddress: String? = reformatDeviceId(getBestEthernetMacAddress()) ?: Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            // Initialize the user id with the device id
            LiveTvApplication.initializeUserId(macAddress.toString())

            binding.deviceID.text = macAddress.toString()

            setupObserver(userViewModel)

            // Observe Internet status
            userViewModel.isInternetAvailable.observe(this@StartActivity) { isInternet ->
                if (!isInternet) {
                    showNoInternetDialog(this@StartActivity)
                }
            }

            userViewModel.appVersion.observe(this@StartActivity) {
                if (it == null) return@observe
                // The versions arrive as objects and are compared as Ints. For example, latest 12
                // against build 11 prompts an update, and latest 11 goes straight to hardware
                // status. Text that is not numeric makes toInt throw.
                if (it.latestVersion.toString().toInt() > BuildConfig.VERSION_CODE) {
                    val updateManager = AppUpdateManager(this@StartActivity)
                    updateManager.checkAndPromptUpdate(
                        currentVersion = it.currentVersion.toString().toInt(),
                        latestVersion = it.latestVersion.toString().toInt(),
                        apkUrl = it.apkPath.toString(),
                        forceUpdate = it.isForceUpdate!!,
                        object : AppUpdateManager.UpdateCheckListener {
                            // Hardware status is requested here only when the user skips the
                            // update. An update that goes ahead does not request it.
                            override fun onUpdateSkipped() {
                                userViewModel.getHardwareStatus(macAddress.toString())
                            }
                        }
                    )
                } else {
                    userViewModel.getHardwareStatus(macAddress.toString())
                }
            }

            // used to get hardware status and user info
            userViewModel.hardwareStatus.observe(this@StartActivity) { event ->
                if (event.isNullOrEmpty())
                {
                    Toast.makeText(this@StartActivity, "No User Data Found", Toast.LENGTH_SHORT).show()
                }
                else
                {
                    // Each entry is acted on in list order. "Active" stores subscriberNo and macNo
                    // and opens MainTempActivity. "DeActive" opens SuspendActivity with the
                    // message. Any other status shows the message alone.
                    event.forEach {
                        if (it.isExist == "1") {
                            if (it.status == "Active") {
                                prefUtils.saveData("subscriberNo", it.subscriberNo.toString())
                                prefUtils.saveData("macNo", it.macNo.toString())
                                Toast.makeText(this@StartActivity, it.message.toString(), Toast.LENGTH_SHORT).show()
                                // finish() only schedules destruction, so startActivity still
                                // runs. This activity then leaves the back stack, and Back does
                                // not return to it.
                                finish()
                                startActivity(Intent(this@StartActivity, MainTempActivity::class.java))
                            } else if (it.status == "DeActive") {
                                finish()
                                startActivity(Intent(this@StartActivity, SuspendActivity::class.java).putExtra("message", it.message.toString()))
                            } else {
                                binding.txPackage.visibility = View.VISIBLE
                                binding.icon.visibility = View.GONE
                                binding.text1.visibility = View.GONE
                                binding.text2.visibility = View.GONE
                                binding.deviceID.visibility = View.GONE
                                binding.txPackage.text = it.message.toString()
                            }

                        } else {
                            // A device the server does not know gets the welcome views and its
                            // device id shown, and any package message is hidden.
                            binding.icon.visibility = View.VISIBLE
                            binding.text1.visibility = View.VISIBLE
                            binding.text2.visibility = View.VISIBLE
                            binding.deviceID.visibility = View.VISIBLE
                            binding.txPackage.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a GET to the API host root and uses only the Date response header. The callback gets
     * -1 on network failure, or when the header is missing or unparsable, since parsing null
     * throws. The callback runs on an OkHttp thread, not the main thread.
     */
    fun getServerTime(onResult: (Long) -> Unit) {
        val request = Request.Builder()
            .url("http://${ServerSettings.apiHost}/")
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TAG", "TIME onFailure: ${e.message}")
                onResult(-1)
            }

            override fun onResponse(call: Call, response: Response) {
                val dateHeader = response.header("Date")
                // Closed right after reading the header because the body is never used. This
                // releases the connection.
                response.close()
                Log.e("TAG", "TIME onResponse: $dateHeader")
                val serverTimeMillis = try {
                    // HTTP Date headers use the RFC 1123 form, which carries its own zone, so the
                    // instant converts directly to epoch milliseconds.
                    val formatter = DateTimeFormatter.RFC_1123_DATE_TIME
                    val zonedDateTime = ZonedDateTime.parse(dateHeader, formatter)
                    zonedDateTime.toInstant().toEpochMilli()
                } catch (e: Exception) {
                    -1L
                }
                onResult(serverTimeMillis)
            }
        })
    }

    fun validateTimeAndProceed(context: Context) {
        getServerTime { serverTimeMillis ->
            if (serverTimeMillis == -1L) {
                // No server time to compare with: the clock is not checked and the start goes on.
                Handler(Looper.getMainLooper()).post { userViewModel.getAppUpdate() }
                return@getServerTime
            }

            val deviceTimeMillis = System.currentTimeMillis()
            // The absolute difference is taken, so being ahead or behind counts the same. Being 90
            // s off gives 90000 ≤ 120000 and the start goes on. Being 3 min off gives 180000,
            // which shows the error dialog.
            val offset = Math.abs(deviceTimeMillis - serverTimeMillis)
            val threshold = (60 * 1000 * 2) // 2 minutes

            if (offset > threshold) {
                // Dialogs must be shown on the main thread, and this callback is on an OkHttp
                // thread.
                Handler(Looper.getMainLooper()).post {
                    showTimeErrorDialog(context)
                }
            } else {
                // On the main thread, like every other use of userViewModel: its lazy creation is
                // not thread-safe.
                Handler(Looper.getMainLooper()).post { userViewModel.getAppUpdate() }
            }
        }
    }

    /**
     * Cannot be dismissed. Its only button closes every activity in this task's affinity.
     */
    fun showTimeErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("Incorrect Time")
            .setMessage("Your device time is not correct. Please update system time to continue watching.")
            .setCancelable(false)
            .setPositiveButton("Exit") { _, _ ->
                // finish app
                finishAffinity()
            }
            .show()
    }

    /**
     * Shown when the device is not a TV. It cannot be dismissed, and Exit closes the task's
     * activities.
     */
    fun showDialog(){
        AlertDialog.Builder(this)
            .setTitle("Message")
            .setMessage("This App is made for Android TV")
            .setCancelable(false)
            .setPositiveButton("Exit") { _, _ ->
                finishAffinity()
            }
            .show()
    }


    /**
     * Tries to connect SignalR on the main dispatcher until it succeeds or retries run out. The
     * scope is not tied to the activity's lifecycle.
     */
    private fun startConnection(mac: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // If maxRetries were 0, this condition would always hold and the stop check below
            // would be skipped, so retries would never end.
            while (retryCount < maxRetries || maxRetries == 0) {
                Log.e("StartActivity", "startConnection: ${SignalRClient.isConnected()}")
                val isStart = SignalRClient.startConnection(mac)
                if (isStart) {
                    Log.e("StartActivity", "SignalR connected, navigating to MainActivity")
                    Log.e("TAG", "hubRConnection: ${SignalRClient.isConnected()}")
                    return@launch
                }

                retryCount++
                Log.e("StartActivity", "SignalR connection failed, retry attempt $retryCount")

                // Trace: after the fifth failure retryCount is 5, so the loop returns here without
                // a further delay.
                if (maxRetries > 0 && retryCount >= maxRetries) {
                    Log.e("StartActivity", "Max retries reached, stopping")
                    return@launch
                }
                delay(retryDelayMs)
            }
        }
    }

    // Get MAC address on Android TV via /sys or network interface or shell fallback
    private fun getBestEthernetMacAddress(): String? {
        // The sources are tried in order, and the first non-null address wins.
        return getMacFromSysFile() ?: getMacFromNetworkInterface() ?: getMacFromShell()
    }

    private fun getMacFromSysFile(): String? {
        return try {
            // eth0 is read before eth1. A missing file, a blank value or the all-zero address
            // gives null, so the next path is tried.
            val paths = listOf("/sys/class/net/eth0/address", "/sys/class/net/eth1/address")
            paths.firstNotNullOfOrNull {
                File(it).takeIf { f -> f.exists() }?.readText()?.trim()?.uppercase()
                    ?.takeIf { mac -> mac.isNotBlank() && mac != "00:00:00:00:00:00" }
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun getMacFromNetworkInterface(): String? {
        return try {
            // Only the interface named eth0 is used. A null hardwareAddress returns null from the
            // whole function through the inline let.
            NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { it.name.equals("eth0", ignoreCase = true) }
                ?.let { iface ->
                    val bytes = iface.hardwareAddress ?: return null
                    // Each byte becomes two uppercase hex digits, and negative bytes print
                    // unsigned. For example, 0x0A and 0xFF give "0A:FF".
                    bytes.joinToString(":") { b -> "%02X".format(b) }
                }
        } catch (_: Exception) {
            null
        }
    }

    private fun getMacFromShell(): String? {
        return try {
            // The whole output is read before destroy. The regex takes the 17-character lowercase
            // address after "ether", which is then uppercased to match the other sources.
            val process = Runtime.getRuntime().exec("ip link show eth0")
            val output = process.inputStream.bufferedReader().use { it.readText() }
            process.destroy()
            val match = Regex("ether ([0-9a-f:]{17})").find(output)
            match?.groupValues?.get(1)?.uppercase()
        } catch (_: Exception) {
            null
        }
    }


    /**
     * Does nothing unless SignalR reports connected. It rebuilds the device id the same way
     * onCreate does, and its hardware status result goes to the observer registered there.
     */
    fun handleEventListener() {
        if (SignalRClient.isConnected() == true){
            val macAddress: String? = reformatDeviceId(getBestEthernetMacAddress()) ?: Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            userViewModel.getHardwareStatus(macAddress.toString())
        }
    }



    override fun onResume() {
        super.onResume()
        // While resumed, this activity is the one SignalREventManager holds as active.
        SignalREventManager.setActiveActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // The registration is cleared only if it still points to this activity, so an activity
        // that resumed in the meantime stays registered.
        SignalREventManager.getActiveActivity()?.get()?.let {
            if (it == this) {
                SignalREventManager.setActiveActivity(null as Activity?)
            }
        }
    }


    /**
     * Removes every colon and keeps null as null, which lets the caller fall back to ANDROID_ID.
     */
    fun reformatDeviceId(inputId: String?): String? {
        return inputId?.replace(":", "")
    }

}
