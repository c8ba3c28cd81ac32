/*
 * Callback for receiving a mutable list of ACReservation, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACReservation

interface ReservationListResponseHandler : BaseResponseHandler {
    fun onReservationListReceived(reservationList: MutableList<ACReservation>)
}
