package com.brilefen.livetvapp.overlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brilefen.livetvapp.R
import com.bumptech.glide.Glide

class OverlayDisplayManager(
    private val context: Context,
    private val overlayContainer: FrameLayout // This is the "Canvas"
) {

    // Use a Map to store active overlay views, allowing for management (e.g., hide a specific vote)
    private val activeOverlays = mutableMapOf<String, View>()
    /**
     * Hides are posted to the main looper, so views are removed on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Receives a data object and displays it on the screen.
     */
    fun processOverlayEvent(event: RealtimeOverlayEvent) {
        // Prevent showing the same event twice if it arrives quickly
        if (activeOverlays.containsKey(event.id)) return

        showOverlay(event)
    }

    private fun showOverlay(event: RealtimeOverlayEvent) {
        // 1. Inflate the View from XML
        val inflater = LayoutInflater.from(context)
        // Don't attach to the container here because we add it manually below
        val overlayView = inflater.inflate(R.layout.view_custom_overlay, overlayContainer, false)

        // 2. Populate the View with data
        val textView = overlayView.findViewById<TextView>(R.id.overlay_text)
        val imageView = overlayView.findViewById<ImageView>(R.id.overlay_image)

        // Visibility is only changed when a value exists; otherwise the view keeps whatever the
        // layout declares.
        event.content.text?.let {
            textView.text = it
            textView.visibility = View.VISIBLE
        }

        event.content.imageUrl?.let {
            imageView.visibility = View.VISIBLE
            // Load image using Glide
            Glide.with(context).load(it).into(imageView)
        }

        // 3. Set the position
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        when (val position = event.position) {
            is PositionData.Absolute -> {
                layoutParams.leftMargin = position.x
                layoutParams.topMargin = position.y
            }
            is PositionData.Percentage -> {
                // Get the dimensions of the container for percentage calculation
                val containerWidth = overlayContainer.width
                val containerHeight = overlayContainer.height
                // Uses the container size at this moment: before layout it is 0, placing the
                // overlay at the top-left. Example: width 1920, x 0.5 gives leftMargin 960.
                layoutParams.leftMargin = (containerWidth * position.x).toInt()
                layoutParams.topMargin = (containerHeight * position.y).toInt()
            }
        }
        // Margins are measured from the gravity corner, so TOP|START makes them offsets from the
        // top-left.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        overlayView.layoutParams = layoutParams

        // 4. Add to container and manage visibility
        overlayContainer.addView(overlayView)
        // Registered here so processOverlayEvent rejects this id until hideOverlay removes it.
        activeOverlays[event.id] = overlayView

        // 5. Schedule the hide event
        handler.postDelayed({ hideOverlay(event.id) }, event.durationMs)
    }

    private fun hideOverlay(id: String) {
        val viewToRemove = activeOverlays[id]
        if (viewToRemove != null) {
            overlayContainer.removeView(viewToRemove)
            activeOverlays.remove(id)
        }
    }

    // Call this on player destroy to clean up
    fun release() {
        handler.removeCallbacksAndMessages(null)
        // Removes every child of the container, not only overlays added here.
        overlayContainer.removeAllViews()
        activeOverlays.clear()
    }
}
