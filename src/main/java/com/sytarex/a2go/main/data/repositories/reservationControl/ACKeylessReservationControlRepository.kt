/*
 * Runs the reservation lifecycle for keyless reservations, mostly through the keyless API, with
 * the car-sharing API used only for payment confirmation. Starting a reservation checks it out
 * with an outdoor cleanliness score and caches a successful result in ACActiveRentCache. Ending
 * one fetches the price first, then checks in with the cleanliness scores, total and note. For
 * BANKART payment methods it also requests a payment redirect URL. Check-out and check-in share
 * one set of populate parameters, and extension is refused locally.
 */
package com.sytarex.a2go.main.data.repositories.reservationControl

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.data.models.ACBankartRedirectUrlDTO
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.keylessApi.ACKeylessRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.map
import com.sytarex.a2go.main.network.responseCallAdapter.successBody
import com.google.gson.JsonObject

/**
 * Both APIs default to the shared rest client instances and can be replaced by passing other
 * implementations.
 */
class ACKeylessReservationControlRepository(
    private val keylessApi: ACKeylessApi = ACKeylessRestClient.instance.apiService,
    private val carSharingApi: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) : ACReservationControlRepository {

    /**
     * Computed once per repository and passed with check-out and check-in, naming the locations,
     * vehicle category, vehicle and payment method fields to populate.
     */
    private val reservationPopulateParameters = ACNetworkUtilities.getPopulateParameterFor(
        ACNetworkUtilities.PopulateField.CheckOutLocation,
        ACNetworkUtilities.PopulateField.CheckInLocation,
        ACNetworkUtilities.PopulateField.VehicleCategoryId,
        ACNetworkUtilities.PopulateField.VehicleId,
        ACNetworkUtilities.PopulateField.PaymentMethod
    )

    override suspend fun cancelReservation(reservationId: String): NetworkResponse<ACReservation> {
        val response = keylessApi.cancelReservation(reservationId)
        // On success the server's body is dropped, and the result is a fresh ACReservation marked
        // Keyless.
        return response.map { ACReservation(ACReservation.ServiceType.Keyless) }
    }

    override suspend fun extendReservation(reservationId: String): NetworkResponse<ACReservation> {
        // Always fails with this error and makes no network call.
        return NetworkResponse.Error(ACError(message = "Extending not possible for this reservation"))
    }

    override suspend fun startReservation(reservationId: String, outdoorCleanliness: Int): NetworkResponse<ACReservation> {
        // Body sent: {"cleanliness":{"outdoor":n}}, so an outdoorCleanliness of 3 gives
        // {"cleanliness":{"outdoor":3}}.
        val request = JsonObject()
        JsonObject().also { cleanLinessJson ->
            cleanLinessJson.addProperty("outdoor", outdoorCleanliness)
            request.add("cleanliness", cleanLinessJson)
        }

        val response = keylessApi.checkOutReservation(
            request,
            reservationPopulateParameters
        ).map { keylessReservation -> ACReservation.from(keylessReservation) }

        // Only a successful check-out updates the cache, so a failed start leaves any earlier
        // cached reservation in place.
        if (response is NetworkResponse.Success<ACReservation>) {
            ACActiveRentCache.reservation = response.data
        }

        return response
    }

    override suspend fun getReservationCheckSteps(reservationId: String): NetworkResponse<ACCarCheckSteps> {
        // Returns the keyless response as is, with no mapping.
        return keylessApi.getReservationCheckSteps(reservationId)
    }

    override suspend fun endReservation(reservation: ACReservation, bluetoothData: ACBleData?): NetworkResponse<ACReservation> {
        // reservation.id must be non-null, or !! throws NullPointerException. Pricing comes first
        // because its total goes into the check-in body. On a pricing error it returns early with
        // that error's data and skips check-in.
        val pricingResponse = keylessApi.getPricing(reservation.id!!)
        if(pricingResponse is NetworkResponse.Error) return NetworkResponse.Error(pricingResponse.data)

        // After the Error check the response is cast to Success, and any other NetworkResponse
        // subtype would throw ClassCastException here.
        pricingResponse as NetworkResponse.Success
        val pricing = pricingResponse.data

        val request = JsonObject()
        // Gson turns null car values or a null note into JSON null. The body looks like
        // {"cleanliness":{"indoor":2,"outdoor":4},"total":..,"note":..}.
        JsonObject().also { cleanLinessJson ->
            cleanLinessJson.addProperty("indoor", reservation.car?.indoorCleanliness)
            cleanLinessJson.addProperty("outdoor", reservation.car?.outdoorCleanliness)
            request.add("cleanliness", cleanLinessJson)
            request.addProperty("total", pricing.total)
            request.addProperty("note", reservation.note)
        }

        val checkInReservationResult = keylessApi.checkInReservation(
            request,
            reservationPopulateParameters
        ).map { keylessReservation ->
            ACReservation.from(keylessReservation)
        }

        val reservationPaymentMethod = reservation.paymentMethod
        // A null payment method gives a null provider, which is not BANKART, so such reservations
        // also return the check-in result directly.
        if (reservationPaymentMethod?.paymentProvider != ACPaymentProvider.BANKART) {
            return checkInReservationResult
        }

        // Passing no nonce means the confirm request omits that key, and the payment method id
        // must be non-null here.
        val bankartRedirectUrlResult = confirmPayment(
            reservationId = reservation.id!!,
            paymentMethodId = reservationPaymentMethod?.id!!,
            nonce = null
        )

        // Sets the redirect URL on the checked-in reservation in place
        checkInReservationResult.map { reservationResult: ACReservation ->
            reservationResult.paymentRedirectUrl = bankartRedirectUrlResult.successBody()?.redirectUrl
            reservationResult
        }
        return checkInReservationResult
    }

    override suspend fun confirmPayment(reservationId: String?, paymentMethodId: String?, nonce: String?): NetworkResponse<ACBankartRedirectUrlDTO> {
        val request = JsonObject().apply {
            // Null ids are written as JSON null, while "nonce" is added only when non-null.
            addProperty("keylessReservationID", reservationId)
            addProperty("paymentMethodID", paymentMethodId)
            nonce?.let { addProperty("nonce", it) }
        }

        return carSharingApi.confirmPayment(request)
    }
}
