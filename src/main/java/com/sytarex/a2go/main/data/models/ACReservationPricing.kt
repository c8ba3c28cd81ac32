/*
 * Models reservation pricing parsed by Gson, keeping a nested voucher total and a shared
 * zero-valued instance.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON key primaryCurrency maps to the property currency; vouchers and secondaryCurrency may be
 * null.
 */
data class ACReservationPricing(
    @SerializedName("taxRate") val taxRate: Double,
    @SerializedName("totalDiscount") val totalDiscount: Double,
    @SerializedName("vouchers") val vouchers: Vouchers?,
    @SerializedName("charged") val charged: Double,
    @SerializedName("primaryCurrency") var currency: ACCurrency,
    @SerializedName("secondaryCurrency") var secondaryCurrency: ACSecondaryCurrency?
) : Serializable {

    data class Vouchers(
        @SerializedName("totalUsed") val totalUsed: Double = 0.0
    ) : Serializable

    companion object {
        /**
         * One shared zero-amount instance in EUR with no vouchers or secondary currency.
         */
        val dummy =
            ACReservationPricing(0.0, 0.0, null, 0.0, ACCurrency("EUR", "\u20ac"), null)
    }
}
