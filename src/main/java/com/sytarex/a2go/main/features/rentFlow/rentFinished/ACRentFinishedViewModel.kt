/*
 * Reads the reservation from SavedStateHandle, which Hilt fills from the launching intent's
 * extras. Creation throws if the extra is missing, so the activity must be started through
 * createIntent.
 */
package com.sytarex.a2go.main.features.rentFlow.rentFinished

import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ACRentFinishedViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
): ACViewModel() {

    val reservation: ACReservation = savedStateHandle[ACRentFinishedActivity.EXTRA_RESERVATION]
        ?: throw Exception("Can't create ACRentFinishedViewModel without ACReservation argument")
}
