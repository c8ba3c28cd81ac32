/*
 * Callback for receiving a mutable list of ACRentExtra, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACRentExtra

interface ExtrasListResponseHandler : BaseResponseHandler {
    fun onExtrasListReceived(extrasList: MutableList<ACRentExtra>)
}
