package com.sytarex.a2go.main.features.keyless.upcomingReservations

import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation

/**
 * What the upcoming reservations screen shows. Success always holds at least one reservation; an
 * empty list is Empty.
 */
sealed class UpcomingReservationsUiState {
    data object Loading : UpcomingReservationsUiState()
    data class Success(val reservations: List<KeylessReservation>) : UpcomingReservationsUiState()
    data object Empty : UpcomingReservationsUiState()
    data class Error(val message: String) : UpcomingReservationsUiState()
}
