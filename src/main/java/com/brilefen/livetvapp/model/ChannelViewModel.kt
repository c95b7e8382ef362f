/*
 * Carries a MAC number, a service id and a duration, all nullable and mapped to JSON keys by Gson.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class ChannelViewModel(
        @SerializedName("macNo") val macNo: String? = null,
        @SerializedName("serviceId") val serviceId: Int? = null,
        @SerializedName("duration") val duration: Int? = null
)
