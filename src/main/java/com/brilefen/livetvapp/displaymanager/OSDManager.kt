/*
 * Shows a text overlay over the TV activity, driven by records stored in the database. It purges
 * expired records, loads the newest one still live and shows it in one of two forms: a scrolling
 * ticker (outputType 0, overlayView over overlayBack) or a static box (any other type, with the
 * remote locked while visible for type 1). Coroutines run in a main-thread scope and database
 * calls switch to the IO dispatcher. startTime delays the first showing, expTime ends the cycle,
 * and duration and interval set the show and wait lengths in seconds. loadAndDisplayLatestOSD
 * fills osdModel, and showOSDOn then checks it against each new service ID.
 */
package com.brilefen.livetvapp.displaymanager

import android.animation.ValueAnimator
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.brilefen.livetvapp.database.DataDao
import com.brilefen.livetvapp.model.OSDModel
import com.brilefen.livetvapp.ui.main.MainTempActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OSDManager(
    private val context: MainTempActivity,
    private val overlayView: TextView,
    private val overlayBack: TextView,
    private val overlayBox: TextView,
    private val screenWidth: Int,
    private val osdDao: DataDao,
) {


    /**
     * Ends up holding the show/hide loop: scheduleOSDDisplay assigns its launched job, and that
     * job's body calls displayOSD, which replaces the reference with the loop job.
     */
    private var currentDisplayJob: Job? = null
    /**
     * Uses the Main dispatcher so launched bodies may touch the views. Its Job is the parent whose
     * children loadAndDisplayLatestOSD cancels, and after destroy cancels it no further launch
     * body runs.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * startTime and expTime strings are parsed with this pattern, and the cutoff handed to the DAO
     * is formatted with it. Locale.US keeps the digits ASCII whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Written only by loadAndDisplayLatestOSD. It stays null until that load finishes, or when no
     * record is found, and showOSDOn then just hides.
     */
    private var osdModel: OSDModel? = null
    // The scrolling line's animator, cancelled when the next one starts or the overlay hides.
    private var scrollAnimator: ValueAnimator? = null

    fun loadAndDisplayLatestOSD(currentServiceID: Int?) {
        Log.d(TAG, "🔍 Loading latest OSD...")

        // Cancels every coroutine running in mainScope, the show/hide loop that displayOSD
        // launches as currentDisplayJob included.
        mainScope.coroutineContext.job.children.forEach { it.cancel() }
        currentDisplayJob?.cancel()
        // Runs before the new load so no earlier OSD stays on screen or keeps the remote locked
        // while the query is in flight.
        hideOverlay()

        // Deletion and query both run on IO, in that order, and each takes the current time as its
        // cutoff. Views are touched only after control returns to Main.
        mainScope.launch {
            try {
                // 1. حذف المنتهية
                deleteExpiredFromDatabase()

                // 2. جلب الأحدث
                osdModel = getLatestNonExpired()
                Log.d(TAG, "loadAndDisplayLatestOSD: $osdModel")

                // An OSD with displayOn false is scheduled here right away. One with displayOn
                // true shows only while showOSDOn reports a matching service: the current one
                // here, and each channel that plays later.
                osdModel?.let { osd ->

                    if (osd.displayOn == false) {
                        // 3. جدولة العرض
                        scheduleOSDDisplay(osd)
                    } else {
                        // displayOn null also lands here, but showOSDOn acts only on true, so such
                        // an OSD is neither shown nor hidden.
                        showOSDOn(currentServiceID)
                    }

                } ?: run {
                    Log.d(TAG, "❌ No valid OSDs found")
                    hideOverlay()
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error loading OSD: ${e.message}", e)
                hideOverlay()
            }
        }
    }

    /**
     * Called from outside, presumably on each channel change. It touches views, so it must run on
     * the main thread. The running cycle is cancelled before anything is rescheduled, so two loops
     * never drive the overlay at once.
     */
    fun showOSDOn(currentServiceID: Int?) {
        currentDisplayJob?.cancel()
        try {
            osdModel?.let { osd ->

                if (osd.displayOn == true) {
                    // Example: serviceID 12 shows on service 12 and is hidden on 13. If both IDs
                    // are null they count as a match.
                    if (osdModel?.serviceID == currentServiceID) {
                        // 3. جدولة العرض
                        scheduleOSDDisplay(osd)
                    } else {
                        hideOverlay()
                    }
                }


            } ?: run {
                Log.d(TAG, "❌ No valid OSDs found")
                hideOverlay()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error loading OSD: ${e.message}", e)
            hideOverlay()
        }
    }

    /**
     * Any exception yields null, so callers treat a failed query the same as having no OSD.
     */
    suspend fun getLatestNonExpired(): OSDModel? = withContext(Dispatchers.IO) {
        try {
            // A copy of the format: the main thread parses with the shared one meanwhile.
            val currentTime = (dateFormat.clone() as SimpleDateFormat).format(java.util.Date())
            osdDao.getLatestNonExpiredOSD(currentTime)
        } catch (e: Exception) {
            Log.e(TAG, "Error getting latest OSD: ${e.message}", e)
            null
        }
    }

    /**
     * Errors are logged and swallowed so the following query still runs.
     */
    private suspend fun deleteExpiredFromDatabase() = withContext(Dispatchers.IO) {
        try {
            val currentTime = (dateFormat.clone() as SimpleDateFormat).format(java.util.Date())
            Log.d(TAG, "🧹 Cleaning expired - current time: $currentTime")
            osdDao.deleteExpiredOSDs(currentTime)
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting expired: ${e.message}", e)
        }
    }

    /**
     * جدولة عرض OSD مع الأخذ في الاعتبار startTime
     */
    private fun scheduleOSDDisplay(osd: OSDModel) {
        // Zero when startTime is missing, already past or unparsable, so those cases start at
        // once.
        val delay = calculateDisplayDelay(osd)

        Log.d(TAG, "scheduleOSDDisplay: delay=$delay ms")

        // ✅ إذا كان هناك startTime في المستقبل، ننتظر
        if (delay > 0) {
            // Whole seconds only: a delay of 90500 ms logs as 90s.
            Log.d(TAG, "⏳ Scheduling display in ${delay / 1000}s")
            currentDisplayJob = mainScope.launch {
                delay(delay)
                // Expiry is checked again after the wait, so an OSD whose expTime passes before
                // its startTime never appears.
                if (isActive && !isOSDExpired(osd)) {
                    displayOSD(osd)
                } else {
                    Log.d(TAG, "⏹️ Canceled scheduled display")
                }
            }
        } else {
            // ✅ ابدأ فوراً
            Log.d(TAG, "🚀 Starting display immediately")
            // Even an immediate start is launched, so displayOSD runs after the caller returns, on
            // a later main-thread turn.
            currentDisplayJob = mainScope.launch {
                displayOSD(osd)
            }
        }
    }

    /**
     * عرض OSD مع كل الخصائص
     */
    private fun displayOSD(osd: OSDModel) {
        Log.d(TAG, "displayOSD: expired=${isOSDExpired(osd)}")

        // Checked once before the loop starts, then again at the top of every round.
        if (isOSDExpired(osd)) {
            Log.d(TAG, "displayOSD: OSD expired before display")
            hideOverlay()
            return
        }

        // Example: duration 10 and interval 30 give 10 s visible and 30 s hidden, repeating until
        // expTime passes or the job is cancelled. With interval 0 or null the OSD shows once.
        currentDisplayJob = mainScope.launch {
            val duration = osd.duration // ✅ مدة الظهور
            val interval = osd.interval

            Log.d(TAG, "🔄 Starting cycle: ${duration}s show + ${interval}s wait")

            while (isActive && !isOSDExpired(osd)) {

                applyOSDProperties(osd)
                // outputType 0 uses the ticker pair. Any other value, null included, uses the box.
                when (osd.outputType) {
                    0 -> {
                        overlayView.visibility = View.VISIBLE
                        overlayBack.visibility = View.VISIBLE
                        overlayBox.visibility = View.GONE
                    }
                    else -> {
                        overlayView.visibility = View.GONE
                        overlayBack.visibility = View.GONE
                        overlayBox.visibility = View.VISIBLE
                    }
                }
                // Only type 1 locks the remote. Other non-zero types show the box without locking.
                if (osd.outputType == 1) {
                    context.lockRemote()
                    Log.d(TAG, "displayOSD: Remote is LOCKED ")
                }

                // ✅ إظهار لمدة duration ثواني
                Log.d(TAG, "▶️ Showing for ${osd.duration}s")
                // A null duration falls back to 5 s. Duration 8 gives 8000 ms.
                val showDuration = (osd.duration ?: 5) * 1000L
                delay(showDuration)

                // The scroll animator keeps running while the views are hidden; animationSetUp
                // cancels it at the start of the next round.
                overlayView.visibility = View.GONE
                overlayBack.visibility = View.GONE
                overlayBox.visibility = View.GONE
                Log.d(TAG, "⏸️ Hidden after ${showDuration / 1000}s")
                // ✅ إخفاء (مع احترام النوع)
                if (osd.outputType == 1) {
                    context.unlockRemote()
                    Log.d(TAG, "displayOSD: Remote is UNLOCKED")
                }

                // ✅ انتظار ثم إعادة (بواسطة interval فقط إذا كان إيجابياً)
                val intervalSec = osd.interval ?: 0
                // A negative interval also ends the loop after a single showing.
                if (intervalSec > 0) {
                    val waitTime = intervalSec * 1000L
                    Log.d(TAG, "⏳ Waiting ${waitTime / 1000}s")
                    delay(waitTime)
                } else {
                    Log.d(TAG, "⚠️ No interval - showing once only")
                    break
                }
            }

            Log.d(TAG, "🔚 Cycle finished")
            // Not reached when the job is cancelled mid-delay, because delay throws
            // CancellationException.
            hideOverlay()
        }
    }

    /**
     * The text is set before animationSetUp because the animator measures overlayView's current
     * text to get its travel distance.
     */
    private fun applyOSDProperties(osd: OSDModel) {
        try {
            val displayText = buildDisplayText(osd)
            overlayView.text = displayText
            overlayBox.text = displayText
            Log.d(TAG, "📝 Set text: '$displayText'")

            if (osd.outputType == 0) {
                animationSetUp()
            }

            // حجم الخط
            osd.fontSize?.let { fontSize ->
                overlayView.textSize = fontSize.toFloat()
                overlayBack.textSize = fontSize.toFloat()
                overlayBox.textSize = fontSize.toFloat()
                Log.d(TAG, "📏 Set font size: ${fontSize}sp")
            } ?: run {
                overlayView.textSize = 18f // حجم افتراضي
                overlayBack.textSize = 18f // حجم افتراضي
                overlayBox.textSize = 18f // حجم افتراضي
                Log.d(TAG, "📏 Using default font size: 18sp")
            }

            // لون الخط
            try {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise, which is caught below.
                osd.fontColor?.let { fontColor ->
                    overlayView.setTextColor(Color.parseColor(fontColor))
                    overlayBox.setTextColor(Color.parseColor(fontColor))
                    Log.d(TAG, "🎨 Set text color: $fontColor")
                } ?: run {
                    overlayView.setTextColor(Color.WHITE)
                    overlayBox.setTextColor(Color.WHITE)
                    Log.d(TAG, "🎨 Using default white text color")
                }

                // لون الخلفية
                osd.backColor?.let { backColor ->
                    overlayBack.setBackgroundColor(Color.parseColor(backColor))
                    overlayBox.setBackgroundColor(Color.parseColor(backColor))
                    Log.d(TAG, "🎨 Set background color: $backColor")
                } ?: run {
                    overlayBack.setBackgroundColor(Color.TRANSPARENT)
                    overlayBox.setBackgroundColor(Color.TRANSPARENT)
                    Log.d(TAG, "🎨 Using transparent background")
                }
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Invalid color format: ${e.message}")
                // ألوان افتراضية
                overlayView.setTextColor(Color.WHITE)
                overlayBox.setTextColor(Color.WHITE)
                overlayBack.setBackgroundColor(Color.BLACK)
                overlayBox.setBackgroundColor(Color.BLACK)
            }

            // الشفافية (opacity 0-100)
            osd.opacity?.let { opacity ->
                val alpha = opacity / 100.0f
                overlayView.alpha = alpha
                overlayBack.alpha = alpha
                overlayBox.alpha = alpha
                val formattedAlpha = String.format("%.2f", alpha)
                Log.d(TAG, "🌟 Set opacity: ${opacity} → $formattedAlpha")
            } ?: run {
                overlayView.alpha = 1.0f
                overlayBack.alpha = 1.0f
                overlayBox.alpha = 1.0f
                Log.d(TAG, "🌟 Using default full opacity: 1.0")
            }

            // إضافة خاصية padding للنص
            val horizontalPadding = 16
            val verticalPadding = 12

            overlayView.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
            overlayBack.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
            overlayBox.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )

        } catch (e: Exception) {
            Log.e(TAG, "Error applying properties: ${e.message}", e)
        }
    }

    /**
     * A null, empty or whitespace-only message falls back to the placeholder text, so the overlay
     * never shows blank.
     */
    private fun buildDisplayText(osd: OSDModel): String {
        return buildString {
            // ✅ بناء النص حسب الحقول المتاحة
            if (!osd.message.isNullOrBlank()) {
                append(osd.message)
                Log.d(TAG, "📝 Added message: ${osd.message}")
            }
            if (isEmpty()) {
                append("No message available")
            }
        }.also {
            Log.d(TAG, "📄 Final display text: '$it'")
        }
    }

    /**
     * حساب التأخير بناءً على startTime
     */
    private fun calculateDisplayDelay(osd: OSDModel): Long {
        // The return inside let exits the whole function. Example: a start 90 s ahead yields 90000
        // ms. A parse failure throws, and the catch makes it 0, showing at once.
        return try {
            osd.startTime?.let { startTimeStr ->
                val startTime = dateFormat.parse(startTimeStr)
                Log.d(TAG, "calculateDisplayDelay: startTime='$startTimeStr' → $startTime")

                val currentTime = Date()
                Log.d(TAG, "calculateDisplayDelay: currentTime=$currentTime")

                return if (startTime != null && currentTime.before(startTime)) {
                    // ✅ الوقت الحالي قبل الـ startTime → ننتظر
                    startTime.time - currentTime.time
                } else {
                    // ✅ الوقت الحالي بعد الـ startTime → ابدأ فوراً
                    Log.d(TAG, "⏰ Start time passed - no delay")
                    0L
                }
            } ?: run {
                // ✅ لا يوجد startTime → ابدأ فوراً
                Log.d(TAG, "ℹ️ No startTime - starting immediately")
                0L
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error calculating delay: ${e.message}", e)
            0L
        }
    }

    /**
     * التحقق إذا كان OSD منتهي
     */
    private fun isOSDExpired(osd: OSDModel): Boolean {
        // Expired only when expTime is strictly before now. A missing or unparsable expTime never
        // expires, so with a positive interval the loop runs until it is cancelled.
        return try {
            osd.expTime?.let { expTimeStr ->
                val expTime = dateFormat.parse(expTimeStr)
                val currentTime = Date()
                Log.d(TAG, "📅 Checking expiration: expTime='$expTimeStr' → $expTime")
                Log.d(TAG, "📅 Current time: $currentTime")

                return if (expTime != null) {
                    expTime.before(currentTime)
                } else false
            } ?: run {
                Log.d(TAG, "ℹ️ No expTime - assuming not expired")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking expiration: ${e.message}", e)
            false
        }
    }

    /**
     * Runs on the main thread because the animator's updates must change translationX there. Any
     * previous animator is cancelled first so two never fight over the same view.
     */
    private fun animationSetUp() {
        scrollAnimator?.cancel()
        overlayView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        overlayView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val paint = overlayView.paint
        val textContent = overlayView.text.toString()
        // Width in pixels of the text at the paint's current size, used as the distance the text
        // needs to leave the left edge completely.
        val measuredWidth = paint.measureText(textContent)

        // 🔥 تعيين الموضع الابتدائي (خارج الشاشة يميناً)
        overlayView.translationX = screenWidth.toFloat()

        val endPosition = -measuredWidth

        // The text slides from just past the right edge until its end clears the left edge, then
        // restarts.
        val animator = ValueAnimator.ofFloat(
            screenWidth.toFloat(),
            endPosition
        ).apply {
            // 🔥 مدة أطول = سرعة أقل (كلما زادت المدة، قلت السرعة)
            duration = ((screenWidth + measuredWidth) * 6).toLong()
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                overlayView.translationX = value
            }
        }
        Log.e(TAG, "animationSetUp: Start")

        scrollAnimator = animator
        animator.start()
    }

    /**
     * Resets text and alpha so the next showing starts from defaults. It unlocks the remote on
     * every call, even if the remote was never locked.
     */
    private fun hideOverlay() {
        scrollAnimator?.cancel()
        overlayView.visibility = View.GONE
        overlayBack.visibility = View.GONE
        overlayBox.visibility = View.GONE
        overlayView.text = ""
        overlayBox.text = ""
        overlayView.alpha = 1.0f
        overlayBox.alpha = 1.0f
        overlayBack.alpha = 1.0f
        Log.d(TAG, "🙈 Overlay hidden")
        context.unlockRemote()
    }

    /**
     * Leaves the manager unusable: once mainScope is cancelled, later load or show calls launch
     * nothing.
     */
    fun destroy() {
        Log.d(TAG, "🧹 Destroying OSDManager")
        currentDisplayJob?.cancel()
        mainScope.cancel()
        hideOverlay()
    }


    companion object {
        private const val TAG = "OSD"
    }
}
