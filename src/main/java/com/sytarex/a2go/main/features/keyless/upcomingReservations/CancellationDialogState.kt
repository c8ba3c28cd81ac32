package com.sytarex.a2go.main.features.keyless.upcomingReservations

/**
 * The dialog shown while a reservation is cancelled; None means no dialog.
 */
sealed class CancellationDialogState {
    data object None : CancellationDialogState()
    data object Loading : CancellationDialogState()
    data object Success : CancellationDialogState()
    data class Error(val message: String) : CancellationDialogState()
}
