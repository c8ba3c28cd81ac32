/*
 * Holds one delivery merchant's profile as parsed from JSON by Gson, and implements Serializable
 * like the item model.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Two keys differ from their property names: "header" fills isPromoted and "active" fills
 * isActive, so renaming those properties keeps parsing intact, but changing their key strings does
 * not. Unlike items, additionalImageResources may be null here, and so may orderPackageLimit.
 */
data class ACDeliveryMerchant(

    @SerializedName("additionalImageResources")
    val additionalImageResources: List<ACImageResource>?,

    @SerializedName("createdAt")
    val createdAt: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("header")
    val isPromoted: Boolean,

    @SerializedName("id")
    val id: String,

    @SerializedName("longName")
    val longName: String,

    @SerializedName("mainImageResource")
    val mainImageResource: ACImageResource,

    @SerializedName("name")
    val name: String,

    @SerializedName("telephone")
    val telephone: String,

    @SerializedName("updatedAt")
    val updatedAt: String,

    @SerializedName("orderPackageLimit")
    val orderPackageLimit: Int?,

    @SerializedName("active")
    val isActive: Boolean

) : Serializable
