/*
 * Reservation lifecycle requests against the car-sharing REST service: reading, extending,
 * cancelling, starting and ending a rental, plus loading check steps, listing active reservations
 * and confirming payment. Each public method builds a populate parameter or JSON body, enqueues an
 * asynchronous call on the ACCarSharingRestClient singleton, and forwards the result or ACError to
 * an optional handler. All status changes go through the private updateReservation, which uses the
 * long-timeout service. ACActiveRentCache is the shared state: getActiveReservation sets or clears
 * it, startRental sets it, and endRental reads its Bluetooth token and clears it on success.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACHashUtils
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACBleData
import com.sytarex.a2go.models.ACCarCheckSteps
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.checkCache
import com.sytarex.a2go.network.interfaces.CarCheckStepsResponseHandler
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.ReservationListResponseHandler
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call

class ACReservationClient {

    /**
     * Only the first element of the returned list is considered, and an empty or null list yields
     * a null reservation for the handler.
     */
    fun getActiveReservation(responseHandler: ReservationResponseHandler?) {
        val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.CarModel,
                ACNetworkUtilities.PopulateField.PickUpLocation, ACNetworkUtilities.PopulateField.PaymentMethod)

        ACCarSharingRestClient.getInstance().apiService.getActiveReservation(populate).enqueue(object : ACNetworkCallback<List<ACReservation>> {
            override fun onResponse(responseObject: List<ACReservation>?) {
                val reservation = responseObject?.firstOrNull()
                // The handler gets the reservation even when it is not checked out, but only a
                // checked-out one is cached; anything else, including null, wipes the cache.
                if (reservation != null && reservation.isCheckedOut) {
                    ACActiveRentCache.reservation = reservation
                } else {
                    ACActiveRentCache.clear()
                }
                responseHandler?.onReservationReceived(reservation)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Extending leaves ACActiveRentCache untouched, so the cached reservation keeps its old values
     * until getActiveReservation runs again.
     */
    fun extendReservation(reservationId: String, responseHandler: ReservationResponseHandler?) {
        val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.CarModel,
                ACNetworkUtilities.PopulateField.PickUpLocation)

        ACCarSharingRestClient.getInstance().apiServiceLongTimeout.extendReservation(reservationId, populate).enqueue(object : ACNetworkCallback<ACReservation> {
            override fun onResponse(responseObject: ACReservation?) {
                responseHandler?.onReservationReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Cancelling sends only the status and does not touch ACActiveRentCache.
     */
    fun cancelReservation(reservationId: String, responseHandler: ReservationResponseHandler?) {
        val body = JsonObject()
        body.addProperty("status", "Cancelled")
        updateReservation(reservationId, body, responseHandler = responseHandler)
    }

    /**
     * When outdoorCleanliness is null the property is left out of the body entirely rather than
     * sent as null.
     */
    fun startRental(reservationId: String, outdoorCleanliness: Int?, responseHandler: ReservationResponseHandler?) {
        val body = JsonObject()
        body.addProperty("status", "In Use")
        if (outdoorCleanliness != null) {
            body.addProperty("checkOutOutdoorCleanliness", outdoorCleanliness)
        }
        updateReservation(reservationId, body, responseHandler = object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // A null reservation from a successful response is stored as is, which leaves the
                // cache empty.
                ACActiveRentCache.reservation = reservation
                responseHandler?.onReservationReceived(reservation)
            }

            override fun onFailure(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun getReservationCheckSteps(reservationId: String, responseHandler: CarCheckStepsResponseHandler?) {
        val call = ACCarSharingRestClient.getInstance().apiService.getReservationCheckSteps(reservationId)
        // The anonymous TypeToken subclass keeps the full ACCarCheckSteps type for checkCache,
        // which otherwise only sees the call.
        val type = object : TypeToken<ACCarCheckSteps>() {}.type
        // The handler can be called twice: once through fromCache with the cached value and again
        // through onCarCheckStepsReceived with the network result.
        call.checkCache(type, onResponseCallback = {
            responseHandler?.fromCache(it)
        }).enqueue(object : ACNetworkCallback<ACCarCheckSteps> {
            override fun onResponse(responseObject: ACCarCheckSteps?) {
                responseHandler?.onCarCheckStepsReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * reservationInfo.id must be non-null, since the !! below throws before any request is sent.
     */
    fun endRental(reservationInfo: ACReservation, bluetoothData: ACBleData? = null, responseHandler: ReservationResponseHandler?) {
        val isBluetoothEnabled = bluetoothData != null

        // A reservation with no travel purpose is reported as Private.
        val travelPurpose = reservationInfo.travelPurposeEnum ?: ACReservation.TravelPurpose.Private
        val body = JsonObject()
        body.addProperty("status", "Completed")
        // JsonObject.addProperty with a null value stores a JSON null, so missing cleanliness,
        // note or drop-off values are sent as explicit nulls.
        body.addProperty("checkInIndoorCleanliness", reservationInfo.car?.indoorCleanliness)
        body.addProperty("checkInOutdoorCleanliness", reservationInfo.car?.outdoorCleanliness)
        body.addProperty("note", reservationInfo.note)
        body.addProperty("travelPurpose", travelPurpose.toString())
        body.addProperty("dropOffLocationID", reservationInfo.dropOffLocation?.id)
        if (isBluetoothEnabled) {
            body.add("bluetoothData", gson.toJsonTree(bluetoothData))
        }

        // The body is signed with the cached Bluetooth token only when Bluetooth data is sent
        val token = ACActiveRentCache.bluetoothToken?.token
        // With Bluetooth data but no cached token, or with a token but no Bluetooth data, the
        // request goes out unsigned.
        val signature = if (isBluetoothEnabled && token != null) {
            // The HMAC-SHA256 is computed over this exact serialized body, so any property added
            // to body after this line would not be covered by the signature.
            val jsonBody = gson.toJson(body)
            ACHashUtils.generateHashWithHmac256(jsonBody, token)
        } else {
            null
        }

        // The cache is cleared only on success; on failure the active rental stays cached so the
        // end can be retried.
        updateReservation(reservationInfo.id!!, body, signature, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                ACActiveRentCache.clear()
                responseHandler?.onReservationReceived(reservation)
            }

            override fun onFailure(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * The enqueued call is returned so the caller can cancel it, for example when its screen is
     * closed.
     */
    fun loadAllActiveReservations(responseHandler: ReservationListResponseHandler?): Call<*> {
        val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.User,
                ACNetworkUtilities.PopulateField.PickUpLocation,
                ACNetworkUtilities.PopulateField.CarModel)

        val call = ACCarSharingRestClient.getInstance().apiService.getAllActiveReservations(populate)
        call.enqueue(object : ACNetworkCallback<List<ACReservation>> {
            override fun onResponse(responseObject: List<ACReservation>?) {
                responseHandler?.onReservationListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * The three identifiers go in the JSON body, not in the path.
     */
    fun confirmPayment(reservationId: String, paymentMethodId: String, nonce : String, responseHandler: EmptyResponseHandler?) {
        val jsonRequest = JsonObject()
        jsonRequest.addProperty("reservationID", reservationId)
        jsonRequest.addProperty("paymentMethodID", paymentMethodId)
        jsonRequest.addProperty("nonce", nonce)

        ACCarSharingRestClient.getInstance().apiService.confirmPayment(jsonRequest).enqueue(object : ACNetworkCallback<Void> {
            // The response body is Void, so any call that reaches onResponse counts as success.
            override fun onResponse(responseObject: Void?) {
                responseHandler?.onSuccess()
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * The populate list here is wider than in the other requests, covering User, Car,
     * DropOffLocation and PaymentMethod, so every status change returns a fully expanded
     * reservation. The signature defaults to null, which cancelRental and startRental rely on.
     */
    private fun updateReservation(reservationId: String, body: JsonObject, signature: String? = null, responseHandler: ReservationResponseHandler?) {
        ACCarSharingRestClient.getInstance().apiServiceLongTimeout.updateReservation(
                reservationId,
                body,
                ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.User,
                        ACNetworkUtilities.PopulateField.Car,
                        ACNetworkUtilities.PopulateField.CarModel,
                        ACNetworkUtilities.PopulateField.DropOffLocation,
                        ACNetworkUtilities.PopulateField.PaymentMethod,
                        ACNetworkUtilities.PopulateField.PickUpLocation),
                signature
        ).enqueue(object : ACNetworkCallback<ACReservation> {
            override fun onResponse(responseObject: ACReservation?) {
                responseHandler?.onReservationReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }
}
