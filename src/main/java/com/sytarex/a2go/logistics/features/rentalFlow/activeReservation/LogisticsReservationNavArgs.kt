package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import com.sytarex.a2go.main.data.models.ACCar

/**
 * Logistics-specific navigation arguments for the active reservation screen.
 * Passes the selected ACCar vehicle.
 */
data class LogisticsReservationNavArgs(
    val vehicle: ACCar? = null,
)
