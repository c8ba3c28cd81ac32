/*
 * Callback for receiving a single ACReservedRentOffer, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACReservedRentOffer

interface ReservedOfferResponseHandler : BaseResponseHandler {
    fun onReservedOfferReceived(reservedOffer: ACReservedRentOffer)
}
