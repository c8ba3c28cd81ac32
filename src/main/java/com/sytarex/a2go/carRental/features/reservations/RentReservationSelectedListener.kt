/*
 * Callback that tapped reservation rows invoke; the list fragment implements it.
 */
package com.sytarex.a2go.carRental.features.reservations

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer

interface RentReservationSelectedListener {
    fun onReservationSelected(reservation: ACRentReservedOffer)
}
