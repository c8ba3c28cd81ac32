/*
 * Receives a nullable list of reserved offers, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer

interface ReservedOfferListResponseHandler : BaseResponseHandler {
    fun onReservedOfferListReceived(reservedOffers: List<ACRentReservedOffer>?)
}
