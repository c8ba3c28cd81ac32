package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACReservation

/**
 * Delivers a single reservation; failures arrive through the inherited onFailure.
 */
interface ReservationResponseHandler : BaseResponseHandler {
    /**
     * Invoked when a [reservation] is successfully received.
     */
    fun onReservationReceived(reservation: ACReservation?)
}
