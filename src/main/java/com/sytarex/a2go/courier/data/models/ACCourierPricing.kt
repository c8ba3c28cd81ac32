/*
 * Gson model of a courier price quote. It holds per-kilometre and minimum prices, penalty values,
 * tax rate, total and the currency code, plus a display form of that currency.
 */
package com.sytarex.a2go.courier.data.models

import com.google.gson.annotations.SerializedName

data class ACCourierPricing(
    @SerializedName("areaConfigurationID")
    val areaConfigurationID: ACCourierAreaConfigurationID,
    @SerializedName("changeDropOffPlace")
    val changeDropOffPlace: Int,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("failedDeliveryPenalty")
    val failedDeliveryPenalty: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("minPrice")
    val minPrice: Double,
    @SerializedName("pricePerKM")
    val pricePerKM: Int,
    @SerializedName("providerID")
    val providerID: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("validFrom")
    val validFrom: String,
    @SerializedName("currency")
    val currencyCode: String,
    @SerializedName("taxRate")
    val taxRate: Double,
    @SerializedName("total")
    val total: Double
){
    /**
     * "EUR" becomes the euro symbol, and any other code is returned unchanged, so "USD" stays
     * "USD".
     */
    val currency: String
        get() {
            return when(currencyCode) {
                "EUR" -> "\u20ac"
                else -> currencyCode
            }
        }
}
