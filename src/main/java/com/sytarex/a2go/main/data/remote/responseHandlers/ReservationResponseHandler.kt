/*
 * Callback pair for one reservation: a nullable ACReservation, or the inherited onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACReservation

/**
 * Response handler for single [ACReservation]
 */
interface ReservationResponseHandler: BaseResponseHandler {
    fun onReservationReceived(reservation: ACReservation?)
}
