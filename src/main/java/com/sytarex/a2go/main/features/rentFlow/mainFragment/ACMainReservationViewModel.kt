/*
 * Holds the rental screen's state as LiveData, starting at Loading. On creation it shows any
 * reservation cached in ACActiveRentCache, then asks the repository for the active reservation. A
 * network error never replaces a reservation already shown.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACActiveReservationRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ACMainReservationViewModel @Inject constructor(
    private val activeReservationRepository: ACActiveReservationRepository,
) : ACViewModel() {

    private val _uiState = MutableLiveData<UiState>(UiState.Loading)

    val uiState: LiveData<UiState> = _uiState

    /**
     * Null unless the current state is ActiveReservation.
     */
    private val reservation: ACReservation?
        get() = (uiState.value as? UiState.ActiveReservation)?.reservation

    init {
        initActiveReservation()
    }

    private fun initActiveReservation() {
        // Shows the cached reservation at once, so the screen need not wait for the network call
        // started next.
        ACActiveRentCache.reservation?.let { _uiState.value = UiState.ActiveReservation(it) }

        loadCarSharingReservation()
    }

    fun loadCarSharingReservation() {
        viewModelScope.launch {
            when (val response = activeReservationRepository.getActiveReservation()) {
                is NetworkResponse.Success -> response.data?.let {
                    // Replaces the state only when the id differs. For example, if id 5 is shown,
                    // a fetched id 5 leaves the state untouched, but a fetched id 7 replaces it. A
                    // successful response with no data becomes an Error built from a string
                    // resource.
                    if (reservation?.id != it.id) {
                        _uiState.value = UiState.ActiveReservation(it)
                    }
                } ?: run { _uiState.value = UiState.Error(ACError(message = App.appContext.getString(R.string.no_active_reservation))) }

                is NetworkResponse.Error -> {
                    // don't override active reservation
                    if (uiState.value !is UiState.ActiveReservation) {
                        _uiState.value = UiState.Error(response.data)
                    }
                }
            }
        }
    }

    /**
     * Sets the given reservation directly, with no id comparison and no network call.
     */
    fun updateReservation(reservation: ACReservation) {
        _uiState.value = UiState.ActiveReservation(reservation)
    }
}
