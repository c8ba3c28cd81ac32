/*
 * Callback for rent locations; the received list may be null, and fromCache does nothing unless
 * overridden.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACRentLocation

interface RentLocationListResponseHandler : BaseResponseHandler {
    fun onRentLocationListReceived(locationList: MutableList<ACRentLocation>?)
    fun fromCache (locationList: MutableList<ACRentLocation>){}
}
