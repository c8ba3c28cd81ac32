package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

/**
 * States for reservation lifecycle management in logistics.
 */
sealed class LogisticsReservationStates<out T> {

    /**
     * State indicating no active rental is in progress.
     */
    data object NoRent : LogisticsReservationStates<Nothing>()

    /**
     * State indicating a rental is being started.
     */
    data object StartingRent : LogisticsReservationStates<Nothing>()

    /**
     * State indicating a reservation is being created.
     */
    data object CreatingReservation : LogisticsReservationStates<Nothing>()

    /**
     * Loading state.
     */
    data object Loading : LogisticsReservationStates<Nothing>()

    /**
     * Active rental state holding its data.
     */
    data class ActiveRent<T>(var data: T) : LogisticsReservationStates<T>()

    /**
     * Error state with a descriptive message.
     */
    data class Error(val message: String) : LogisticsReservationStates<Nothing>()
}
