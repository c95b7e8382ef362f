/*
 * Carries one device and subscriber record parsed from JSON by Gson, each property bound to its
 * JSON key. Every value is a nullable string that outside code can read but not set.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

class HardwareModel {

    @SerializedName("isExist")
    var isExist: String? = null
        /**
         * Gson fills fields by reflection despite these private setters; a key absent from the
         * JSON stays null.
         */
        private set

    @SerializedName("macNo")
    var macNo: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("openingDate")
    var openingDate: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("subscriber")
    var subscriber: String? = null
        private set

    @SerializedName("subscriberNo")
    var subscriberNo: String? = null
        private set

    @SerializedName("vcNo")
    var vcNo: String? = null
        private set
}
