/*
 * Receives nullable rent locations; the optional fromCache receives a non-null cached list and
 * does nothing by default.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentLocation

interface RentLocationListResponseHandler : BaseResponseHandler {
    fun onRentLocationListReceived(locationList: List<ACRentLocation>?)

    fun fromCache(locationList: List<ACRentLocation>) {}
}
