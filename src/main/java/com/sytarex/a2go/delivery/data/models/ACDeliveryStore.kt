/*
 * Gson model of a delivery store as it arrives in JSON. Gson maps each key named in
 * @SerializedName onto a property. The top level holds address, coordinates, distance, images and
 * merchant. The nested Options class carries the delivery area points and the opening hours.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName

/**
 * The JSON key address1 fills address. The key merchantID is read as a whole ACDeliveryMerchant
 * object rather than as an id string.
 */
data class ACDeliveryStore(
    @SerializedName("additionalImageResources")
    val additionalImageResources: List<ACImageResource>,
    @SerializedName("address1")
    val address: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("delivery")
    val delivery: Boolean,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("mainImageResource")
    val mainImageResource: ACImageResource?,
    @SerializedName("merchantID")
    val merchant: ACDeliveryMerchant?,
    @SerializedName("name")
    val name: String,
    @SerializedName("options")
    val options: Options?,
    @SerializedName("telephone")
    val telephone: String,
    @SerializedName("zipCode")
    val zipCode: String,
) {
    /**
     * multiPolygon is one flat list of latitude/longitude points. openingHours is a JSON object
     * keyed by the strings "0" to "6".
     */
    data class Options(
        @SerializedName("multiPolygon")
        val multiPolygon: List<MultiPolygon>,
        @SerializedName("openingHours")
        val openingHours: OpeningHours,
    ) {
        /**
         * Keys 1 to 5 are typed as string lists. Keys 0 and 6 are Any?, so Gson stores whatever
         * value it finds there untyped.
         */
        data class OpeningHours(
            @SerializedName("0")
            val x0: Any?,
            @SerializedName("1")
            val x1: List<String>,
            @SerializedName("2")
            val x2: List<String>,
            @SerializedName("3")
            val x3: List<String>,
            @SerializedName("4")
            val x4: List<String>,
            @SerializedName("5")
            val x5: List<String>,
            @SerializedName("6")
            val x6: Any?,
        )
        /**
         * A single latitude/longitude point in the delivery area list.
         */
        data class MultiPolygon(
            @SerializedName("latitude")
            val latitude: Double,
            @SerializedName("longitude")
            val longitude: Double,
        )
    }
}
