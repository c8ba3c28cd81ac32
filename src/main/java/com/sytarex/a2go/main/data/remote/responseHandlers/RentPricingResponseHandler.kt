/*
 * Callback pair for a rent offer price: a nullable ACRentPricing on success, or the inherited
 * onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentPricing

/**
 * Response handler for [ACRentPricing] object
 */
interface RentPricingResponseHandler: BaseResponseHandler {
    fun onRentOfferPriceReceived(rentOfferPrice: ACRentPricing?)
}
