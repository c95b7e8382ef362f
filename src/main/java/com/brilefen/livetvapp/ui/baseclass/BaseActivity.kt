/*
 * Gives the app's activities shared behaviour. onCreate keeps the screen on, sets FLAG_SECURE,
 * builds one progress dialog that cannot be cancelled, colours the status bar white, and, for
 * every activity other than MainActivity, routes back presses to an exit prompt. showLoader and
 * hideLoader toggle that single dialog, so onCreate must run before either is called.
 * setupObserver links a BaseViewModel's error and throwable LiveData to hiding the loader and
 * showing a Snackbar. The device checks below report emulator, root, ADB, debugger and
 * developer-mode conditions, and two dialogs here end the process when confirmed.
 */
package com.brilefen.livetvapp.ui.baseclass

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.http.HttpException
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.ui.main.MainActivity
import com.brilefen.livetvapp.utils.PrefUtils
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.system.exitProcess
import org.json.JSONObject

@Suppress("DEPRECATION")
open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var prefUtils: PrefUtils
    /**
     * Null until onCreate builds it; the !! in showLoader and hideLoader throws if either runs
     * before that.
     */
    private var progressDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Block screen recording
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        // With a null root, the dialog's own window hosts the inflated layout, and layout params
        // from a parent are not applied.
        val dialogView = inflater.inflate(R.layout.dialog_progress, null)
        builder.setView(dialogView)
        // The loader ignores back presses and outside touches, so only hideLoader can close it.
        builder.setCancelable(false)
        prefUtils = PrefUtils(this)
            // Build the dialog
        progressDialog = builder.create()
           statusBarColor()

        // MainActivity keeps the default back handling; every other subclass gets the exit prompt.
        if(this !is MainActivity){
            // Add the callback
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    // The callback is created enabled, so it takes every back press and the
                    // activity is not finished by back; only choosing Yes closes it.
                    override fun handleOnBackPressed() {
                        showExitDialog("Do you want to Exit")

                    }
                })
        }

    }
    /**
     * finishAffinity finishes this activity and those below it in the task with the same affinity.
     * Unlike showBlockDialog, it does not kill the process.
     */
    fun showExitDialog(msg: String) {
        AlertDialog.Builder(this)
            .setTitle("Message")
            .setMessage(msg)
            .setPositiveButton("Yes") { _, _ ->
                // Exit the app
                finishAffinity()
            }
            .setNegativeButton("No", null)
            .show()
    }
    fun statusBarColor() {
        // The bar colour only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence the flag changes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.white)
    }
    fun showLoader() {
        // Checking isShowing makes repeated calls harmless; hideLoader mirrors this for dismiss.
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }
    fun hideLoader() {
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
    /**
     * Takes a context parameter so a fragment can pass its own.
     */
    fun showNoInternetDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("No Internet")
            .setMessage("Please check your internet connection and try again.")
            .setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
    protected fun isAndroidTV(): Boolean {
        val packageManager = packageManager
        return packageManager.hasSystemFeature("android.software.leanback") || packageManager.hasSystemFeature("android.software.leanback_only")
    }

    /**
     * Both observers are bound to this activity's lifecycle, so they stop when it is destroyed. A
     * null error message makes the !! below throw.
     */
    fun setupObserver(viewModel: BaseViewModel){
        viewModel.error.observe(this, Observer { message ->
            hideLoader()
            // LiveData delivers on the main thread, where runOnUiThread runs the block at once.
            runOnUiThread {
                showError(message!!)
                Log.e("TAG", "setupObserver1: "+ message, )
            }

        })
        viewModel.throwable.observe(this, Observer { e ->
            hideLoader()
            runOnUiThread {
                e.printStackTrace()
                try {
                    // For a message of {"message":"Invalid token"}, this shows "Invalid token".
                    // Valid JSON without that key shows "Unknown error". Plain text such as
                    // "timeout", or a null message (parsed as ""), makes JSONObject throw, and the
                    // catch handles it.
                    val errorMessage = JSONObject(e.message ?: "").optString("message", "Unknown error")
                    showError(errorMessage)
                    Log.e("TAG", "setupObserver2: "+ errorMessage, )
                } catch (jsonEx: Exception) {
                    // If the message is not a valid JSON
                    showError(e.message ?: "Unknown error")
                    Log.e("TAG", "setupObserver2 (raw): ${e.message}")
                }

            }

        })
    }

    private fun handleNetworkError() {
        showError("Please check your internet connection and try again")
    }
    private fun handleHttpError(exception: HttpException) {
        when (exception.hashCode()) {
            HttpURLConnection.HTTP_OK -> {
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
            }
            HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
            }
            else -> {
            }
        }
        showError("Please check your internet connection and try again")
    }
    private fun handleCustomError() {
        showError("Error")
    }

    /**
     * android.R.id.content is the root content frame, so the Snackbar attaches to whatever layout
     * the subclass set.
     */
    fun showError(msg: String) {
        val contextView = findViewById<View>(android.R.id.content)
        Snackbar.make(contextView, msg, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * It cannot be cancelled, so the only way out is the button, which finishes the task's
     * activities and then ends the process with status 0.
     */
    fun showBlockDialog(msg: String) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("Security Warning")
            .setMessage(msg)
            .setPositiveButton("Exit App") { _, _ ->
                finishAffinity() // Close all activities
                exitProcess(0) // Terminate the process
            }
            .show()
    }
    fun showServerDialog(msg: String) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("Server not reachable")
            .setMessage(msg)
            .setPositiveButton("Restart App") { _, _ ->
                finishAffinity() // Close all activities
                exitProcess(0) // Terminate the process
            }
            .show()
    }
    // True when FLAG_SECURE is not set, so the screen can be recorded
    fun isScreenRecordingActive(): Boolean {
        // onCreate sets FLAG_SECURE, so after it this returns false unless the flag is cleared.
        return (window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) == 0
    }

    // Check if the app is running on an emulator
    @SuppressLint("HardwareIds", "SdCardPath")
    fun isRunningOnEmulator(): Boolean {
        // Any one substring match on the build properties returns true. For example, HARDWARE
        // "ranchu" matches. Only HARDWARE is lowercased; the other checks are case-sensitive.
        return (Build.HARDWARE.lowercase(Locale.ROOT).contains("goldfish") ||
                Build.HARDWARE.lowercase(Locale.ROOT).contains("ranchu") ||
                Build.FINGERPRINT.contains("generic") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK build for x86") ||
                Build.BRAND.contains("generic") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.PRODUCT.contains("sdk"))
    }

    // Check if the device is rooted
    fun isDeviceRooted(): Boolean {
        val paths = arrayOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"
        )
        // This only tests whether a file exists at these fixed paths. The first one found returns
        // true, and a path the app cannot see counts as absent.
        for (path in paths) {
            if (File(path).exists()) {
                return true
            }
        }
        return false
    }

    // Check if ADB is enabled
    fun isAdbEnabled(): Boolean {
        // Reads the setting through Settings.Secure with a default of 0, so a missing value reads
        // as disabled and only a stored 1 counts.
        return Settings.Secure.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
    }

    // Check if a debugger is attached
    fun isDebuggerAttached(): Boolean {
        // Also true while the process is paused waiting for a debugger to attach.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger()
    }

    // Check if the app is debuggable
    fun isDebuggable(): Boolean {
        // True for a build marked debuggable, or for any build while a debugger is connected.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Debug.isDebuggerConnected()
    }

    // Check if developer mode is enabled on the device
    fun isDeveloperModeEnabled(): Boolean {
        // Uses the same default of 0 as isAdbEnabled, so only a stored 1 reports developer mode as
        // on.
        return Settings.Secure.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
    }

}
