/*
 * Picks the vehicle control repository for a reservation: the Keyless service type gets the
 * keyless implementation, and every other type gets the car sharing one.
 */
@file:JvmName("ACVehicleControlRepositoryKt")

package com.sytarex.a2go.main.data.repositories.vehicleControl

import com.sytarex.a2go.main.data.models.ACReservation

fun ACVehicleControlRepository.Companion.manualInject(reservation: ACReservation): ACVehicleControlRepository {
    return when (reservation.serviceType) {
        ACReservation.ServiceType.Keyless -> ACKeylessVehicleControlRepository()
        else -> ACCarSharingVehicleControlRepository()
    }
}
