/*
 * Gson model of a delivery item: each constructor property maps to the JSON key of the same name,
 * and the class is Serializable so it can be passed whole. quantity sits outside the constructor,
 * so Gson sets it only when the JSON holds that key, and the data class's equals, hashCode and
 * copy ignore it.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACDeliveryItem(
    @SerializedName("additionalImageResources")
    val additionalImageResources: List<ACImageResource>,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("mainImageResource")
    val mainImageResource: ACImageResource?,
    @SerializedName("name")
    val name: String,
    @SerializedName("packageIDs")
    val packageIDs: List<String>,
    @SerializedName("price")
    val price: Double,
    @SerializedName("serviceID")
    val serviceID: String,
    @SerializedName("sizeOrWeight")
    val sizeOrWeight: String,
    @SerializedName("taxRate")
    val taxRate: Double,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("weight")
    val weight: Int
) : Serializable {

    // Additional fields:

    var quantity: Int? = null

}
