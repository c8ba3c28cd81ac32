/*
 * Carries a token, session key and device UID read with Gson, plus a mutable reservationId that
 * starts null.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACCarBleToken(
    @SerializedName("token") val token: String,
    @SerializedName("sessionKey") val sessionKey: String,
    @SerializedName("deviceUID") val deviceUid: String
) : Serializable {
    var reservationId: String? = null
}
