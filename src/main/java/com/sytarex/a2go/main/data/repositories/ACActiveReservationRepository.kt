/*
 * Looks up the user's current reservation by asking the car-sharing API first and falling back to
 * the keyless API, keeping ACActiveRentCache in step with whatever is found. Both requests reuse
 * populate strings built once per repository instance. Every reservation returned passes through
 * cacheReservationIfNeeded, which stores or clears the cache based on its checked-out state.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import javax.inject.Inject

class ACActiveReservationRepository @Inject constructor(
    private val carSharingApi: ACCarSharingApi,
    private val keylessApi: ACKeylessApi
) {

    private val sharingPopulateFields: String = ACNetworkUtilities.getPopulateParameterFor(
        PopulateField.CarModel,
        PopulateField.PickUpLocation,
        PopulateField.PaymentMethod
    )

    private val keylessPopulateFields: String = ACNetworkUtilities.getPopulateParameterFor(
        PopulateField.CheckOutLocation,
        PopulateField.CheckInLocation,
        PopulateField.VehicleCategoryId,
        PopulateField.VehicleId,
        PopulateField.PaymentMethod
    )
    
    /**
     * Returns Success(null) when neither source has a reservation and the keyless API reports
     * error code 3000.
     */
    suspend fun getActiveReservation(): NetworkResponse<ACReservation?> {
        val sharingResponse = carSharingApi.getActiveReservation(sharingPopulateFields)

        // Only the first element of a non-empty sharing list is used, and any further reservations
        // are ignored.
        if (sharingResponse is NetworkResponse.Success && sharingResponse.data.firstOrNull() != null) {
            val reservation = sharingResponse.data.first()
            cacheReservationIfNeeded(reservation)
            return NetworkResponse.Success(reservation)
        }

        // A sharing Error skips this clearing step and still falls through to the keyless lookup,
        // so the cache is left untouched until the keyless result arrives.
        if (sharingResponse is NetworkResponse.Success && sharingResponse.data.firstOrNull() == null) {
            // clear the cached active reservation before trying to fetch keyless reservations.
            ACActiveRentCache.clear()
        }

        return when (val keylessResponse = keylessApi.getActiveReservation(keylessPopulateFields)) {
            is NetworkResponse.Success -> {
                val reservation = ACReservation.from(keylessResponse.data)
                cacheReservationIfNeeded(reservation)
                NetworkResponse.Success(reservation)
            }
            is NetworkResponse.Error -> {
                val errorData = keylessResponse.data
                // Code 3000 is treated as a successful empty result that also clears the cache,
                // while every other error is passed on unchanged.
                if (errorData.errorCode == 3000) {
                    ACActiveRentCache.clear()
                    NetworkResponse.Success(null)
                } else {
                    NetworkResponse.Error(errorData)
                }
            }
        }
    }

    /**
     * The cache only ever holds a checked-out reservation, and a found reservation that is not
     * checked out empties it.
     */
    private fun cacheReservationIfNeeded(reservation: ACReservation) {
        if (reservation.isCheckedOut()) {
            ACActiveRentCache.reservation = reservation
        } else {
            ACActiveRentCache.clear()
        }
    }
}
