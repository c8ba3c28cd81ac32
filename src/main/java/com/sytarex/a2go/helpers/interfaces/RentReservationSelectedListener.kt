/*
 * Callback that passes a selected reserved rent offer to its handler.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.rentCar.ACReservedRentOffer

interface RentReservationSelectedListener {

    fun onReservationSelected(reservation: ACReservedRentOffer)

}
