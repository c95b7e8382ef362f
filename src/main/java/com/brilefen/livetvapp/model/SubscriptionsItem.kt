/*
 * Describes one entry in a SubscriptionModel's subscriptions list, read by Gson from JSON; start
 * and end dates stay raw strings, null when missing.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class SubscriptionsItem(
	@SerializedName("subscriptionType")
	val subscriptionType: String? = null,
	@SerializedName("endDate")
	val endDate: String? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("startDate")
	val startDate: String? = null
)
