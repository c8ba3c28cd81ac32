/*
 * Wraps the car-sharing REST API's reservation endpoints and delivers each result either to a
 * response handler or, in the suspend variants, as a Result. Calls that read, start or end the
 * active rental keep ACActiveRentCache in step: the cache is set when a rental is checked out or
 * started, and cleared when it ends or none is active. The callback-style status changes (cancel,
 * start, end) each build a JsonObject body with a "status" field and send it through the private
 * updateReservation on the long-timeout service. When an end-of-rental body carries Bluetooth
 * data, it is signed with an HMAC over its JSON, keyed by the cached Bluetooth token.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACReservation.TravelPurpose
import com.sytarex.a2go.main.data.remote.responseHandlers.CarCheckStepsResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationListResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.checkCache
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call

/**
 * Holds no state of its own; each call fetches the shared ACCarSharingRestClient instance and
 * picks either apiService or apiServiceLongTimeout.
 */
class ACReservationClient {

    /**
     * Asks for the active reservation with car model, pick-up location and payment method
     * populated, updates the cache, then reports the reservation to the handler.
     */
    fun getActiveReservation(responseHandler: ReservationResponseHandler?) {
        ACCarSharingRestClient.getInstance()
            .apiService
            .getActiveReservation(
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.CarModel,
                    ACNetworkUtilities.PopulateField.PickUpLocation,
                    ACNetworkUtilities.PopulateField.PaymentMethod
                )
            )
            .enqueue(object : ACNetworkCallback<List<ACReservation>> {
                override fun onResponse(responseObject: List<ACReservation>?) {
                    // Only the first element of the returned list is used; a null or empty list
                    // gives null, which clears the cache and is still reported as a received
                    // reservation.
                    val reservation = responseObject?.firstOrNull()

                    // The cache keeps a reservation only when isCheckedOut is true; a reservation
                    // for which it is false still reaches the handler, but the cache is cleared.
                    if (reservation != null && reservation.isCheckedOut)
                        ACActiveRentCache.reservation = reservation
                    else
                        ACActiveRentCache.clear()

                    // The handler runs after the cache update, so it already sees the cache in its
                    // new state.
                    responseHandler?.onReservationReceived(reservation)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Suspend counterpart with the same cache rule; an exception from the request or the cache
     * update is returned as a failed Result instead of being thrown.
     */
    suspend fun getActiveReservation(): Result<ACReservation?> {
        return runCatching {
            ACCarSharingRestClient.getInstance()
                .apiService
                ._getActiveReservation(
                    ACNetworkUtilities.getPopulateParameterFor(
                        ACNetworkUtilities.PopulateField.CarModel,
                        ACNetworkUtilities.PopulateField.PickUpLocation,
                        ACNetworkUtilities.PopulateField.PaymentMethod
                    )
                ).firstOrNull().also { reservation ->
                    if (reservation != null && reservation.isCheckedOut)
                        ACActiveRentCache.reservation = reservation
                    else
                        ACActiveRentCache.clear()
                }
        }
    }

    /**
     * Uses the long-timeout service and populates only car model and pick-up location; the cache
     * is left as it was.
     */
    fun extendReservation(reservationId: String, responseHandler: ReservationResponseHandler?) {
        ACCarSharingRestClient.getInstance()
            .apiServiceLongTimeout
            .extendReservation(
                reservationId,
                ACNetworkUtilities.getPopulateParameterFor(
                        ACNetworkUtilities.PopulateField.CarModel,
                        ACNetworkUtilities.PopulateField.PickUpLocation
                    )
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

    /**
     * Cancelling is an unsigned status update to "Cancelled" that leaves the cache unchanged.
     */
    fun cancelReservation(reservationId: String, responseHandler: ReservationResponseHandler?) {
        val body = JsonObject().apply {
            addProperty("status", "Cancelled")
        }

        // The handler is passed by name because the defaulted signature parameter comes before it.
        updateReservation(reservationId, body, responseHandler = responseHandler)
    }

    /**
     * Starts a rental by setting status "In Use", and stores the returned reservation as the
     * active rental on success.
     */
    fun startRental(reservationId: String, outdoorCleanliness: Int?, responseHandler: ReservationResponseHandler?) {
        val body = JsonObject().apply {
            addProperty("status", "In Use")
            // The outdoor cleanliness rating is added only when non-null, so omitting it leaves
            // the key out of the body entirely.
            outdoorCleanliness?.also { addProperty("checkOutOutdoorCleanliness", it) }
        }

        // Wraps the caller's handler so the cache is updated before the caller is notified; even a
        // null reservation is assigned. On failure the cache is not touched.
        updateReservation(reservationId, body, responseHandler = object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                ACActiveRentCache.reservation = reservation
                responseHandler?.onReservationReceived(reservation)
            }

            override fun onFailure(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Suspend start without a cleanliness rating; it calls _updateReservation directly with the
     * same six populated fields that updateReservation uses.
     */
    suspend fun logisticsStartRental(reservationId: String): Result<ACReservation?> {
        return runCatching {
            JsonObject().apply {
                addProperty("status", "In Use")
            }.let { body ->
                ACCarSharingRestClient.getInstance()
                    .apiServiceLongTimeout
                    ._updateReservation(
                        reservationId,
                        body,
                        ACNetworkUtilities.getPopulateParameterFor(
                            ACNetworkUtilities.PopulateField.User,
                            ACNetworkUtilities.PopulateField.Car,
                            ACNetworkUtilities.PopulateField.CarModel,
                            ACNetworkUtilities.PopulateField.DropOffLocation,
                            ACNetworkUtilities.PopulateField.PaymentMethod,
                            ACNetworkUtilities.PopulateField.PickUpLocation
                        )
                    ).also {
                        // Runs only if the request returned without throwing, so a failed start
                        // leaves the cache as it was.
                        ACActiveRentCache.reservation = it
                    }
            }
        }
    }

    /**
     * The lambda given to checkCache forwards a value to fromCache, while the enqueued request
     * reports the network result through onCarCheckStepsReceived or onFailure.
     */
    fun getReservationCheckSteps(reservationId: String, responseHandler: CarCheckStepsResponseHandler?) {
        val reservationCheckSteps = ACCarSharingRestClient.getInstance()
            .apiService
            .getReservationCheckSteps(reservationId)

        // The anonymous TypeToken subclass produces the Type object that checkCache receives for
        // ACCarCheckSteps.
        val type = object : TypeToken<ACCarCheckSteps>() {}.type
        reservationCheckSteps.checkCache(type) {
            responseHandler?.fromCache(it)
        }.enqueue(object : ACNetworkCallback<ACCarCheckSteps> {
            override fun onResponse(responseObject: ACCarCheckSteps?) {
                responseHandler?.onCarCheckStepsReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Completes a rental using the reservation's car cleanliness values, note, travel purpose and
     * drop-off location; reservationInfo.id must be non-null, or !! throws before any request is
     * made.
     */
    fun endRental(
        reservationInfo: ACReservation,
        bluetoothData: ACBleData? = null,
        responseHandler: ReservationResponseHandler?
    ) {
        // A missing travel purpose defaults to Private, so travelPurpose is always present in the
        // body.
        val purpose = reservationInfo.travelPurposeEnum ?: TravelPurpose.Private

        val body = JsonObject().apply {
            addProperty("status", "Completed")
            addProperty("checkInIndoorCleanliness", reservationInfo.car?.indoorCleanliness)
            addProperty("checkInOutdoorCleanliness", reservationInfo.car?.outdoorCleanliness)
            addProperty("note", reservationInfo.note)
            addProperty("travelPurpose", purpose.toString())
            addProperty("dropOffLocationID", reservationInfo.dropOffLocation?.id)

            bluetoothData?.let {
                // Bluetooth data is embedded as a nested JSON tree built by the shared gson
                // instance.
                add("bluetoothData", gson.toJsonTree(it))
            }
        }

        val bluetoothToken = ACActiveRentCache.getBluetoothToken()
        val token = bluetoothToken?.token

        // Bodies carrying Bluetooth data are signed with the car's Bluetooth token
        val signature = if (bluetoothData != null && token != null) {
            // The HMAC is taken over the Gson serialization of the finished body, so any field
            // meant to be covered must be added to body above this line. Without Bluetooth data or
            // a cached token, the request goes out with a null signature.
            val json = gson.toJson(body)
            ACHashUtils.generateHashWithHmac256(json, token)
        } else null

        // The wrapper clears the cache only on success; after a failed end, the cache still holds
        // the rental.
        updateReservation(
            reservationInfo.id!!,
            body,
            signature,
            object : ReservationResponseHandler {
                override fun onReservationReceived(reservation: ACReservation?) {
                    ACActiveRentCache.clear()
                    responseHandler?.onReservationReceived(reservation)
                }

                override fun onFailure(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            }
        )
    }

    /**
     * Suspend end of rental that, unlike endRental, always sends travel purpose Business and both
     * cleanliness values as 3.0, ignoring the reservation's car values. Note, drop-off location
     * and signing follow endRental.
     */
    suspend fun _endRental(
        reservationInfo: ACReservation,
        bluetoothData: ACBleData? = null
    ): Result<ACReservation?> {
        return runCatching {
            val purpose = TravelPurpose.Business

            val body = JsonObject().apply {
                addProperty("status", "Completed")
                addProperty("checkInIndoorCleanliness", 3.0)
                addProperty("checkInOutdoorCleanliness", 3.0)
                addProperty("note", reservationInfo.note)
                addProperty("travelPurpose", purpose.toString())
                addProperty("dropOffLocationID", reservationInfo.dropOffLocation?.id)

                bluetoothData?.let {
                    add("bluetoothData", gson.toJsonTree(it))
                }
            }
            val bluetoothToken = ACActiveRentCache.getBluetoothToken()
            val token = bluetoothToken?.token

            // Bodies carrying Bluetooth data are signed with the car's Bluetooth token
            val signature = if (bluetoothData != null && token != null) {
                val json = gson.toJson(body)
                ACHashUtils.generateHashWithHmac256(json, token)
            } else null

            // Sends the signature alongside the body, and clears the cache only when the call
            // returns without throwing.
            ACCarSharingRestClient.getInstance()
                .apiServiceLongTimeout
                ._updateReservation(
                    reservationInfo.id!!,
                    body,
                    ACNetworkUtilities.getPopulateParameterFor(
                        ACNetworkUtilities.PopulateField.User,
                        ACNetworkUtilities.PopulateField.Car,
                        ACNetworkUtilities.PopulateField.CarModel,
                        ACNetworkUtilities.PopulateField.DropOffLocation,
                        ACNetworkUtilities.PopulateField.PaymentMethod,
                        ACNetworkUtilities.PopulateField.PickUpLocation
                    ), signature
                ).also {
                    ACActiveRentCache.clear()
                }
        }
    }

    /**
     * Enqueues the request and then returns the same Call, so the caller can, for example, cancel
     * it. The list may arrive as null and is passed on as is.
     */
    fun loadAllActiveReservations(responseHandler: ReservationListResponseHandler?) : Call<*> {
        val allActiveReservations = ACCarSharingRestClient.getInstance()
            .apiService
            .getAllActiveReservations(
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.User,
                    ACNetworkUtilities.PopulateField.PickUpLocation,
                    ACNetworkUtilities.PopulateField.CarModel
                )
            )

        allActiveReservations.enqueue(object : ACNetworkCallback<List<ACReservation>> {
            override fun onResponse(responseObject: List<ACReservation>?) {
                responseHandler?.onReservationListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })

        return allActiveReservations
    }

    /**
     * Sends the reservation id, payment method id and nonce in one body; the response is typed
     * Void, so success only triggers onSuccess.
     */
    fun confirmPayment(
        reservationId: String,
        paymentMethodId: String,
        nonce: String,
        responseHandler: EmptyResponseHandler?
    ) {
        val body = JsonObject().apply {
            addProperty("reservationID", reservationId)
            addProperty("paymentMethodID", paymentMethodId)
            addProperty("nonce", nonce)
        }

        ACCarSharingRestClient.getInstance()
            .apiService
            .confirmPayment(body)
            .enqueue(object : ACNetworkCallback<Void> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Shared sender for the callback-style status changes. It populates user, car, car model,
     * drop-off location, payment method and pick-up location, and passes the signature, which may
     * be null.
     */
    private fun updateReservation(
        reservationId: String,
        body: JsonObject,
        signature: String? = null,
        responseHandler: ReservationResponseHandler?
    ) {
        ACCarSharingRestClient.getInstance()
            .apiServiceLongTimeout
            .updateReservation(
                reservationId, body,
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.User,
                    ACNetworkUtilities.PopulateField.Car,
                    ACNetworkUtilities.PopulateField.CarModel,
                    ACNetworkUtilities.PopulateField.DropOffLocation,
                    ACNetworkUtilities.PopulateField.PaymentMethod,
                    ACNetworkUtilities.PopulateField.PickUpLocation
                ), signature
            )
            .enqueue(object : ACNetworkCallback<ACReservation> {
                // No cache change happens here; callers that need one wrap the handler before
                // passing it in.
                override fun onResponse(responseObject: ACReservation?) {
                    responseHandler?.onReservationReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }
}
