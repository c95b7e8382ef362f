/*
 * Base64-encodes a string's UTF-8 bytes. Both branches return standard Base64 with no line breaks,
 * so the result does not depend on the API level.
 */
package com.brilefen.livetvapp.utils

import android.os.Build

import java.util.Base64

class Global {
     fun getBase64(id: String) :String{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.getEncoder().encodeToString(id.toByteArray())
        } else {
            android.util.Base64.encodeToString(id.toByteArray(), android.util.Base64.NO_WRAP)
        }
    }
}
