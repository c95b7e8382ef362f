/*
 * Open base for Gson-parsed responses, with a success string, a message and a status code that
 * defaults to zero.
 */
package com.brilefen.livetvapp.model

import com.google.gson.annotations.SerializedName

open class BaseModel(
        @SerializedName("Success") val success: String? = null,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("StatusCode") val statusCode: Int = 0
)
