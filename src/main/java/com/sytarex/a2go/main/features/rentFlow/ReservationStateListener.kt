/*
 * Callbacks through which rent-flow screens report reservation updates, timeout, cancellation and
 * a return to locations.
 */
package com.sytarex.a2go.main.features.rentFlow

import com.sytarex.a2go.main.data.models.ACReservation

interface ReservationStateListener {
    fun onReservationUpdated(newReservation: ACReservation)
    fun onReservationTimeOut()
    fun navigateBackToLocations()
    fun onReservationCancelled()
}
