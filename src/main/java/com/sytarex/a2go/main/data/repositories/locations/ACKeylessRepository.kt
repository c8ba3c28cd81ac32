/*
 * Wraps the keyless API for the reservation flow: check availability, create a reservation, list
 * upcoming reservations and cancel one. The API is supplied through constructor injection. Each
 * method forwards its arguments, shaping some of them first, and returns the API's
 * NetworkResponse. Only the upcoming list is transformed.
 */
package com.sytarex.a2go.main.data.repositories.locations

import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model.CreateReservationRequest
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model.ReservationResponse
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessAvailabilityResponse
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.map

import javax.inject.Inject

class ACKeylessRepository @Inject constructor(
    private val api: ACKeylessApi
) {
    suspend fun getAvailability(
        checkOutDate: String,
        checkInDate: String,
        checkOutLocationId: String,
        checkInLocationId: String
    ): NetworkResponse<KeylessAvailabilityResponse> {
        // Arguments follow the API's order: check-out date, check-in date, then the check-out and
        // check-in location ids.
        return api.getAvailability(checkOutDate, checkInDate, checkOutLocationId, checkInLocationId)
    }

    suspend fun createReservation(
        offerId: String,
        categoryId: String,
        paymentMethodId: String,
        paymentMethodNonce: String? = null
    ): NetworkResponse<ReservationResponse> {
        // The arguments are positional, so their order must match the request class; the nonce
        // stays null when the caller gives none.
        val body = CreateReservationRequest(
            offerId,
            categoryId,
            paymentMethodId,
            paymentMethodNonce,
        )
        return api.createReservation(body)
    }

    suspend fun getUpcomingReservations(): NetworkResponse<List<KeylessReservation>> {
        // Asks for four related fields to be populated on each reservation: both locations, the
        // vehicle category and the vehicle.
        val populate = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.CheckOutLocation,
            ACNetworkUtilities.PopulateField.CheckInLocation,
            ACNetworkUtilities.PopulateField.VehicleCategoryId,
            ACNetworkUtilities.PopulateField.VehicleId,
        )
        // The outer map is the response adapter's NetworkResponse map and acts on the carried
        // list. The inner list map converts each item through KeylessReservation.from and keeps
        // the server's order.
        return api.getUpcomingReservations(populate).map { reservations -> reservations.map {
            KeylessReservation.from(it) } }
    }

    suspend fun cancelReservation(
        reservationId: String
    ): NetworkResponse<Unit> {
        // Only the reservation id is sent, and the response carries Unit, so callers learn only
        // whether the cancellation succeeded.
        return api.cancelReservation(reservationId)
    }
}
