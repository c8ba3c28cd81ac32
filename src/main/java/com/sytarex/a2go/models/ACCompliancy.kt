/*
 * Pairs GDPR details with a signing time; the JSON key termsAndConditions fills termsSigned.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACCompliancy(
    @SerializedName("GDPR") val gdprInfo: ACGdpr,
    @SerializedName("termsAndConditions") val termsSigned: DateTime,
) : Serializable {
}
