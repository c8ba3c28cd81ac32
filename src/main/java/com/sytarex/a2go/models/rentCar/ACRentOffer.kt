/*
 * Holds one rental offer as mapped by Gson. Its getters work out whether the offer is available,
 * what currency label to show and a per-day price from the pickup and drop-off times. compareTo
 * orders offers by total estimate, so sorting a list puts the cheapest first.
 */
package com.sytarex.a2go.models.rentCar

import com.sytarex.a2go.extensions.round
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

data class ACRentOffer(

    @SerializedName("rateID")
    val rateID: String,

    @SerializedName("class")
    val offerClass: String,

    @SerializedName("availability")
    val availability: String,

    @SerializedName("currencyCode")
    private val currencyCode: String,

    @SerializedName("estimate")
    val estimate: Double,

    @SerializedName("rateOnlyEstimate")
    val rateOnlyEstimate: Double,

    @SerializedName("distance")
    val distance: ACRentDistance,

    @SerializedName("liability")
    val liability: Int,

    @SerializedName("prePaid")
    val prePaid: Boolean,

    @SerializedName("car")
    val car: ACRentCar,

    @SerializedName("_id")
    val id: String,

    @SerializedName("href")
    val href: String,

    @SerializedName("pickUpDate")
    val pickUpDate: DateTime,

    @SerializedName("dropOffDate")
    val dropOffDate: DateTime

) : Serializable, Comparable<ACRentOffer> {

    val isAvailable: Boolean
        get() {
            // The match is exact and case-sensitive, so a value such as "available" counts as
            // unavailable.
            return availability == "Available"
        }

    val currency: String?
        get() {
            // Only EUR is turned into a symbol; any other code, such as "USD", is returned
            // unchanged.
            return if(currencyCode == "EUR") "€" else currencyCode
        }

    // Offers shorter than one full day are priced as a single day.
    val estimatePerDay: String?
        get() {
            // The conversion truncates toward zero, so 47 hours gives 1 day and 72 hours gives 3.
            // A drop-off before pickup gives zero or less, which the guard below also catches, so
            // there is never a division by zero.
            val diffInDays: Long =
                TimeUnit.DAYS.convert(dropOffDate.millis - pickUpDate.millis, TimeUnit.MILLISECONDS)

            return if (diffInDays < 1)
                estimate.round()
            else
                (estimate / diffInDays).round()
        }

    override fun compareTo(other: ACRentOffer): Int {
        // Offers with equal estimates compare as 0 even when other fields differ, so a sorted set
        // would keep only one of them.
        return estimate.compareTo(other.estimate)
    }
}
