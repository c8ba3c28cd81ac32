/*
 * Exposes the reservation given to the start-rental activity, read from saved state under the
 * activity's extra key; creating the view model throws if it is absent.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity

import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ACMainStartRentalViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ACViewModel() {
    val reservation = savedStateHandle.get<ACReservation>(ACMainStartRentalActivity.EXTRA_RESERVATION)!!
}
