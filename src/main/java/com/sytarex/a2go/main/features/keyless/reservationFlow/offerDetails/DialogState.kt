/*
 * Closed set of reservation dialog states: none, loading, success with a reservation id, or error
 * with a message.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

sealed class DialogState {
    data object None : DialogState()
    data object Loading : DialogState()
    data class Success(val reservationId: String) : DialogState()
    data class Error(val errorMessage: String) : DialogState()
}
