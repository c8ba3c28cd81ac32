/*
 * Runs barrier-opening requests through ACBarriersClient and publishes their progress in one
 * ParkingBarrierState flow. Both open paths follow the same steps. They mark the barrier id as
 * requesting and call the client. On success they clear that mark and list the id as opening for
 * five seconds. On failure they clear the mark and set the screen error. Every change goes through
 * _uiState.update, so coroutines running at the same time each apply their edit to the latest
 * state.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.repositories.ACBarriersClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BaseParkingBarriersViewModel(
    private val client: ACBarriersClient = ACBarriersClient()
) : ViewModel() {
    /**
     * Private mutable source; screens read only the read-only uiState view below.
     */
    private val _uiState = MutableStateFlow(ParkingBarrierState())
    val uiState: StateFlow<ParkingBarrierState> = _uiState.asStateFlow()

    // Sets the loading flag and clears the screen error
    fun setLoading(isLoading: Boolean) = _uiState.update { it.copy(isLoading, null) }

    // Stops loading and shows the screen error
    fun setError(errorMessage: String?) = _uiState.update { it.copy(false, errorMessage) }

    /**
     * Admin path without reservation or positions. The requesting mark is set inside the
     * coroutine, and a failure without a message shows "Unknown error".
     */
    fun openBarrierAdmin(barrier: ACBarrier) {
        viewModelScope.launch {
            updateBarrierLoadingState(barrier, true)
            val result = client.performAdminBarrierAction(ACBarriersClient.Action.Open, barrier.id)
            if (result.isSuccess) {
                updateBarrierLoadingState(barrier, false)
                // A child coroutine lets the five-second window run apart from the rest of this
                // block. It is cancelled with viewModelScope when the ViewModel is cleared.
                launch {
                    // Keep the barrier marked as opening for five seconds
                    openingBarrier(barrier, true)
                    delay(5000L)
                    openingBarrier(barrier, false)
                }
            }
            result.exceptionOrNull()?.let { error ->
                updateBarrierLoadingState(barrier, false)
                _uiState.update { it.copy(errorMessage = error.message ?: "Unknown error") }
            }
        }
    }

    /**
     * The requesting mark is set before launching, so the state changes at once. A failure whose
     * exception has no message sets errorMessage to null.
     */
    protected fun openBarrier(
        barrier: ACBarrier,
        reservationId: String,
        userPosition: LatLng?,
        vehiclePosition: LatLng?
    ) {
        updateBarrierLoadingState(barrier, true)
        viewModelScope.launch {
            val result = client.performBarrierAction(
                ACBarriersClient.Action.Open,
                reservationId,
                barrier.id,
                userPosition,
                vehiclePosition
            )
            if (result.isSuccess) {
                updateBarrierLoadingState(barrier, false)
                launch {
                    // Keep the barrier marked as opening for five seconds
                    openingBarrier(barrier, true)
                    delay(5000L)
                    openingBarrier(barrier, false)
                }
            }
            result.exceptionOrNull()?.let { error ->
                updateBarrierLoadingState(barrier, false)
                _uiState.update { it.copy(errorMessage = error.message) }
            }
        }
    }

    /**
     * The minus operator removes only one occurrence. If the same barrier is opened twice within
     * five seconds, the list holds [id, id], and the first timeout leaves [id].
     */
    private fun openingBarrier(barrier: ACBarrier, openingBarrier: Boolean) {
        _uiState.update {
            it.copy(
                openingBarriers = (if (openingBarrier) it.openingBarriers + barrier.id else it.openingBarriers - barrier.id)
                    .toMutableList()
            )
        }
    }

    /**
     * Mirrors openingBarrier for requestingOpenBarriers, copying the result into a new list on
     * every change.
     */
    private fun updateBarrierLoadingState(barrier: ACBarrier, showLoading: Boolean) = _uiState.update {
        it.copy(
            requestingOpenBarriers = (if (showLoading) it.requestingOpenBarriers + barrier.id else it.requestingOpenBarriers - barrier.id)
                .toMutableList()
        )
    }
}
