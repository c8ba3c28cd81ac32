/*
 * Holds one car damage report parsed from JSON by Gson, where each property is bound to its JSON
 * key by its SerializedName annotation, so renaming a Kotlin property leaves parsing unchanged; it
 * implements Serializable.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACCarDamage(
    @SerializedName("additionalNotes") val additionalNotes: String?,
    @SerializedName("carID") val carID: String?,
    @SerializedName("damageDescription") val damageDescription: String?,
    @SerializedName("fixed") val fixed: Boolean,
    @SerializedName("_id") val id: String,
    @SerializedName("images") val images: List<ACDamageImage>,
    @SerializedName("modified") val modified: String?,
    @SerializedName("photoSource") val photoSource: String?,
    @SerializedName("providerID") val providerID: String?,
    @SerializedName("reportType") val reportType: String?,
    @SerializedName("reporteeUser") val reporteeUser: List<ACReporteeUser>?,
    @SerializedName("schematics") val schematics: List<ACSchematic>?,
    @SerializedName("severity") var severity: String?,
    @SerializedName("timeOfExpiration") val timeOfExpiration: String?,
    @SerializedName("userID") val userID: String?,
    @SerializedName("verified") val verified: Boolean
) : Serializable
