/*
 * Receives the nullable pricing of a rent offer, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentPricing

interface RentPricingResponseHandler : BaseResponseHandler {
    fun onRentOfferPriceReceived(rentOfferPrice: ACRentPricing?)
}
