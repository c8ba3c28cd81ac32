/*
 * Pairs a currency code with its sign, each read by Gson from the JSON key of the same name.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACCurrency(
        @SerializedName("currencyCode")
        val currencyCode: String,
        @SerializedName("currencySign")
        val currencySign: String
) : Serializable {
    companion object {
        /**
         * A fixed instance with code EUR and sign €.
         */
        val dummy = ACCurrency("EUR","€")
    }
}
