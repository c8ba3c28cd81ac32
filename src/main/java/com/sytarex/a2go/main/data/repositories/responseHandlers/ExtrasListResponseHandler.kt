/*
 * Receives a nullable list of rental extras, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentExtra

interface ExtrasListResponseHandler : BaseResponseHandler {
    fun onExtrasListReceived(extrasList: List<ACRentExtra>?)
}
