/*
 * Describes one channel's guide entry and its programmes, with a shared empty instance and a blank
 * check.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class EpgModelItem(
        @SerializedName("displayName") val displayName: String? = null,
        @SerializedName("programmes") val programmes: List<ProgrammesItem>? = null,
        @SerializedName("channel") val channel: String? = null,
        @SerializedName("channelLogo") val channelLogo: String? = null,
        @SerializedName("channelId") val channelId: Int? = null,
        @SerializedName("lcnNo") val lcnNo: Int? = null,
        @SerializedName("serviceID") val serviceID: Int? = null
) {
    companion object {
        /**
         * Every field is null here, so isEmpty returns true for this instance.
         */
        val EMPTY = EpgModelItem(null, null, null)
    }

    /**
     * True only when display name, channel and logo are all null or empty. Ids, lcnNo and
     * programmes are not checked.
     */
    fun isEmpty(): Boolean {
        return displayName.isNullOrEmpty() && channel.isNullOrEmpty() && channelLogo.isNullOrEmpty()
    }

}
