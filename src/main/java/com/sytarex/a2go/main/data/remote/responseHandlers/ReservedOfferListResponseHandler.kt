/*
 * Callback pair for reserved rental offers: a nullable list of ACRentReservedOffer, or the
 * inherited onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer

/**
 * Response handler for list of [ACRentReservedOffer]
 */
interface ReservedOfferListResponseHandler: BaseResponseHandler {
    fun onReservedOfferListReceived(reservedOffers: List<ACRentReservedOffer>?)
}
