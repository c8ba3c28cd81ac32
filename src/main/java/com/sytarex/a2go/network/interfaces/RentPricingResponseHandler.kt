/*
 * Callback for receiving the ACRentPricing of a rent offer, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.rentCar.ACRentPricing

interface RentPricingResponseHandler : BaseResponseHandler {
    fun onRentOfferPriceReceived(rentOfferPrice: ACRentPricing)
}
