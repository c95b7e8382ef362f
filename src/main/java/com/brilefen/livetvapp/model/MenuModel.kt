/*
 * Holds one menu record read from JSON through Gson, with each property bound by its
 * SerializedName annotation to the JSON key of the same name. Every property is nullable, so keys
 * missing from the payload leave that property null.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

/**
 * The four list properties are typed as String rather than collections, so any list structure
 * inside them must be handled by whatever code reads them.
 */
data class MenuModel(

    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("movieList") val movieList: String? = null,
    @SerializedName("totalCount") val totalCount: Int? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("updateById") val updateById: Int? = null,
    @SerializedName("seriesList") val seriesList: String? = null,
    @SerializedName("channelList") val channelList: String? = null,
    @SerializedName("clientChannelList") val clientChannelList: String? = null,
    @SerializedName("isDeleted") val isDeleted: Boolean? = null,
    @SerializedName("deletedDate") val deletedDate: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("enterById") val enterById: Int? = null,
    @SerializedName("deletedById") val deletedById: Int? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("isPremium") val isPremium: Boolean? = null,
    @SerializedName("createDate") val createDate: String? = null
)
