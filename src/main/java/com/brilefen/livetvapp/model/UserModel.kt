/*
 * Holds one user record decoded by Gson; as a plain class rather than a data class it compares by
 * identity, and only name can be reassigned.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

/**
 * Because isDeleted lacks a default, there is no no-argument constructor, so Gson allocates
 * instances without calling one and a missing isDeleted key leaves it false.
 */
class UserModel(
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("totalCount") val totalCount: Int? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("updateById") val updateById: Int? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("isDeleted") val isDeleted: Boolean,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("deletedDate") val deletedDate: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("enterById") val enterById: Int? = null,
    @SerializedName("deletedById") val deletedById: Int? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("createDate") val createDate: String? = null
)
