/*
 * Declares the barrier contract: load the barriers tied to a reservation, or open one of them,
 * each with optional client and car positions. An extension on the empty companion picks the
 * implementation from the reservation.
 */
package com.sytarex.a2go.main.data.repositories.barriers

import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.android.gms.maps.model.LatLng

interface ACBarriersRepository {

    suspend fun loadBarriers(
        reservationId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?
    ): NetworkResponse<List<ACBarrier>>

    suspend fun openBarrier(
        reservationId: String,
        barrierId: String,
        userPosition: LatLng?,
        carPosition: LatLng?
    ): NetworkResponse<ACBarrier>

    companion object
}

// Manual injection function
fun ACBarriersRepository.Companion.manualInject(reservation: ACReservation): ACBarriersRepository {
    // Only the Keyless service type gets the keyless repository; every other service type falls
    // through to the car-sharing one.
    return if (reservation.serviceType == ACReservation.ServiceType.Keyless) {
        ACKeylessBarriersRepository()
    } else {
        ACCarSharingBarriersRepository()
    }
}
