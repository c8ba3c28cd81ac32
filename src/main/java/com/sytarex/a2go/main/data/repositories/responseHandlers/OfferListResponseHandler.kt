/*
 * Receives a nullable list of rental offers, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentOffer

interface OfferListResponseHandler : BaseResponseHandler {
    fun onOfferListReceived(offerList: List<ACRentOffer>?)
}
