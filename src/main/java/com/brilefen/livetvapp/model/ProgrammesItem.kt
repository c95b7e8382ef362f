/*
 * Carries one programme entry read from JSON by Gson; start and stop stay unparsed strings, and
 * any missing key stays null.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class ProgrammesItem(
	@SerializedName("stop")
	val stop: String? = null,
	@SerializedName("start")
	val start: String? = null,
	@SerializedName("description")
	val description: String? = null,
	@SerializedName("title")
	val title: String? = null
)
