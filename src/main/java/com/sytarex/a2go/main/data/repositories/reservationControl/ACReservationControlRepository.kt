/*
 * Declares the operations a reservation-control backend must offer: cancel, extend, start, fetch
 * check steps, end and confirm payment. Each is a suspend call that returns a NetworkResponse
 * instead of throwing for server errors.
 */
package com.sytarex.a2go.main.data.repositories.reservationControl

import com.sytarex.a2go.main.data.models.ACBankartRedirectUrlDTO
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

interface ACReservationControlRepository {
    suspend fun cancelReservation(reservationId: String): NetworkResponse<ACReservation>

    suspend fun extendReservation(reservationId: String): NetworkResponse<ACReservation>

    suspend fun startReservation(reservationId: String, outdoorCleanliness: Int): NetworkResponse<ACReservation>

    suspend fun getReservationCheckSteps(reservationId: String): NetworkResponse<ACCarCheckSteps>

    /**
     * bluetoothData defaults to null, so callers may omit it.
     */
    suspend fun endReservation(reservation: ACReservation, bluetoothData: ACBleData? = null): NetworkResponse<ACReservation>

    suspend fun confirmPayment(reservationId: String?, paymentMethodId: String?, nonce: String?): NetworkResponse<ACBankartRedirectUrlDTO>

    /**
     * The empty companion lets extension functions such as manualInject be called on the interface
     * name.
     */
    companion object
}
