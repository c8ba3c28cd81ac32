/*
 * Holds one delivery item's catalogue data as read from JSON by Gson, with each property's
 * @SerializedName key matching its own name. The non-null properties rely on the JSON always
 * carrying those keys, because Gson fills fields by reflection and does not check Kotlin
 * nullability. The main image and the descriptive texts, such as allergens, brand, origin and
 * ingredients, may legitimately be null.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because quantity is declared in the class body rather than the constructor, the generated copy()
 * and toString() also ignore it, so copy() of an item with quantity 3 returns one whose quantity
 * is null.
 */
data class ACDeliveryItemDetails(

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
    val weight: Int,

    @SerializedName("allergens")
    val allergens: String?,

    @SerializedName("brand")
    val brand: String?,

    @SerializedName("externalID")
    val externalID: String?,

    @SerializedName("ingredients")
    val ingredients: String?,

    @SerializedName("origin")
    val origin: String?,

    @SerializedName("nutritionalInfo")
    val nutritionalInfo: String?,

    @SerializedName("alcoholRatio")
    val alcoholRatio: String?,

    @SerializedName("storageInstructions")
    val storageInstructions: String?,

    @SerializedName("other")
    val other: String?

) : Serializable {

    /**
     * Locally set quantity of this item; not part of equals or hashCode.
     */
    var quantity: Int? = null
}
