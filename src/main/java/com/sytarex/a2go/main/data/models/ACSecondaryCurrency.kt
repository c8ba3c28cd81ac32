/*
 * Describes a second currency parsed by Gson; the raw conversionDirection string stays private and
 * is read through an enum getter that tolerates letter case and unknown values.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACSecondaryCurrency(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("currencySign")
    val currencySign: String,
    @SerializedName("conversionRate")
    val conversionRate: Double,
    @SerializedName("conversionDirection")
    private val conversionDirectionValue: String
) : Serializable {

    enum class ConversionDirection(val value: String) {
        DIVISION("division"),
        MULTIPLICATION("multiplication")
    }

    // Convenience getter to convert string to enum
    val conversionDirection: ConversionDirection
        get() = ConversionDirection.values().find { 
            // Only the input is lowercased, which is enough because the enum values are lowercase,
            // so "Multiplication" gives MULTIPLICATION; any unmatched string falls back to
            // DIVISION.
            it.value == conversionDirectionValue.lowercase() 
        } ?: ConversionDirection.DIVISION
}
