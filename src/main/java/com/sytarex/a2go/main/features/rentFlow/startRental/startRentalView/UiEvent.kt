/*
 * Sealed set of one-shot outcomes from starting a rental: either the started reservation or an
 * error.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation

sealed class UiEvent {
    data class RentStarted(val reservation: ACReservation): UiEvent()
    data class Failure(val error: ACError): UiEvent()
}
