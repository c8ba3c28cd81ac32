/*
 * Wraps a loaded reservation; the online and Bluetooth flags both default to false.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import com.sytarex.a2go.main.data.models.ACReservation

data class LoadedState(
    val reservation: ACReservation,
    val isOnline: Boolean = false,
    val bluetoothConnected: Boolean = false,
)
