/*
 * Models a courier order as it arrives in JSON, read through Gson so that each property is filled
 * from the key in its @SerializedName, with "_id" landing in id and the pricing key "currency" in
 * currencyCode. The top-level order holds nested data classes for the pickup and delivery
 * addresses with their geographic points, the status timeline, the price breakdown and the
 * recipient. Fields typed Any? or List<Any> take whatever JSON value Gson produces for them,
 * without a fixed shape. The only derived value is Pricing.currency, worked out from currencyCode
 * on each read.
 */
package com.sytarex.a2go.courier.data.models

import com.google.gson.annotations.SerializedName

/**
 * Dates such as createdAt and updatedAt stay as raw strings, and price is nullable while pricing
 * is not, so both an optional flat price and a full breakdown can be present.
 */
data class ACCourierOrder(
    @SerializedName("companyID")
    val companyID: String,

    @SerializedName("createdAt")
    val createdAt: String,

    @SerializedName("deliveryAddress")
    val deliveryAddress: DeliveryAddress,

    @SerializedName("deliveryTime")
    val deliveryTime: Any?,

    @SerializedName("_id")
    val id: String,

    @SerializedName("notes")
    val notes: Any?,

    @SerializedName("orderNumber")
    val orderNumber: String,

    @SerializedName("packages")
    val packages: List<Any>,

    @SerializedName("paid")
    val paid: Boolean,

    @SerializedName("paymentType")
    val paymentType: Any?,

    @SerializedName("pickupAddress")
    val pickupAddress: PickupAddress,

    @SerializedName("pickupTime")
    val pickupTime: Any?,

    @SerializedName("price")
    val price: Float?,

    @SerializedName("pricing")
    val pricing: Pricing,

    @SerializedName("providerID")
    val providerID: String,

    @SerializedName("recipient")
    val recipient: Recipient,

    @SerializedName("status")
    val status: String,

    @SerializedName("statusHistory")
    val statusHistory: List<StatusHistory>,

    @SerializedName("updatedAt")
    val updatedAt: String
) {
    /**
     * Same fields as DeliveryAddress, but each has its own nested GeoLocation type, so the two
     * address types cannot be swapped for one another.
     */
    data class PickupAddress(
        @SerializedName("address")
        val address: String,

        @SerializedName("city")
        val city: String,

        @SerializedName("country")
        val country: String,

        @SerializedName("geoLocation")
        val geoLocation: GeoLocation,

        @SerializedName("zipCode")
        val zipCode: String
    ) {
        /**
         * The coordinates list is taken as given; its length and order are not checked here.
         */
        data class GeoLocation(
            @SerializedName("coordinates")
            val coordinates: List<Double>,

            @SerializedName("type")
            val type: String
        )
    }

    data class DeliveryAddress(
        @SerializedName("address")
        val address: String,

        @SerializedName("city")
        val city: String,

        @SerializedName("country")
        val country: String,

        @SerializedName("geoLocation")
        val geoLocation: GeoLocation,

        @SerializedName("zipCode")
        val zipCode: String
    ) {
        data class GeoLocation(
            @SerializedName("coordinates")
            val coordinates: List<Double>,

            @SerializedName("type")
            val type: String
        )
    }

    /**
     * Each entry pairs a status string with its timestamp string; nothing here sorts the list or
     * parses the times.
     */
    data class StatusHistory(
        @SerializedName("status")
        val status: String,

        @SerializedName("timestamp")
        val timestamp: String
    )

    /**
     * Because currency is declared in the class body rather than the constructor, it is left out
     * of the generated equals, hashCode, copy and toString; for example, currencyCode "EUR" reads
     * back as "€", while "USD" reads back as "USD".
     */
    data class Pricing(
        @SerializedName("calculation")
        val calculation: List<Calculation>,

        @SerializedName("charged")
        val charged: Float,

        @SerializedName("chargedVat")
        val chargedVat: Float,

        @SerializedName("chargedWithoutVat")
        val chargedWithoutVat: Float,

        @SerializedName("currency")
        val currencyCode: String,

        @SerializedName("discount")
        val discount: Float,

        @SerializedName("taxRate")
        val taxRate: Float,

        @SerializedName("total")
        val total: Float,

        @SerializedName("totalDiscount")
        val totalDiscount: Float,

        @SerializedName("totalWithDiscount")
        val totalWithDiscount: Float,

        @SerializedName("totalWithDiscountVat")
        val totalWithDiscountVat: Float,

        @SerializedName("totalWithDiscountWithoutVat")
        val totalWithDiscountWithoutVat: Float,

        @SerializedName("totalWithoutDiscountWithoutVat")
        val totalWithoutDiscountWithoutVat: Float
    ) {
        // Computed property to return the currency symbol
        val currency: String
            get() = when (currencyCode) {
                "EUR" -> "\u20ac"
                else -> currencyCode // Default to returning the currency code if unknown
            }

        /**
         * With no fields, each element of the calculation list becomes an empty object, whatever
         * the JSON element holds.
         */
        class Calculation
    }

    /**
     * All recipient values, mobile included, are kept as plain strings with no format check.
     */
    data class Recipient(
        @SerializedName("firstName")
        val firstName: String,

        @SerializedName("language")
        val language: String,

        @SerializedName("lastName")
        val lastName: String,

        @SerializedName("mobile")
        val mobile: String
    )
}
