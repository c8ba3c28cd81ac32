/*
 * Callback pair for one reserved rental offer: a nullable ACRentReservedOffer, or the inherited
 * onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer

/**
 * Response handler for single [ACRentReservedOffer]
 */
interface ReservedOfferResponseHandler: BaseResponseHandler {
    fun onReservedOfferReceived(reservedOffer: ACRentReservedOffer?)
}
