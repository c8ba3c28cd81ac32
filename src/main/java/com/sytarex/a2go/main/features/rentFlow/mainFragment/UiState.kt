/*
 * The reservation screen is in exactly one of three states: loading, showing a reservation, or
 * showing an error with its ACError.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation

sealed class UiState {
    data object Loading : UiState()
    data class ActiveReservation(val reservation: ACReservation) : UiState()
    data class Error(val error: ACError) : UiState()
}
