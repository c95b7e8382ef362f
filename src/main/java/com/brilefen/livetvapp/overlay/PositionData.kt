package com.brilefen.livetvapp.overlay

import com.google.gson.annotations.SerializedName

// Using a sealed class to represent different position types
sealed class PositionData {
    data class Absolute(
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int
    ) : PositionData()

    /**
     * Fractions of the container size, e.g. 0.25 of width 800 gives 200 pixels.
     */
    data class Percentage(
        @SerializedName("x") val x: Float, // e.g., 0.5 for 50%
        @SerializedName("y") val y: Float
    ) : PositionData()
}
