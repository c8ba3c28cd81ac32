package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentOffer

/**
 * Response handler for list of [ACRentOffer] objects
 */
interface OfferListResponseHandler: BaseResponseHandler {
    /**
     * The offer list may be null, so check before use.
     */
    fun onOfferListReceived(offerList: List<ACRentOffer>?)
}
