/*
 * Holds a rental search of pickup and drop-off dates and locations, all nullable, plus an offer
 * attached later.
 */
package com.sytarex.a2go.models.rentCar

import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import java.io.Serializable

import org.joda.time.DateTime

class ACRent (
    val pickUpDate: DateTime?,
    val dropOffDate: DateTime?,
    val pickUpLocation: ACRentLocation?,
    val dropOffLocation: ACRentLocation?
) : Serializable {

    /**
     * Starts null and is set after construction, unlike the search fields.
     */
    var rentOffer: ACRentOffer? = null

    /**
     * True only when all four search fields are set; rentOffer is not checked.
     */
    val isValidForOffer
        get() = pickUpLocation != null && dropOffLocation != null && pickUpDate != null && dropOffDate != null

}
