/*
 * Holds the end-rental screen's state: the suggested drop-off location, the progress of ending the
 * rental, and free-text notes. Both requests run in the view model's coroutine scope and publish
 * their results through state flows, while notes live in Compose state. Set notes with updateNotes
 * before calling endRental, which copies them onto the reservation.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.endRent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACReservationClient
import com.sytarex.a2go.main.data.repositories.locations.ACLocationClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LogisticsEndRentalViewModel(
    private val locationClient: ACLocationClient = ACLocationClient(),
    private val reservationClient: ACReservationClient = ACReservationClient()
): ViewModel(){

    private val _dropOffLocationLocation = MutableStateFlow<Response<ACLocation>>(Response.Loading)
    val dropOffLocationLocation = _dropOffLocationLocation

    /**
     * Starts as Empty rather than Loading, so the screen shows no progress until endRental is
     * called.
     */
    private val _reservationEndingState = MutableStateFlow<LogisticsEndRentStates<LogisticsEndRentStates.Empty>>(LogisticsEndRentStates.Empty)
    val reservationEndingState = _reservationEndingState

    private val _notes: MutableState<String> = mutableStateOf("")
    val notes = _notes

    fun loadRecommendedDropOffLocation(reservation: ACReservation, latLng: LatLng? = null ){
        viewModelScope.launch {
            // The reservation must have a car, because its id is read with a non-null assertion.
            locationClient._loadDropOffLocationRecommendation(
                reservation.car!!.id,
                latLng = latLng
            ).onSuccess { dropOffLocation ->
                _dropOffLocationLocation.value = Response.Success(dropOffLocation.location)
            }.onFailure {
                // A failed recommendation still sets Success, so this flow never reports an error,
                // but the reservation must then have a pickup location.
                _dropOffLocationLocation.value = Response.Success(reservation.pickUpLocation!!) // We'll fall back to the pickup location
            }
        }
    }

    fun endRental(reservation: ACReservation, bleData: ACBleData?) {
        _reservationEndingState.value = LogisticsEndRentStates.Loading
        // The note is set on the reservation before the request starts, so the call receives the
        // notes as they are at this moment.
        reservation.note = notes.value
        viewModelScope.launch {
            reservationClient._endRental(reservation, bleData).onSuccess {
                _reservationEndingState.value = LogisticsEndRentStates.RentEnded
            }.onFailure {
                // Uses a fixed message when the failure has none.
                _reservationEndingState.value = LogisticsEndRentStates.Error(it.message ?: "Something went wrong")
            }
        }
    }

    fun updateNotes(notes: String){
        _notes.value = notes
    }
}
