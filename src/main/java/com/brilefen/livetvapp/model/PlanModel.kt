/*
 * Holds one plan record as Gson reads it from JSON, each property bound by @SerializedName to the
 * key of the same name. Every field is nullable and defaults to null, so a key missing from the
 * JSON leaves its property null.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

/**
 * The date fields and menuList are kept as raw strings; nothing here parses them.
 */
data class PlanModel(
	@SerializedName("menuList")
	val menuList: String? = null,
	@SerializedName("updateDate")
	val updateDate: String? = null,
	@SerializedName("totalCount")
	val totalCount: Int? = null,
	@SerializedName("isActive")
	val isActive: Boolean? = null,
	@SerializedName("updateById")
	val updateById: Int? = null,
	@SerializedName("duration")
	val duration: Int? = null,
	@SerializedName("isDeleted")
	val isDeleted: Boolean? = null,
	@SerializedName("deletedDate")
	val deletedDate: String? = null,
	@SerializedName("price")
	val price: Int? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("enterById")
	val enterById: Int? = null,
	@SerializedName("deletedById")
	val deletedById: Int? = null,
	@SerializedName("id")
	val id: Int? = null,
	@SerializedName("createDate")
	val createDate: String? = null
)
