/*
 * Creates reservations for the logged-in user through ACCarSharingApi, which defaults to the
 * shared REST client's apiService but can be supplied through the constructor. createReservation
 * returns an RxJava Single mapped to ACData, and _createReservation is a suspend variant that
 * returns a Result. Both send the same user, car, payment method and pick-up location ids and
 * request the same populated fields. Only the Single version sends useVouchers.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

class ACReservationRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) {

    fun createReservation(
        reservation: ACReservation,
        useVouchers: Boolean? = null
    ): Single<ACData<ACReservation>> {
        val json = JsonObject()
        // A missing current user or a missing nested object is sent as JSON null, not rejected
        // here.
        json.addProperty("userID", ACLoginManager.currentUser?.id)
        json.addProperty("carID", reservation.car?.id)
        json.addProperty("paymentMethodID", reservation.paymentMethod?.id)
        json.addProperty("pickUpLocationID", reservation.pickUpLocation?.id)
        // A null useVouchers is sent as false, so the key is always present.
        json.addProperty("useVouchers", useVouchers ?: false)
        return api.createReservation(
            json,
            getPopulateParameterFor(PopulateField.User, PopulateField.CarModel)
        ).mapToData()
    }

    suspend fun _createReservation(
        reservation: ACReservation
    ): Result<ACReservation> =
        runCatching {
            // No useVouchers key is sent here, and any exception from the request becomes a failed
            // Result.
            val json = JsonObject()
            json.addProperty("userID", ACLoginManager.currentUser?.id)
            json.addProperty("carID", reservation.car?.id)
            json.addProperty("paymentMethodID", reservation.paymentMethod?.id)
            json.addProperty("pickUpLocationID", reservation.pickUpLocation?.id)
            api._createReservation(
                json,
                getPopulateParameterFor(PopulateField.User, PopulateField.CarModel)
            )
        }
}
