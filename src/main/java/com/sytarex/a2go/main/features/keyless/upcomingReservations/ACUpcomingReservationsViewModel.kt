package com.sytarex.a2go.main.features.keyless.upcomingReservations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for the Keyless Upcoming Reservations screen.
 * 
 * Dependencies:
 * - KeylessRepository for data operations (Hilt injected)
 * - Settings repository for cancellation rules
 * 
 * State Management:
 * - Uses sealed types for UI state (UpcomingReservationsUiState) and cancellation dialog state
 * 
 * Pull-to-Refresh Strategy:
 * - Uses MutableSharedFlow for refresh triggers
 * - Exposes a separate isRefreshing flag while data is loading
 */
@HiltViewModel
class ACUpcomingReservationsViewModel @Inject constructor(
    private val keylessRepository: ACKeylessRepository,
    private val settingsRepository: ACAllSettingsRepository
    ) : ViewModel() {

    /**
     * Replay keeps the last trigger, so a refresh sent while nothing collects still reaches the
     * next collector. After the first refresh, that collector gets both the onStart value and the
     * replayed one, and flatMapLatest keeps only the later load.
     */
    private val _refreshTrigger = MutableSharedFlow<Unit>(replay = 1)
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    // Cancellation dialog state
    private val _dialogState = MutableStateFlow<CancellationDialogState>(CancellationDialogState.None)
    val dialogState: StateFlow<CancellationDialogState> = _dialogState.asStateFlow()

    /**
     * Upcoming reservations state, reloaded from the repository on start and on every refresh trigger.
     * A newer trigger cancels a load that is still running.
     */
    val uiState: StateFlow<UpcomingReservationsUiState> = _refreshTrigger
        .onStart { emit(Unit) }
        .flatMapLatest {
            flow {
            // Every load, including a pull-to-refresh, first replaces the shown list with Loading.
            emit(UpcomingReservationsUiState.Loading)
            try {
                // Set inside try so the finally always clears it, including when a newer trigger
                // cancels this load through flatMapLatest.
                _isRefreshing.value = true

                when (val result = keylessRepository.getUpcomingReservations()) {
                    is NetworkResponse.Success -> {
                        // An empty list becomes Empty, so Success always carries at least one
                        // reservation.
                        if (result.data.isEmpty()) {
                            emit(UpcomingReservationsUiState.Empty)
                        } else {
                            emit(UpcomingReservationsUiState.Success(result.data))
                        }
                    }
                    is NetworkResponse.Error -> {
                        Timber.e("Failed to load reservations: ${result.data}")
                        val errorMessage = result.data.message
                            ?: App.appContext.getString(R.string.keyless_error_failed_load_reservations)
                        emit(UpcomingReservationsUiState.Error(errorMessage))
                    }
                }
            } catch (e: Exception) {
                // Turns a thrown failure into an Error state, so the flow behind stateIn keeps
                // running and later triggers still load.
                Timber.e(e, "Failed to load data")
                val errorMessage = e.message ?: App.appContext.getString(R.string.keyless_error_unknown)
                emit(UpcomingReservationsUiState.Error(errorMessage))
            } finally {
                _isRefreshing.value = false
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = UpcomingReservationsUiState.Loading
    )

    /**
     * Refreshes upcomingReservationsList from the API.
     * Useful for pull-to-refresh scenarios.
     */
    fun refresh() {
        // emit is a suspend call, so it needs a coroutine; viewModelScope ends it when the
        // ViewModel is cleared.
        viewModelScope.launch {
            _refreshTrigger.emit(Unit)
        }
    }

    /**
     * Cancels the given reservation.
     * Updates the dialog state to provide feedback to the UI.
     */
    fun cancelReservation(reservation: KeylessReservation) {
        viewModelScope.launch {
            try {
                Timber.d("Starting reservation cancellation for ${reservation.id}")
                // Shown before the network call so the dialog can block repeated taps while it
                // runs.
                _dialogState.value = CancellationDialogState.Loading
                when (val result = keylessRepository.cancelReservation(reservation.id)) {
                    is NetworkResponse.Success -> {
                        Timber.d("Successfully cancelled reservation ${reservation.id}")
                        _dialogState.value = CancellationDialogState.Success
                        // Reloads the list so the cancelled reservation drops out. The dialog
                        // stays Success until clearDialogState is called.
                        refresh()
                    }
                    is NetworkResponse.Error -> {
                        Timber.e("Failed to cancel reservation ${reservation.id}: ${result.data.message}")
                        val errorMessage = result.data.message ?: App.appContext.getString(R.string.keyless_error_failed_cancel_reservation)
                        _dialogState.value = CancellationDialogState.Error(errorMessage)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception while cancelling reservation ${reservation.id}")
                val errorMessage = e.message ?: App.appContext.getString(R.string.keyless_error_unknown)
                _dialogState.value = CancellationDialogState.Error(errorMessage)
            }
        }
    }

    /**
     * Clears the dialog state (when dialog is dismissed)
     */
    fun clearDialogState() {
        _dialogState.value = CancellationDialogState.None
    }

    /**
     * Gets the appropriate cancellation message for a reservation based on the current settings
     * for free cancellation before check-out.
     */
    fun getCancellationMessage(reservation: KeylessReservation): String {
        // With no settings loaded, null is passed on as the free-cancellation hours.
        return reservation.getCancellationMessage(settingsRepository.getCurrentSettings()?.hoursBeforeCheckOutForFreeCancellation)
    }
}
