package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.carRental.data.models.ACRentOffer

interface OfferListResponseHandler : BaseResponseHandler {
    /**
     * The receiver gets a MutableList of offers, or null for a missing body, and may change it in place.
     */
    fun onOfferListReceived(offerList: MutableList<ACRentOffer>?)
}
