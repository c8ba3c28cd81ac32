/*
 * Gson-mapped rental extra whose price is worked out on the client. Call setRentDuration to fill
 * currentPrice, which stays 0.0 until then. selectedExtra turns the extra into the id-and-quantity
 * pair for a selection.
 */
package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACRentExtra(
    @SerializedName(value = "_id") val id: String,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "price") val price: Double,
    @SerializedName(value = "priceWithoutVat") val priceWithoutVat: Double,
    @SerializedName(value = "priceVat") val priceVat: Double,
    @SerializedName(value = "bookableFrom") val bookableFrom: DateTime,
    @SerializedName(value = "bookableTo") val bookableTo: DateTime,
    @SerializedName(value = "carCode") val carCode: String,
    @SerializedName(value = "cdpID") val cdpID: String,
    @SerializedName(value = "code") val code: String,
    @SerializedName(value = "countryIso2") val countryIso2: String,
    @SerializedName(value = "insurance") val insurance: Boolean,
    @SerializedName(value = "locationCode") val locationCode: String,
    @SerializedName(value = "priceDay") var priceDay: Double,
    @SerializedName(value = "priceMax") var priceMax: Double,
    @SerializedName(value = "type") val type: Int,
    @SerializedName(value = "validFrom") val validFrom: DateTime,
    @SerializedName(value = "validTo") val validTo: DateTime,
    @SerializedName("offerDependant") val offerDependant: Boolean
) : Serializable {


    var currentPrice: Double = 0.0

    @SerializedName(value = "quantity")
    var quantity: Int = 0

    var currency: String = "EUR"

    fun setRentDuration(days: Int) {
        // The price is the daily price times days, capped at priceMax. A priceDay of 0 means a
        // flat priceMax, and a priceMax of 0 means no cap. Example: 5 days at 10 with priceMax 40
        // gives 40, and with priceMax 0 it gives 50.
        var price = days * priceDay
        if (priceDay == 0.0) {
            price = priceMax
        } else if (priceMax != 0.0 && price > priceMax) {
            price = priceMax
        }
        currentPrice = price
    }

    val selectedExtra: ACRentSelectedExtra get() {
        // Reading this getter changes quantity, raising 0 to 1 so a selection never carries zero.
        quantity = if (quantity == 0) 1 else quantity
        return ACRentSelectedExtra(id, quantity)
    }

    val isIncluded: Boolean
        get() = type == 2

    data class ACRentSelectedExtra(
        @SerializedName(value = "_id") val id: String,
        @SerializedName(value = "quantity") var quantity: Int
    ) : Serializable
}
