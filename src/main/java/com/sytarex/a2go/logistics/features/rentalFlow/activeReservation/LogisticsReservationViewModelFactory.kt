package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sytarex.a2go.main.data.models.ACCar

/**
 * Only the vehicle to reserve is forwarded; the clients and managers keep their defaults.
 */
class LogisticsReservationViewModelFactory(
    private val vehicle: ACCar?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(LogisticsReservationViewModel::class.java) ->
            LogisticsReservationViewModel(vehicle = vehicle) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
