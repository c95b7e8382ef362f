/*
 * Holds app version data that Gson maps from JSON: an APK path, latest and current versions, a
 * force-update flag and a creation date.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class AppVersionModel (
	@SerializedName("apkPath") val apkPath : String? = null,
	@SerializedName("latestVersion") val latestVersion : String? = null,
	@SerializedName("isForceUpdate") val isForceUpdate : Boolean? = null,
	@SerializedName("currentVersion") val currentVersion : String? = null,
	@SerializedName("createDate") val createDate : String? = null
)
