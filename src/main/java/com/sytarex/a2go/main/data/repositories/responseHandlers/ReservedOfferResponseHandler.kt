/*
 * Receives one nullable reserved offer, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer

interface ReservedOfferResponseHandler : BaseResponseHandler {
    fun onReservedOfferReceived(reservedOffer: ACRentReservedOffer?)
}
