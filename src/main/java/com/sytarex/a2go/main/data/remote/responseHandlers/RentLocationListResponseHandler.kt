/*
 * Callbacks for rental locations: the received list is non-null, and fromCache has an empty
 * default body, so implementers may ignore cached lists.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentLocation

/**
 * Response handler for [ACRentLocation] list
 */
interface RentLocationListResponseHandler: BaseResponseHandler {
    fun onRentLocationListReceived(locationList: List<ACRentLocation>)
    fun fromCache(locationList: List<ACRentLocation>) {}
}
