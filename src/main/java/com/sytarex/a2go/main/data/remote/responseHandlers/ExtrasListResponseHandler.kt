package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.carRental.data.models.ACRentExtra

/**
 * Response handler for list of [ACRentExtra] objects
 */
interface ExtrasListResponseHandler: BaseResponseHandler {
    /**
     * The extras list is declared non-null.
     */
    fun onExtrasListReceived(extrasList: List<ACRentExtra>)
}
