/*
 * Callback for receiving a single ACReservation, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACReservation

interface ReservationResponseHandler : BaseResponseHandler {
    fun onReservationReceived(reservation: ACReservation)
}
