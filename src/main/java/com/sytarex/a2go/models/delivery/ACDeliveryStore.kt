/*
 * Describes a store as Gson reads it from JSON. Each property is bound to its JSON key by
 * @SerializedName, so changing a key string breaks parsing, while renaming the Kotlin property
 * does not. Nested types hold the store's options: a list of coordinate points and opening hours
 * keyed "0" to "6".
 */
package com.sytarex.a2go.models.delivery

import com.sytarex.a2go.models.ACImageResource
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "address1" fills address, and "merchantID" fills merchant, which is a nested
 * object. Only mainImageResource, merchant and options are declared nullable.
 */
data class ACDeliveryStore (
    @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>,
    @SerializedName("address1") val address: String,
    @SerializedName("city") val city: String,
    @SerializedName("country") val country: String,
    @SerializedName("delivery") val delivery: Boolean,
    @SerializedName("distance") val distance: Int,
    @SerializedName("_id") val id: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("mainImageResource") val mainImageResource: ACImageResource?,
    @SerializedName("merchantID") val merchant: ACDeliveryMerchant?,
    @SerializedName("name") val name: String,
    @SerializedName("options") val options: Options?,
    @SerializedName("telephone") val telephone: String,
    @SerializedName("zipCode") val zipCode: String) {

    data class Options(
        @SerializedName("multiPolygon") val multiPolygon: List<MultiPolygon>,
        @SerializedName("openingHours") val openingHours: OpeningHours) {

        data class MultiPolygon(
            @SerializedName("latitude") val latitude: Double,
            @SerializedName("longitude") val longitude: Double)

        /**
         * Keys "0" and "6" are typed Any?, while "1" to "5" are string lists, so only those five
         * can be read as lists without a cast.
         */
        data class OpeningHours(
            @SerializedName("0") val x0: Any?,
            @SerializedName("1") val x1: List<String>,
            @SerializedName("2") val x2: List<String>,
            @SerializedName("3") val x3: List<String>,
            @SerializedName("4") val x4: List<String>,
            @SerializedName("5") val x5: List<String>,
            @SerializedName("6") val x6: Any?)
    }
}
