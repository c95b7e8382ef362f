package com.brilefen.livetvapp.overlay

import com.google.gson.annotations.SerializedName

// Represents the content of the overlay
data class OverlayContent(
    @SerializedName("text")
    val text: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?
)
