/*
 * Gson-mapped consent record combining a GDPR signature, the terms-and-conditions signing time and
 * per-channel marketing choices. Every nested class is Serializable too, so the whole record can
 * be passed as one Serializable value.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACCompliancy(
    @SerializedName("GDPR") val gdprInfo: ACGdpr,
    @SerializedName("termsAndConditions") val termsSigned: DateTime,
    @SerializedName("marketing") val marketing: Marketing
) : Serializable {

    data class ACGdpr(
        @SerializedName("date") val dateSigned: DateTime,
        @SerializedName("method") val method: String = "App"
    ) : Serializable

    data class Marketing(
        @SerializedName("emailNotification") val emailNotification: Notification,
        @SerializedName("messageNotification") val messageNotification: Notification,
        @SerializedName("phoneCallNotification") val phoneCallNotification: Notification
    ) : Serializable {

        data class Notification(
            @SerializedName("value") val isEnabled: Boolean,
            @SerializedName("sourceType") val sourceType: String,
            @SerializedName("timestamp") val timestamp: DateTime
        ) : Serializable
    }
}
