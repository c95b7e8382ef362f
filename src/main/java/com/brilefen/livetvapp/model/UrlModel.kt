/*
 * Holds one channel URL record decoded by Gson, each property bound to its JSON key by
 * SerializedName.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so absent keys stay null; Any? properties receive Gson's generic
 * String, Double, Boolean, list or map values.
 */
data class UrlModel (

    @SerializedName("clientID") val clientID: Any? = null,
    @SerializedName("resolutionType") val resolutionType: Any? = null,
    @SerializedName("resouCode") val resouCode: Any? = null,
    @SerializedName("resoluitonId") val resoluitonId: Int? = null,
    @SerializedName("isClientChannel") val isClientChannel: Boolean? = null,
    @SerializedName("channelName") val channelName: Any? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("totalCount") val totalCount: Int? = null,
    @SerializedName("isActive") val isActive: Any? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("clientChannelId") val clientChannelId: Any? = null,
    @SerializedName("channelId") val channelId: Int? = null
)
