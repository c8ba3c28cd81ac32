/*
 * Models a bookable rental-car extra parsed by Gson, with its price split into VAT parts, its
 * booking and validity date ranges, and a price for the whole rent worked out from a day rate.
 * currentPrice stays 0.0 until setRentDuration is called with the rental length. getSelectedExtra
 * then reduces the extra to the id and quantity pair in ACRentSelectedExtra.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACRentExtra(@SerializedName("_id") val id: String,
                  //Extra Name
                  @SerializedName("name") val name: String,
                  @SerializedName("price") val price: Double,
                  @SerializedName("priceWithoutVat") val priceWithoutVat: Double,
                  @SerializedName("priceVat") val priceVat: Double,
                  //Booking Dates range
                  @SerializedName("bookableFrom") val bookableFrom: DateTime,
                  @SerializedName("bookableTo") val bookableTo: DateTime,
                  @SerializedName("carCode") val carCode: String,
                  @SerializedName("cdpID") val cdpID: String,
                  @SerializedName("code") val code: String,
                  @SerializedName("countryIso2") val countryIso2: String,
                  @SerializedName("insurance") val insurance: Boolean,
                  @SerializedName("locationCode") val locationCode: String,
                  @SerializedName("priceDay") var priceDay: Double,//Price per day
                  @SerializedName("priceMax") var priceMax: Double,//Price Maximum Per rent
                  @SerializedName("type")val type: Int,// 2 means the extra is included
                  @SerializedName("validFrom") val validFrom: DateTime,
                  @SerializedName("validTo") val validTo: DateTime,
                  @SerializedName("offerDependant") val offerDependant: Boolean,
) : Serializable {
    //Current Extra Price
    var currentPrice: Double = 0.0

    /**
     * Sent and read under the key "quantity"; zero marks the extra as not chosen.
     */
    @SerializedName("quantity")
    var quantity: Int = 0 // Default quantity is 0 ( not selected )

    //Default Currency is EUR
    var currency = "EUR"

    // FUNCTIONS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun setRentDuration(days: Int) {
        // Day rate times days, capped by priceMax. For 3 days at 10.0 with priceMax 25.0, 30.0
        // becomes 25.0. A priceDay of 0.0 gives the flat priceMax, and a priceMax of 0.0 means no
        // cap.
        var totalAmount = (days * priceDay)
        totalAmount = if (priceDay == 0.0) priceMax else if (priceMax != 0.0 && totalAmount > priceMax) priceMax else totalAmount
        currentPrice = totalAmount
    }

    fun getSelectedExtra(): ACRentSelectedExtra {
        // Raises a zero quantity to 1 on this extra itself, so the selection always carries at
        // least one unit and later reads of quantity see 1.
        if (quantity == 0) quantity = 1
        return ACRentSelectedExtra(id, quantity)
    }

    fun isIncluded(): Boolean {
        //type 2 means the extra is included
        return type == 2
    }

    /**
     * Data class, so two selections are equal when both id and quantity match.
     */
    data class ACRentSelectedExtra(
            @SerializedName("_id") val id: String,
            @SerializedName("quantity") var quantity: Int
    ) : Serializable
}
