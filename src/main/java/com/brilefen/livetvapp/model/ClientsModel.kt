/*
 * Holds one client record decoded from JSON with Gson, mapping each JSON key to a Kotlin property
 * of the same name. It carries contact details, logo and image paths, SMS endpoint addresses,
 * messages shown to viewers, advertising switches and counts, and audit fields for creation,
 * update and deletion. Nothing here computes or checks values; code that reads the record must
 * handle absent data itself.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

data class ClientsModel(
	@field:SerializedName("clientCodeEnp")
	val clientCodeEnp: String? = null,
	@field:SerializedName("country")
	val country: String? = null,
	@field:SerializedName("updateDate")
	val updateDate: String? = null,
	@field:SerializedName("noImg")
	val noImg: String? = null,
	@field:SerializedName("city")
	val city: String? = null,
	@field:SerializedName("cmpLogo")
	val cmpLogo: String? = null,
	@field:SerializedName("webSmsapiurl2")
	val webSmsapiurl2: String? = null,
	@field:SerializedName("businessName")
	val businessName: String? = null,
	@field:SerializedName("contactPerson")
	val contactPerson: String? = null,
	@field:SerializedName("sentSmsapiUrl")
	val sentSmsapiUrl: String? = null,
	@field:SerializedName("emaiId")
	val emaiId: String? = null,
	@field:SerializedName("totalCount")
	val totalCount: Int? = null,
	@field:SerializedName("isActive")
	val isActive: Boolean? = null,
	@field:SerializedName("isDeleted")
	val isDeleted: Boolean? = null,
	@field:SerializedName("isVideoAdv")
	val isVideoAdv: Boolean? = null,
	@field:SerializedName("websiteUrl")
	val websiteUrl: String? = null,
	@field:SerializedName("watermarkLogo")
	val watermarkLogo: String? = null,
	@field:SerializedName("enterById")
	val enterById: Int? = null,
	@field:SerializedName("deletedById")
	val deletedById: Int? = null,
	@field:SerializedName("noOfAdvInSession")
	val noOfAdvInSession: Int? = null,
	@field:SerializedName("details")
	val details: String? = null,
	@field:SerializedName("id")
	val id: Int? = null,
	@field:SerializedName("isFullScreenAdvon")
	val isFullScreenAdvon: Boolean? = null,
	@field:SerializedName("createDate")
	val createDate: String? = null,
	@field:SerializedName("vcnotFoundMessage")
	val vcnotFoundMessage: String? = null,
	@field:SerializedName("wtrLogo")
	val wtrLogo: String? = null,
	@field:SerializedName("isBannerAdvon")
	val isBannerAdvon: Boolean? = null,
	@field:SerializedName("address")
	val address: String? = null,
	@field:SerializedName("companyLogo")
	val companyLogo: String? = null,
	@field:SerializedName("upCommingSubscriptionExpireImage")
	val upCommingSubscriptionExpireImage: String? = null,
	@field:SerializedName("watermarkPosition")
	val watermarkPosition: String? = null,
	@field:SerializedName("noImagePath")
	val noImagePath: String? = null,
	@field:SerializedName("mobileNo")
	val mobileNo: String? = null,
	@field:SerializedName("noOfDaytoOtpVerify")
	val noOfDaytoOtpVerify: Int? = null,
	@field:SerializedName("webSmsloginUrl")
	val webSmsloginUrl: String? = null,
	@field:SerializedName("updateById")
	val updateById: Int? = null,
	@field:SerializedName("webSmsapiurl")
	val webSmsapiurl: String? = null,
	@field:SerializedName("isCdnimage")
	val isCdnimage: Boolean? = null,
	@field:SerializedName("advAfterMinute")
	val advAfterMinute: Int? = null,
	@field:SerializedName("deletedDate")
	val deletedDate: String? = null,
	@field:SerializedName("notificationText")
	val notificationText: String? = null,
	@field:SerializedName("clientCode")
	val clientCode: String? = null,
	@field:SerializedName("pwd")
	val pwd: String? = null,
	@field:SerializedName("vcsubscriptionExpireMessage")
	val vcsubscriptionExpireMessage: String? = null,
	@field:SerializedName("noofLocalChannel")
	val noofLocalChannel: Int? = null
)
