/*
 * Shows a text overlay on a TextView, driven by the latest non-expired fingerprint record from the
 * DAO. loadAndDisplayLatestFingerprint deletes expired rows and then loads the latest row on the
 * IO dispatcher. It caches that row in fingerprint, then either starts the display at the row's
 * start time or hands off to checkAndDisplayForChannel, which shows it only on a matching channel.
 * The display itself is a coroutine loop on the main dispatcher that toggles visibility for
 * duration and interval seconds until expiry or cancellation. currentDisplayJob tracks whichever
 * pending or running job is current, and each entry point cancels it before starting another.
 */
package com.brilefen.livetvapp.displaymanager

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.brilefen.livetvapp.database.DataDao
import com.brilefen.livetvapp.model.FingerPrintModel
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * overlayView is changed directly from coroutines on the main dispatcher. macNo is appended as is
 * or hashed, depending on the record's outputType.
 */
class FingerprintDisplayManager(
    private val context: Context,
    private val overlayView: TextView,
    private val fingerprintDao: DataDao,
    private val macNo : String
) {

    /**
     * Stays null until the first load finishes, so a channel check made before then only hides the
     * overlay.
     */
    private var fingerprint: FingerPrintModel? = null
    /**
     * Parses startTime and expTime and formats the current time for DAO queries. No time zone is
     * set, so the device's default zone applies.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    /**
     * Cancelling this scope in destroy stops every coroutine launched here, and later launches on
     * it do not run.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the delayed-start job first, then the repeating cycle that replaces it once display
     * begins. Old jobs are overwritten, not joined.
     */
    private var currentDisplayJob: Job? = null

    fun loadAndDisplayLatestFingerprint(currentServiceID : Int?) {
        // Cancel any ongoing display cycle
        mainScope.coroutineContext.job.children.forEach { it.cancel() }
        currentDisplayJob?.cancel()
        hideOverlay()

        // The load runs as a child of mainScope, so the children cancel at the next call also
        // stops a load still in flight.
        mainScope.launch {
            try {
                // Purging first keeps the following query from returning a row whose expTime has
                // already passed.
                deleteExpiredFromDatabase()
                val latestFingerprint = getLatestNonExpired()
                fingerprint = latestFingerprint
                Log.e(TAG, "loadAndDisplayLatestFingerprint: "+fingerprint )
                // A row with displayOn false is shown on every channel, after its start delay.
                // When displayOn is true, display is left to the channel check.
                latestFingerprint?.let { fingerprint ->
                    if (fingerprint.displayOn == false) {
                        scheduleFingerprintDisplay(fingerprint)
                    } else {
                        checkAndDisplayForChannel(currentServiceID)
                    }
                } ?: hideOverlay()
            } catch (e: Exception) {
                Log.e(TAG, "Error loading fingerprint: ${e.message}")
                hideOverlay()
            }
        }
    }

    /**
     * Uses only the cached row, with no database access. For example, with serviceID 12, channel
     * 12 schedules a display and channel 7 hides the overlay. Two nulls compare equal, so a null
     * serviceID also matches a null channel.
     */
    fun checkAndDisplayForChannel(currentChannelId: Int?) {
        // This stops the pending scheduled job, or the cycle that it has already started.
        currentDisplayJob?.cancel()
        Log.e(TAG, "currentChannelId: "+currentChannelId )

        try {
            fingerprint?.let { fingerprint ->
                Log.e(TAG, "checkAndDisplayForChannel: ${fingerprint.serviceID} == ${currentChannelId}", )
                if (fingerprint.displayOn == true && fingerprint.serviceID == currentChannelId) {
                    scheduleFingerprintDisplay(fingerprint)
                } else {
                    hideOverlay()
                }
            } ?: hideOverlay()
        } catch (e: Exception) {
            Log.e(TAG, "Error loading fingerprint: ${e.message}")
            hideOverlay()
        }
    }

    private suspend fun getLatestNonExpired(): FingerPrintModel? =
        withContext(Dispatchers.IO) {
            // The current time is passed in the same pattern that startTime and expTime are parsed
            // with.
            // A copy of the format: the main thread parses with the shared one meanwhile.
            val currentDateTime = (dateFormat.clone() as SimpleDateFormat).format(Date())
            fingerprintDao.getLatestNonExpired(currentDateTime)
        }

    private suspend fun deleteExpiredFromDatabase() = withContext(Dispatchers.IO) {
        val currentDateTime = (dateFormat.clone() as SimpleDateFormat).format(Date())
        Log.e(TAG, "deleteExpiredFromDatabase: "+currentDateTime)
        fingerprintDao.deleteExpiredFingerprints(currentDateTime)
    }

    /**
     * Both branches store the launched job, so a cancel during the start delay stops the display
     * before it begins.
     */
    private fun scheduleFingerprintDisplay(fingerprint: FingerPrintModel) {
        val delay = calculateDisplayDelay(fingerprint)
        Log.e(TAG, "scheduleFingerprintDisplay: "+delay )
        if (delay > 0) {
            Log.d(TAG, "Scheduling display in ${delay}ms")
            currentDisplayJob = mainScope.launch {
                delay(delay)
                displayFingerprint(fingerprint)
            }
        } else {
            currentDisplayJob = mainScope.launch {
                displayFingerprint(fingerprint)
            }
        }
    }

    /**
     * Returns milliseconds until startTime. For example, a start of 10:00:05.000 with the time now
     * 10:00:00.000 gives 5000. A past, null or unparseable start gives 0, which means display
     * right away.
     */
    private fun calculateDisplayDelay(fingerprint: FingerPrintModel): Long {
        return try {
            fingerprint.startTime?.let {
                val startDateTime = dateFormat.parse(it)
                Log.e(TAG, "calculateDisplayDelay: "+startDateTime )
                val currentDateTime = Date()
                Log.e(TAG, "calculateDisplayDelay2: "+currentDateTime )

                Log.e(TAG, "calculateDisplayDelay3: "+currentDateTime.before(startDateTime) )

                if (startDateTime != null && currentDateTime.before(startDateTime)) {
                    startDateTime.time - currentDateTime.time
                } else 0
            } ?: 0
        } catch (e: Exception) {
            Log.e(TAG, "Error calculating display delay: ${e.message}")
            0
        }
    }

    private fun displayFingerprint(fingerprint: FingerPrintModel) {
        Log.d(TAG, "displayFingerprint: expired=${isFingerprintExpired(fingerprint)}")
        // Checked again here because the record may have expired while the start delay ran.
        if (isFingerprintExpired(fingerprint)) {
            Log.d(TAG, "displayFingerprint: Fingerprint expired before display")
            hideOverlay()
            return
        }

        // Background repeating cycle, cancelled with currentDisplayJob
        currentDisplayJob = mainScope.launch {
            Log.d(TAG, "🔄 Starting cycle: ${fingerprint.duration}s show + ${fingerprint.interval}s wait")

            // Expiry is checked only at the top of each cycle, so a show phase begun before
            // expTime runs its full duration. For example, duration 10 and interval 30 give 10 s
            // visible, then 30 s hidden, repeated.
            while (isActive && !isFingerprintExpired(fingerprint)) {
                // Phase 1: Show fingerprint (for duration seconds)
                applyFingerprintProperties(fingerprint)
                overlayView.visibility = View.VISIBLE
                Log.d(TAG, "▶️ Showing for ${fingerprint.duration}s")
                // A null duration falls back to 5 seconds of display.
                val showDurationMs = (fingerprint.duration ?: 5) * 1000L  // ← Convert seconds to ms
                delay(showDurationMs)

                // Phase 2: Hide fingerprint (instantly after duration)
                overlayView.visibility = View.GONE
                Log.d(TAG, "⏸️ Hidden after ${showDurationMs / 1000}s")

                // Phase 3: Wait until next show (wait interval seconds)
                val hideDurationMs = (fingerprint.interval ?: 0) * 1000L  // ← Convert seconds to ms
                // A null or zero interval ends the loop after a single show.
                if (hideDurationMs <= 0) {
                    Log.d(TAG, "⚠️ No interval - showing once only")
                    break // No interval = show once only
                }
                Log.d(TAG, "⏳ Waiting ${hideDurationMs / 1000}s")
                delay(hideDurationMs)
            }

            Log.d(TAG, "🔚 Cycle finished")
            // When the job is cancelled, delay throws, so this line is skipped. The caller's own
            // hideOverlay, where it makes one, hides the view.
            hideOverlay()
        }
    }

    /**
     * Runs at the start of every show phase, so a random position is chosen again each cycle.
     */
    private fun applyFingerprintProperties(fingerprint: FingerPrintModel) {
        val displayText = buildDisplayText(fingerprint)
        overlayView.text = displayText
        Log.e(TAG, "applyFingerprintProperties: "+overlayView.text )
        setOverlayPosition(fingerprint)

        // TextView treats this float as scaled pixels (sp).
        fingerprint.fontSize?.let { size ->
            overlayView.textSize = size.toFloat()
        }

        try {
            fingerprint.fontColor?.let { color ->
                overlayView.setTextColor(Color.parseColor(color))
            }

            // When displayBackground is true but backColor is null, the previous background stays.
            if (fingerprint.displayBackground == true) {
                fingerprint.backColor?.let { backColor ->
                    overlayView.setBackgroundColor(Color.parseColor(backColor))
                }
            } else {
                overlayView.setBackgroundColor(Color.TRANSPARENT)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Invalid color format: ${e.message}")
            overlayView.setTextColor(Color.WHITE)
            overlayView.setBackgroundColor(Color.BLACK)
        }

        // Opacity is a percentage. For example, 80 becomes alpha 0.8, which is 204 on the logged 0
        // to 255 scale. A null opacity leaves the previous alpha in place.
        fingerprint.opacity?.let { opacity ->
            val alpha = opacity / 100.0f
            Log.e(TAG, "applyFingerprintProperties: "+ (alpha * 255).roundToInt())
            overlayView.alpha = alpha
        }
    }

    /**
     * For message "ID" with displayMac true, outputType 1 appends a space and the 16-hex-digit
     * hash, and any other outputType appends the raw macNo. If the hash is null, nothing is
     * appended. Without a message, the text starts with a space.
     */
    private fun buildDisplayText(fingerprint: FingerPrintModel): String {
        val displayText = StringBuilder()

        fingerprint.message?.let {
            displayText.append(it)
        }

        if (fingerprint.displayMac == true && macNo.isNotBlank()) {
            if(fingerprint.outputType ==1){
                convertTo16DigitForensicHash(macNo)?.let { displayText.append(" $it") }
            }else{
                displayText.append(" ${macNo}")
            }
        }

        val text = displayText.toString()
        return if (text.isEmpty()) "No message available" else text
    }

    /**
     * The pair (0, 0) means a random spot. If either coordinate is null, the view keeps its
     * previous position.
     */
    private fun setOverlayPosition(fingerprint: FingerPrintModel) {
        val posx = fingerprint.posx
        val posy = fingerprint.posy

        if (posx != null && posy != null) {
            if (posx == 0 && posy == 0) {
                // Random positioning
                val metrics = context.resources.displayMetrics
                val screenWidth = metrics.widthPixels
                val screenHeight = metrics.heightPixels

                // UNSPECIFIED specs measure the view at its natural size for the text just set.
                overlayView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                val viewWidth = overlayView.measuredWidth.coerceAtLeast(1)
                val viewHeight = overlayView.measuredHeight.coerceAtLeast(1)

                // For example, on a 1920 by 1080 screen a 300 by 60 view gets x in [0, 1620) and y
                // in [0, 1020). The floor of 1 keeps nextInt's upper bound above 0, because
                // nextInt(0, 0) throws.
                val maxX = (screenWidth - viewWidth).coerceAtLeast(1)
                val maxY = (screenHeight - viewHeight).coerceAtLeast(1)

                val randomX = Random.nextInt(0, maxX)
                val randomY = Random.nextInt(0, maxY)

                overlayView.x = randomX.toFloat()
                overlayView.y = randomY.toFloat()
            } else {
                overlayView.x = posx.toFloat()
                overlayView.y = posy.toFloat()
            }
        }
    }

    /**
     * A null or unparseable expTime counts as not expired, so the cycle then runs until cancelled
     * or stopped by a zero interval.
     */
    private fun isFingerprintExpired(fingerprint: FingerPrintModel): Boolean {
        return try {
            fingerprint.expTime?.let {
                val expDateTime = dateFormat.parse(it)
                val currentDateTime = Date()
                expDateTime?.before(currentDateTime) ?: false
            } ?: false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking expiration: ${e.message}")
            false
        }
    }

    private fun hideOverlay() {
        overlayView.visibility = View.GONE
    }

    /**
     * After the scope is cancelled, this instance cannot start new display jobs.
     */
    fun destroy() {
        currentDisplayJob?.cancel()
        mainScope.cancel()
        hideOverlay()
    }

    /**
     * Convert a 12- or 16-hex-digit input (e.g. a MAC address) into a **16-digit forensic hash** (HEX).
     * Non-hex characters are stripped first. The hash is consistent for a given input.
     *
     * @param id The raw identifier (e.g., MAC address, device ID, etc.)
     * @return A 16-character uppercase hexadecimal hash, or null if the input is invalid
     */
    private fun convertTo16DigitForensicHash(id: String): String? {
        if (id.isNullOrBlank())  {
            Log.w(TAG, "Invalid input: null or blank")
            return null
        }

        // Validate length (expected exact hex digit length)
        val cleaned = id.replace(Regex("[^A-Fa-f0-9]"), "")
            .uppercase()

        // Separators are stripped before this check, so "aa:bb:cc:dd:ee:ff" leaves 12 digits and
        // passes.
        if (cleaned.length !in listOf(12, 16)) {
            Log.w(TAG, "Invalid length: '$id' (expected 12 or 16 hex digits)")
            return null
        }
        return try {
            // The cleaned, uppercased digits are hashed, so different separators or letter case
            // for the same address give the same result.
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(cleaned.toByteArray(Charsets.UTF_8))

            val fullHex = digest.joinToString("") { "%02X".format(it) }.uppercase()
            // The first 16 hex characters are the first 8 bytes of the 16-byte MD5 digest.
            val HexHalf = fullHex.take(16)

            Log.d(TAG, "Input '$id' → Forensic hash: $HexHalf (full: $fullHex)")
            HexHalf

        } catch (e: Exception) {
            Log.e(TAG, "Error hashing input '$id': ${e.message}", e)
            null
        }
    }

    companion object {
        private const val TAG = "FINGERPRINT"
    }
}
