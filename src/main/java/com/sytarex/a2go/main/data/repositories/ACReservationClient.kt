/*
 * Sends reservation lookups and status changes to the car-sharing REST API and keeps
 * ACActiveRentCache in step with what the server returns. The suspend methods call the API inside
 * runCatching, so a thrown exception comes back as a failed Result instead of escaping to the
 * caller. cancelReservation and startRental build a JSON body with a new status and pass it to the
 * private updateReservation, which enqueues the call and forwards the reservation or error to the
 * optional ReservationResponseHandler. The cache is written only after a successful response: a
 * checked-out active reservation or a started rental is stored, while a completed rental or an
 * active lookup without a checked-out reservation calls clear.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject

import javax.inject.Inject

class ACReservationClient @Inject constructor() {

    suspend fun getActiveReservation(): Result<ACReservation?> = runCatching {
        val reservations = ACCarSharingRestClient.instance.apiService._getActiveReservation(
            getPopulateParameterFor(
                PopulateField.CarModel,
                PopulateField.PickUpLocation,
                PopulateField.PaymentMethod
            )
        )
        // Only the first reservation in the list is used; an empty list gives a successful Result
        // holding null and clears the cache.
        val reservation = reservations.firstOrNull()
        if (reservation?.isCheckedOut() == true) {
            ACActiveRentCache.reservation = reservation
        } else {
            ACActiveRentCache.clear()
        }
        reservation
    }

    /**
     * Only the status is sent, and the cache is left alone, unlike in startRental.
     */
    fun cancelReservation(
        reservationId: String,
        responseHandler: ReservationResponseHandler?
    ) {
        val json = JsonObject()
        json.addProperty("status", "Cancelled")
        updateReservation(reservationId, json, responseHandler = responseHandler)
    }

    fun startRental(
        reservationId: String,
        outdoorCleanliness: Int?,
        responseHandler: ReservationResponseHandler?
    ) {
        val json = JsonObject()
        json.addProperty("status", "In Use")
        // The key is left out entirely when no score is given, rather than sent as null.
        if (outdoorCleanliness != null) {
            json.addProperty("checkOutOutdoorCleanliness", outdoorCleanliness)
        }
        // The wrapper stores the reservation in the cache before notifying the caller, so the
        // cache is updated even when responseHandler is null; a failure leaves the cache as it
        // was.
        val mResponseHandler = object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                ACActiveRentCache.reservation = reservation
                responseHandler?.onReservationReceived(reservation)
            }

            override fun onFailure(error: ACError) {
                responseHandler?.onFailure(error)
            }
        }
        updateReservation(reservationId, json, responseHandler = mResponseHandler)
    }

    /**
     * The long-timeout service is used, and the cache is set only if the request returns without
     * throwing.
     */
    suspend fun logisticsStartRental(reservationId: String): Result<ACReservation> =
        runCatching {
            val json = JsonObject()
            json.addProperty("status", "In Use")
            val reservation = ACCarSharingRestClient.instance.apiServiceLongTimeout
                ._updateReservation(
                    reservationId,
                    json,
                    getPopulateParameterFor(
                        PopulateField.User,
                        PopulateField.Car,
                        PopulateField.CarModel,
                        PopulateField.DropOffLocation,
                        PopulateField.PaymentMethod,
                        PopulateField.PickUpLocation,
                    )
                )
            ACActiveRentCache.reservation = reservation
            reservation
        }

    suspend fun _endRental(
        reservationInfo: ACReservation,
        bluetoothData: ACBleData? = null
    ): Result<ACReservation> =
        runCatching {
            val travelPurpose = ACReservation.TravelPurpose.Business
            // Check-in cleanliness is fixed at 3.0 for both scores and the travel purpose at
            // Business; a null note or drop-off location id is added by Gson as JSON null.
            val json = JsonObject().apply {
                addProperty("status", "Completed")
                addProperty("checkInIndoorCleanliness", 3.0)
                addProperty("checkInOutdoorCleanliness", 3.0)
                addProperty("note", reservationInfo.note)
                addProperty("travelPurpose", travelPurpose.toString())
                addProperty("dropOffLocationID", reservationInfo.dropOffLocation?.id)
                if (bluetoothData != null) {
                    add("bluetoothData", gson.toJsonTree(bluetoothData))
                }
            }

            // sign the body with the bluetooth token
            val signature = if (bluetoothData != null) {
                // The HMAC covers the serialized body, including bluetoothData, so the body must
                // not change after this point; with no cached token the signature is null and the
                // request goes unsigned.
                ACActiveRentCache.bluetoothToken?.token?.let { token ->
                    ACHashUtils.generateHashWithHmac256(gson.toJson(json), token)
                }
            } else {
                null
            }

            // A null reservation id makes the non-null assertion throw before any request is made;
            // runCatching turns this into a failed Result.
            val reservation = ACCarSharingRestClient.instance.apiServiceLongTimeout
                ._updateReservation(
                    reservationInfo.id!!,
                    json,
                    getPopulateParameterFor(
                        PopulateField.User,
                        PopulateField.Car,
                        PopulateField.CarModel,
                        PopulateField.DropOffLocation,
                        PopulateField.PaymentMethod,
                        PopulateField.PickUpLocation,
                    ),
                    signature
                )
            // clear runs only after a successful update, so a failed end-of-rental keeps the
            // cached rent.
            ACActiveRentCache.clear()
            reservation
        }

    /**
     * Both callers leave signature at its default of null. enqueue runs the call asynchronously,
     * and with a null handler the response and error are dropped.
     */
    private fun updateReservation(
        reservationId: String,
        body: JsonObject,
        signature: String? = null,
        responseHandler: ReservationResponseHandler?
    ) =
        ACCarSharingRestClient.instance.apiServiceLongTimeout.updateReservation(
            reservationId,
            body,
            getPopulateParameterFor(
                PopulateField.User,
                PopulateField.Car,
                PopulateField.CarModel,
                PopulateField.DropOffLocation,
                PopulateField.PaymentMethod,
                PopulateField.PickUpLocation,
            ),
            signature
        )
            .enqueue(object : ACNetworkCallback<ACReservation> {
                override fun onResponse(responseObject: ACReservation?) {
                    responseHandler?.onReservationReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
}
