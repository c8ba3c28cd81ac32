/*
 * Builds a JSON body for a new reservation from the current user and the IDs of the reservation's
 * car, payment method and pick-up location. It then posts the body with User and CarModel
 * populated and wraps the reply with mapToData.
 */
package com.sytarex.a2go.data.carSharing

import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

class ACReservationRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) {
    fun createReservation(
        reservation: ACReservation,
        useVouchers: Boolean? = null
    ): Single<ACData<ACReservation>> {
        val body = JsonObject()
        val currentUser = ACLoginManager.currentUser
        // When the user, car, payment method or location is missing, the safe calls pass a null ID
        // to addProperty instead of throwing.
        body.addProperty("userID", currentUser?.id)
        body.addProperty("carID", reservation.car?.id)
        body.addProperty("paymentMethodID", reservation.paymentMethod?.id)
        body.addProperty("pickUpLocationID", reservation.pickUpLocation?.id)
        // A null useVouchers is sent as false, so the field is always set in the body.
        body.addProperty("useVouchers", useVouchers ?: false)
        return api.createReservation(
            body, ACNetworkUtilities.getPopulateParameterFor(
                ACNetworkUtilities.PopulateField.User,
                ACNetworkUtilities.PopulateField.CarModel
            )
        ).mapToData()
    }
}
