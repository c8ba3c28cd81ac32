package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

/**
 * Reservation-specific API operations with RxJava and suspend function support.
 *
 * @property api The Retrofit API service
 */
class ACReservationRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) {

    /**
     * Creates a new reservation.
     *
     * @param reservation The reservation details
     * @param useVouchers Whether to use vouchers; treated as false when null
     * @return Single emitting the created reservation wrapped in ACData
     */
    fun createReservation(
        reservation: ACReservation,
        useVouchers: Boolean? = null
    ): Single<ACData<ACReservation>> {
        // Gson's addProperty stores a null value as JSON null, so a missing user, car, payment
        // method or pick-up location is sent as an explicit null rather than left out.
        val params = JsonObject().apply {
            addProperty("userID", ACLoginManager.getCurrentUser()?.getId())
            addProperty("carID", reservation.getCar()?.getId())
            addProperty("paymentMethodID", reservation.getPaymentMethod()?.getId())
            addProperty("pickUpLocationID", reservation.getPickUpLocation()?.getId())
            // Always sent; a null argument becomes false.
            addProperty("useVouchers", useVouchers ?: false)
        }
        // Asks the server to expand the user and car model in the returned reservation.
        val populate = getPopulateParameterFor(PopulateField.User, PopulateField.CarModel)
        return api.createReservation(params, populate).mapToData()
    }

    /**
     * Creates a new reservation using coroutines.
     *
     * @param reservation The reservation details
     * @return Result containing the created reservation or an exception
     */
    suspend fun createReservation(reservation: ACReservation): Result<ACReservation> {
        // Exceptions from building the body or from the call become a failed Result instead of
        // propagating.
        return runCatching {
            // Same body as the Rx overload but with no useVouchers field.
            val params = JsonObject().apply {
                addProperty("userID", ACLoginManager.getCurrentUser()?.getId())
                addProperty("carID", reservation.getCar()?.getId())
                addProperty("paymentMethodID", reservation.getPaymentMethod()?.getId())
                addProperty("pickUpLocationID", reservation.getPickUpLocation()?.getId())
            }
            val populate = getPopulateParameterFor(PopulateField.User, PopulateField.CarModel)
            api._createReservation(params, populate)
        }
    }
}
