/*
 * Holds one category record mapped from JSON by Gson, with its name, logo, counts and audit
 * fields. Every field is nullable and defaults to null.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class CategoryModel (
	@SerializedName("updateDate") val updateDate : Any? = null,
	@SerializedName("isDeleted") val isDeleted : Boolean? = null,
	@SerializedName("deletedDate") val deletedDate : Any? = null,
	@SerializedName("category1") val category1 : String? = null,
	@SerializedName("enterById") val enterById : Int? = null,
	@SerializedName("deletedById") val deletedById : Any? = null,
	@SerializedName("id") val id : Int? = null,
	@SerializedName("totalCount") val totalCount : Int? = null,
	@SerializedName("isActive") val isActive : Boolean? = null,
	@SerializedName("createDate") val createDate : String? = null,
	@SerializedName("updateById") val updateById : Any? = null,
	@SerializedName("logo") val logo : String? = null
)
