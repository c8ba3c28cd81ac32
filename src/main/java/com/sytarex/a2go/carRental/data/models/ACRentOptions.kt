package com.sytarex.a2go.carRental.data.models

import org.joda.time.DateTime
import java.io.Serializable

/**
 * Class that contains all options for rent offers search and filters
 * @param pickUpDate: DateTime - represents the pick up date of a rental car.
 * @param dropOffDate: DateTime - represents the drop off date of a rental car.
 * @param pickUpLocation: ACRentLocation - represents the pick up location of a rental car.
 * @param dropOffLocation: ACRentLocation - represents the drop off location of a rental car.
 */
class ACRentOptions(
    val pickUpDate: DateTime?,
    val dropOffDate: DateTime?,
    val pickUpLocation: ACRentLocation?,
    val dropOffLocation: ACRentLocation?
): Serializable {
    /**
     * Set after construction and null until then, unlike the constructor values.
     */
    var rentOffer: ACRentOffer? = null
    var rentDurationDays: Int? = null

    /**
     * True only when both dates and both locations are set; only presence is checked, so the order
     * of the dates is not compared.
     */
    fun isValidForOffer(): Boolean {
        return pickUpLocation != null && dropOffLocation != null && pickUpDate != null && dropOffDate != null
    }
}
