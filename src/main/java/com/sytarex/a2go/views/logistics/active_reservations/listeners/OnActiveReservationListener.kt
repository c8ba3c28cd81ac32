/*
 * Callback contract for reacting to a tapped active reservation.
 */
package com.sytarex.a2go.views.logistics.active_reservations.listeners

import com.sytarex.a2go.main.data.models.ACReservation

interface OnActiveReservationListener {
    fun onReservationClicked(reservation: ACReservation)
}
