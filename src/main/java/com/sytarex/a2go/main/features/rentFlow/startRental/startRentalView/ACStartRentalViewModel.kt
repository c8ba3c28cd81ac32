/*
 * Starts a rental for the reservation passed in through saved state and reports the outcome as UI
 * events. The reservation is read once at construction and also used to build the reservation
 * control repository. startRental runs the network call in viewModelScope, so the call is
 * cancelled when the view model is cleared.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.reservationControl.ACReservationControlRepository
import com.sytarex.a2go.main.data.repositories.reservationControl.manualInject
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationNotification
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ACStartRentalViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ACViewModel() {

    /**
     * Non-null asserted, so construction throws unless the fragment's arguments carry the
     * reservation, as newInstance sets them.
     */
    val reservation: ACReservation = savedStateHandle[ACStartRentalFragment.EXTRA_RESERVATION]!!

    private val reservationControlRepository: ACReservationControlRepository =
        ACReservationControlRepository.manualInject(reservation)

    /**
     * Kept private and exposed only as read-only LiveData, so the fragment can observe events but
     * not emit them.
     */
    private val _uiEvent = SingleLiveEvent<UiEvent>()
    val uiEvent: LiveData<UiEvent> = _uiEvent

    // ============================================================================================
    // region Public methods
    // ============================================================================================

    fun startRental(rating: Int) {
        viewModelScope.launch {
            // The rating comes from the fragment's outdoor rating view, and the reservation id
            // must be non-null.
            val response = reservationControlRepository.startReservation(reservation.id!!, rating)

            when (response) {
                is NetworkResponse.Success -> {
                    // On success the active reservation notification is cancelled before the
                    // fragment is told the rental started.
                    ACActiveReservationNotification.cancelNotification(App.appContext)
                    _uiEvent.value = UiEvent.RentStarted(response.data)
                }
                is NetworkResponse.Error -> {
                    _uiEvent.value = UiEvent.Failure(response.data)
                }
            }
        }
    }


    // endregion
}
