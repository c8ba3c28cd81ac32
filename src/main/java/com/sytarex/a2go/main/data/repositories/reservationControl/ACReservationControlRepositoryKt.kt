/*
 * Chooses a repository by the reservation's service type. Keyless gets
 * ACKeylessReservationControlRepository, and every other type gets
 * ACCarSharingReservationControlRepository.
 */
@file:JvmName("ACReservationControlRepositoryKt")

package com.sytarex.a2go.main.data.repositories.reservationControl

import com.sytarex.a2go.main.data.models.ACReservation

fun ACReservationControlRepository.Companion.manualInject(reservation: ACReservation): ACReservationControlRepository {
    return if (reservation.serviceType == ACReservation.ServiceType.Keyless) {
        ACKeylessReservationControlRepository()
    } else {
        ACCarSharingReservationControlRepository()
    }
}
