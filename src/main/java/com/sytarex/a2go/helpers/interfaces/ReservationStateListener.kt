/*
 * Callbacks signalling that a reservation ended or was replaced by another.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.ACReservation

interface ReservationStateListener {

    fun onReservationEnded()

    fun onReservationUpdated(newReservation: ACReservation)
}
