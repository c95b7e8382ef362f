/*
 * Offers an in-app update when the server reports a higher version code, downloads the APK over
 * HTTP into the app's external Downloads folder, checks that the archive has the installed
 * package's name and signer set, and hands it to the system installer through a FileProvider URI.
 * checkAndPromptUpdate is the entry point, and its Update button calls startApkDownload, which
 * streams the body and reports progress. startApkDownloadFromApi instead copies the body in one go
 * behind a dialog whose bar is never updated. Both downloads run on an IO coroutine and switch to
 * the main thread for every dialog, view and toast. showProgressDialog must run before either
 * download, since it creates the views the loop writes to.
 */
package com.brilefen.livetvapp.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Environment
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.brilefen.livetvapp.api.ServerSettings
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds the Context used for dialogs, file paths, the package manager and starting the installer;
 * finishAffinity is only called when that context is an Activity.
 */
class AppUpdateManager(private val context: Context) {
    // Progress UI
    lateinit var progressBar: ProgressBar
    /**
     * Reassigned, like progressBar, on every showProgressDialog call; reading either before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var progressText: TextView
    /**
     * Lets the caller continue its own startup when no update is offered or the user declines an
     * optional one.
     */
    interface UpdateCheckListener {
        fun onUpdateSkipped()
    }
    /**
     * Kept only so dismissProgressDialog can close the dialog opened last; a second
     * showProgressDialog replaces the reference.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Compares integer version codes: current 12 and latest 13 shows the dialog, while 13 and 13
     * calls onUpdateSkipped at once. With forceUpdate the dialog ignores back and outside touches,
     * and Cancel closes the task's activities instead of reporting a skip.
     */
    fun checkAndPromptUpdate(
        currentVersion: Int,
        latestVersion: Int,
        apkUrl: String,
        forceUpdate: Boolean,
        listener: UpdateCheckListener? = null
    ) {
        if (latestVersion > currentVersion) {
            AlertDialog.Builder(context)
                .setTitle("Update Available")
                .setMessage("A new version is available. Do you want to update?")
                .setCancelable(!forceUpdate)
                .setPositiveButton("Update") { _, _ ->
                    startApkDownload(forceUpdate)
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    if (forceUpdate && context is Activity) {
                        context.finishAffinity()
                        // Returning here means the listener never hears of the skip, so the caller
                        // does not carry on into the app.
                        return@setNegativeButton
                    }
                    listener?.onUpdateSkipped()
                    dialog.dismiss()
                }
                .show()
        } else listener?.onUpdateSkipped() // nothing newer: the caller goes on
    }
    /**
     * Sends the same request as startApkDownload with default OkHttp timeouts and no progress
     * updates; a failed signer check or any other exception ends in a toast.
     */
    fun startApkDownloadFromApi(forceUpdate: Boolean) {
        showProgressDialog()

        // This scope is not tied to any lifecycle, so the download keeps running after the screen
        // that started it goes away.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val request = Request.Builder()
                    .url("http://${ServerSettings.apiHost}:8081/api/ApplicationVersions/DownloadApk")
                    .addHeader("tkn", "YOUR_API_TOKEN")
                    .addHeader("accept", "*/*")
                    .addHeader("device", "isApplication")
                    .build()

                val client = OkHttpClient()

                val response = client.newCall(request).execute()

                if (!response.isSuccessful) {
                    // Closing before the throw releases the connection; the status code only feeds
                    // the message.
                    response.close()
                    throw Exception("Download API failed: ${response.code}")
                }

                // The fixed name means each download overwrites the previous one.
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_app.apk")

                // use closes both streams even if the copy throws, which also releases the
                // response body.
                response.body!!.byteStream().use { inputStream ->
                    FileOutputStream(file).use { inputStream.copyTo(it) }
                }

                // The check waits for the complete file because the package manager parses the
                // archive from disk; a mismatch deletes it so no unverified APK is left behind.
                if (!hasSameSignerAsInstalledApp(file)) {
                    file.delete()
                    throw Exception("Downloaded update signature does not match")
                }

                withContext(Dispatchers.Main) {
                    dismissProgressDialog()
                    promptInstall(file, forceUpdate)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    dismissProgressDialog()
                    Toast.makeText(context, "Update failed: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * This is the path checkAndPromptUpdate takes. It reads in 8192-byte chunks with 20-second
     * connect and read timeouts and updates the bar after each chunk. After a good signer check it
     * starts the installer and closes the task's activities whatever forceUpdate is.
     */
    fun startApkDownload(forceUpdate: Boolean) {

        showProgressDialog()

        val apiUrl = "http://${ServerSettings.apiHost}:8081/api/ApplicationVersions/DownloadApk"

        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {

            try {

                val request = Request.Builder()
                    .url(apiUrl)
                    .addHeader("tkn", "YOUR_API_TOKEN")
                    .addHeader("accept", "*/*")
                    .addHeader("device", "isApplication")
                    .build()

                val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()

                val response = client.newCall(request).execute()

                val body = response.body

                // A missing body is treated like an HTTP error and reaches the catch below with
                // the status code.
                if (response.isSuccessful && body != null) {

                    // This is -1 when the server sends no Content-Length, a case the progress
                    // maths below guards against.
                    val totalBytes = body.contentLength()

                    val file = File(
                        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        "update_app.apk"
                    )

                    val inputStream = body.byteStream()
                    val outputStream = FileOutputStream(file)

                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var downloadedBytes = 0L

                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {

                        outputStream.write(buffer, 0, bytesRead)

                        downloadedBytes += bytesRead

                        // An unknown length (-1) gives no percentage.
                        val progress =
                            if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else 0

                        // Integer division rounds down to whole megabytes: 5,767,168 of 10,485,760
                        // bytes shows 55% (5 MB / 10 MB).
                        val downloadedMB = downloadedBytes / (1024 * 1024)
                        val totalMB = totalBytes / (1024 * 1024)

                        // Switching to the main thread once per chunk makes the loop wait for each
                        // view update before reading on.
                        withContext(Dispatchers.Main) {

                            progressBar.progress = progress
                            progressText.text = if (totalBytes > 0) "$progress%  ($downloadedMB MB / $totalMB MB)" else "$downloadedMB MB"
                        }
                    }

                    // On this path the streams are closed by hand, and the file must be complete
                    // before the package manager reads it below.
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()

                    if (!hasSameSignerAsInstalledApp(file)) {
                        file.delete()
                        throw Exception("Downloaded update signature does not match")
                    }

                    withContext(Dispatchers.Main) {

                        dismissProgressDialog()

                        installApk(file, forceUpdate)

                        if (context is Activity) {
                            context.finishAffinity()
                        }
                    }

                } else {
                    // The connection is released before the catch below shows the status code in
                    // the toast.
                    response.close()
                    throw Exception("Failed download: ${response.code}")
                }

            } catch (e: Exception) {

                e.printStackTrace()

                withContext(Dispatchers.Main) {

                    dismissProgressDialog()

                    Toast.makeText(
                        context,
                        "Download failed: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    /**
     * Builds a content URI under the authority packageName plus ".provider", which getUriForFile
     * requires to match a FileProvider declared for the app. A forced update opens the installer
     * at once and closes the task; otherwise a non-cancellable dialog waits for Install.
     */
    private fun promptInstall(apkFile: File, forceUpdate: Boolean) {
        val apkUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            apkFile
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The read grant lets the installer open a file it does not own, and NEW_TASK allows
            // starting it from a non-Activity context.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (forceUpdate) {
            context.startActivity(intent)
            if (context is Activity) context.finishAffinity()
        } else {
            AlertDialog.Builder(context)
                .setTitle("Application Download Complete")
                .setMessage("Install new version of App")
                .setCancelable(false)
                .setPositiveButton("Install") { _, _ ->
                    context.startActivity(intent)
                }
                .show()
        }
    }
    /**
     * A file that is not a readable APK gives null and counts as a mismatch. Signers are compared
     * as sets, so order does not matter, and an archive with no signatures is rejected even if the
     * installed app reports none.
     */
    @Suppress("DEPRECATION")
    private fun hasSameSignerAsInstalledApp(apkFile: File): Boolean {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_SIGNATURES)
            ?: return false
        // A valid APK of another package is rejected even when signed by the same key.
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSigners = archive.signatures?.toSet().orEmpty()
        val installedSigners = installed.signatures?.toSet().orEmpty()
        return archiveSigners.isNotEmpty() && archiveSigners == installedSigners
    }
    private fun dismissProgressDialog() {
        // Does nothing when no dialog was shown or it is already gone.
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }
    /**
     * Builds a determinate 0–100 bar with a text line under it, in a dialog that cannot be
     * cancelled, so only the download code closes it. The padding values are raw pixels.
     */
    private fun showProgressDialog() {

        // Progress bar
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.isIndeterminate = false
        progressBar.max = 100

        // Text
        progressText = TextView(context)
        progressText.setPadding(30, 20, 30, 20)
        progressText.textSize = 16f
        progressText.setTextColor(Color.WHITE)

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(50, 40, 50, 40)

        layout.addView(progressBar)
        layout.addView(progressText)
        progressDialog = AlertDialog.Builder(context)
            .setTitle("Downloading update")
            .setView(layout)
            .setCancelable(false)
            .create()

        progressDialog?.show()
    }
    /**
     * Starts the installer right away with the same intent as promptInstall, built with addFlags
     * and no confirmation dialog; with forceUpdate it also closes the task.
     */
    private fun installApk(apkFile: File, forceUpdate: Boolean) {
        val apkUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            apkFile
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)

        if (forceUpdate) {
            if (context is Activity) {
                context.finishAffinity()
            }
        }
    }
}
