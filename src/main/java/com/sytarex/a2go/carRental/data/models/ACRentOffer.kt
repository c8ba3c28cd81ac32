/*
 * A rental offer that Gson reads from JSON, holding the rate, price estimates, pick-up and
 * drop-off times as Joda DateTime, and the car. Offers are ordered by their estimate, so sorting a
 * list puts the cheapest first.
 */
package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACRentOffer(
    @SerializedName("rateID")val rateID: String,
    @SerializedName("class")val offerClass: String,
    @SerializedName("availability")val availability: String,
    @SerializedName("currencyCode")private val currencyCode: String,
    @SerializedName("estimate")val estimate: Double,
    @SerializedName("rateOnlyEstimate")val rateOnlyEstimate: Double,
    @SerializedName("distance")val distance:ACRentDistance,
    @SerializedName("liability")val liability: Int,
    @SerializedName("prePaid")val prePaid: Boolean,
    @SerializedName("car")val car:ACRentCar,
    @SerializedName("_id")val id: String,
    @SerializedName("href")val href: String,
    @SerializedName("pickUpDate")val pickUpDate: DateTime,
    @SerializedName("dropOffDate")val dropOffDate: DateTime,
    @SerializedName("estimatePricePerDay")val estimatePerDay: String,
    @SerializedName("rentDurationInDays")val rentDurationInDays: Int
    ) : Serializable, Comparable<ACRentOffer> {



    /**
     * The comparison is exact and case-sensitive, so any other value, such as "available", gives
     * false.
     */
    fun isAvailable() : Boolean{
        return availability == "Available"
    }

    /**
     * Only "EUR" becomes "€". Any other code, such as "USD", is returned unchanged.
     */
    val currency: String get() {
        return if(currencyCode == "EUR") "€" else currencyCode
    }

    /**
     * Only estimate is compared, so two offers with different ids but equal estimates compare as
     * 0, even though data-class equals tells them apart. For example, 45.0 sorts before 60.0.
     */
    override fun compareTo(other: ACRentOffer): Int
        = estimate.compareTo(other.estimate)
}
