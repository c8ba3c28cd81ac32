package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACRentOffer

interface OfferListResponseHandler : BaseResponseHandler {
    /**
     * The receiver gets a MutableList of offers and may change it in place.
     */
    fun onOfferListReceived(offerList: MutableList<ACRentOffer>)
}
