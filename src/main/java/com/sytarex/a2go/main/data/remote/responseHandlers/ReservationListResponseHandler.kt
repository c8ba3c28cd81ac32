package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACReservation

/**
 * Response handler for list of [ACReservation]
 */
interface ReservationListResponseHandler: BaseResponseHandler {
    /**
     * The reservation list may be null, so check before use.
     */
    fun onReservationListReceived(reservationList: List<ACReservation>?)
}
