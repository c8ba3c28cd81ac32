package com.sytarex.a2go.carRental.data.models

import com.sytarex.a2go.main.data.models.ACCurrency
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Class that represents the extra pricing information for car rental offers
 */
data class ACRentPricing(
    /** The estimated price for the rent offer. */
    @SerializedName("estimate") val estimate: Double,

    /** The estimated price for the rent offer excluding any VAT. */
    @SerializedName("estimateWithoutVat") val estimateWithoutVat: Double,

    /** The VAT amount applied to the estimated price. */
    @SerializedName("estimateVat") val estimateVat: Double,

    /** An optional list of additional fees or extras included in the rent offer. */
    @SerializedName("extras") val extras: List<ACRentExtra>?,

    /** The total price for the rent offer, including any extras and VAT. */
    @SerializedName("priceWithExtras") val priceWithExtras: Double,

    /** The total price for the rent offer, including any extras and excluding VAT. */
    @SerializedName("priceWithExtrasWithoutVat") val priceWithExtrasWithoutVat: Double,

    /** The VAT amount applied to the total price for the rent offer, including any extras. */
    @SerializedName("priceWithExtrasVat") val priceWithExtrasVat: Double,

    /** The primary currency used for the rent offer. */
    @SerializedName("primaryCurrency") val currency: ACCurrency,

    /** The tax rate applied to the rent offer, represented as a number. */
    @SerializedName("taxRate") val taxRate: Number,

    /** The cancellation fee object for the rent offer. */
    @SerializedName("cancellationFee") val cancellationFee: ACRentCancellationFee
): Serializable
