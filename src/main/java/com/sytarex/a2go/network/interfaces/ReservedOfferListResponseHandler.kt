/*
 * Callback for receiving a mutable list of ACReservedRentOffer, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACReservedRentOffer

interface ReservedOfferListResponseHandler: BaseResponseHandler{
    fun onReservedOfferListReceived(reservedOffers: MutableList<ACReservedRentOffer>)
}
