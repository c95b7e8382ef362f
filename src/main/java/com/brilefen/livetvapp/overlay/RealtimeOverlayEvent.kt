package com.brilefen.livetvapp.overlay

import com.google.gson.annotations.SerializedName

// --- Data Classes for the Overlay Event ---
// The main overlay event object uses a sealed position type
data class RealtimeOverlayEvent(
    @SerializedName("id")
    val id: String,
    @SerializedName("durationMs")
    val durationMs: Long,
    @SerializedName("content")
    val content: OverlayContent,
    @SerializedName("position")
    val position: PositionData // Uses the sealed class
)
