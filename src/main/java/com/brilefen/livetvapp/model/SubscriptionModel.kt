/*
 * Holds a subscriber's details and their subscriptions as Gson reads them from JSON, with the
 * subscriptions array mapped to a list of SubscriptionsItem.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent keys remain null.
 */
data class SubscriptionModel(
	@SerializedName("settopBoxNo")
	val settopBoxNo: String? = null,
	@SerializedName("subscriberPhone")
	val subscriberPhone: String? = null,
	@SerializedName("subscriptions")
	val subscriptions: List<SubscriptionsItem>? = null,
	@SerializedName("subscriberName")
	val subscriberName: String? = null,
	@SerializedName("vcNo")
	val vcNo: String? = null,
	@SerializedName("macNo")
	val macNo: String? = null,
	@SerializedName("subscriberEmail")
	val subscriberEmail: String? = null
)
