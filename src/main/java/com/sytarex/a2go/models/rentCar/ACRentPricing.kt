/*
 * Holds a rental price breakdown as mapped by Gson: totals with and without VAT, optional extras,
 * the tax rate and a cancellation fee. Only the currency getter computes anything, turning the
 * stored code into a display symbol.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Currency

data class ACRentPricing(

    @SerializedName("estimate")
    val estimate: Double,

    @SerializedName("estimateWithoutVat")
    val estimateWithoutVat: Double,

    @SerializedName("estimateVat")
    val estimateVat: Double,

    @SerializedName("extras")
    val extras: List<ACRentExtra>?,

    @SerializedName("priceWithExtras")
    val priceWithExtras: Double,

    @SerializedName("priceWithExtrasWithoutVat")
    val priceWithExtrasWithoutVat: Double,

    @SerializedName("priceWithExtrasVat")
    val priceWithExtrasVat: Double,

    @SerializedName("currency")
    private val currencyCode: String,

    @SerializedName("taxRate")
    val taxRate: Number,

    @SerializedName("cancellationFee")
    val cancellationFee: ACCancellationFee

) : Serializable {

    val currency: String
        get() {
            // getInstance throws IllegalArgumentException for a code that is not a valid ISO 4217
            // code.
            val currency = Currency.getInstance(currencyCode)
            // The symbol depends on the default locale, so "USD" may show as "$" or "US$".
            return currency.symbol
        }
}
