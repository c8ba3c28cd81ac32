/*
 * Lists every event ACEndRentalViewModel posts to its view. Because the class is sealed, a when
 * over UiEvent can cover all six cases without an else branch.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental

import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation

sealed class UiEvent {
    data class UpdateDropOffLocation(val location: ACLocation) : UiEvent()

    /**
     * A null carCheckSteps means loading the steps failed.
     */
    data class ShowCheckSteps(val carCheckSteps: ACCarCheckSteps?) : UiEvent()

    data object RentEnded : UiEvent()

    data class EndRentalError(val error: ACError) : UiEvent()

    data object PaymentConfirmed : UiEvent()

    data class PaymentError(val error: ACError) : UiEvent()
}
