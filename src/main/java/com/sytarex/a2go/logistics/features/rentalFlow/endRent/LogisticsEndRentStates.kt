/*
 * Screen states for ending a rental; each case extends the Nothing form, so by covariance it fits
 * any type argument.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.endRent

sealed class LogisticsEndRentStates<out T> {
    data object Loading : LogisticsEndRentStates<Nothing>()
    data object Empty: LogisticsEndRentStates<Nothing>()
    data class Error(val message: String) : LogisticsEndRentStates<Nothing>()
    data object RentEnded : LogisticsEndRentStates<Nothing>()
}
