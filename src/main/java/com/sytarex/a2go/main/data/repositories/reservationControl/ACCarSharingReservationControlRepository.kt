package com.sytarex.a2go.main.data.repositories.reservationControl

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBankartRedirectUrlDTO
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.map
import com.sytarex.a2go.main.network.responseCallAdapter.successBody
import com.google.gson.JsonObject

/**
 * A class representing a repository for reservation control interactions
 *
 * @property carSharingApi The [ACCarSharingApi] instance to use in the repository.
 */
class ACCarSharingReservationControlRepository(private val carSharingApi: ACCarSharingApi =
                                               ACCarSharingRestClient.instance.apiService): ACReservationControlRepository
{
    /**
     * Populate parameter used in HTTP requests URI
     *
     * @property populateParameters The populate parameter string
     */
    private val populateParameters = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.User,
            ACNetworkUtilities.PopulateField.Car,
            ACNetworkUtilities.PopulateField.CarModel,
            ACNetworkUtilities.PopulateField.DropOffLocation,
            ACNetworkUtilities.PopulateField.PaymentMethod,
            ACNetworkUtilities.PopulateField.PickUpLocation)

    /**
     * Cancels a reservation
     *
     * @param reservationId The id of the reservation to cancel
     * @return A [NetworkResponse] wrapping the [ACReservation] object returned by the API
     */
    override suspend fun cancelReservation(reservationId: String): NetworkResponse<ACReservation>
    {
        // Cancelling uses the generic reservation update with only the status changed.
        val body = JsonObject().apply {
            addProperty("status", "Cancelled")
        }

        return carSharingApi.__updateReservation(
                reservationId,
                body,
                populateParameters)
    }



    /**
     * Extends a reservation
     *
     * @param reservationId The id of the reservation to extend
     * @return A [NetworkResponse] wrapping the [ACReservation] object returned by the API
     */
    override suspend fun extendReservation(reservationId: String): NetworkResponse<ACReservation>
    {
        return carSharingApi.extendReservation(
                reservationId,
                populateParameters)
    }


    /**
     * Starts a reservation
     *
     * @param reservationId The id of the reservation to start
     * @param outdoorCleanliness The outdoor cleanliness of the car
     * @return A [NetworkResponse] wrapping the [ACReservation] object returned by the API
     */
    override suspend fun startReservation(reservationId: String,
                                          outdoorCleanliness: Int): NetworkResponse<ACReservation>
    {
        val body = JsonObject().apply {
            // Starting goes through the same update call, with the status plus the checkout
            // outdoor cleanliness score.
            addProperty("status", "In Use")
            addProperty("checkOutOutdoorCleanliness", outdoorCleanliness)
        }

        val reservationResponse = carSharingApi.__updateReservation(
                reservationId,
                body,
                populateParameters)

        // Save reservation in cache if operation is successful
        if (reservationResponse is NetworkResponse.Success)
            // A failed start leaves the cached reservation unchanged.
            ACActiveRentCache.reservation = reservationResponse.data

        return reservationResponse
    }


    /**
     * Retrieves the checklist of items that need to be checked before ending a
     * [ACReservation].
     *
     * @param reservationId The id of the reservation being checked
     * @return The [ACCarCheckSteps] wrapped in a [NetworkResponse]
     */
    override suspend fun getReservationCheckSteps(reservationId: String):
                                                  NetworkResponse<ACCarCheckSteps>
    {
        return carSharingApi.getReservationCheckSteps(reservationId)
    }



    /**
     * Ends a [ACReservation]
     *
     * @param reservation The reservation to end, with the correct parameters: note,
     * indoor/outdoor cleanliness and travel purpose.
     * @param bluetoothData The collected bluetooth data. If null then the end is done without
     * bluetooth data
     * @return A [NetworkResponse] wrapping the ended [ACReservation] object returned by the API
     */
    override suspend fun endReservation(reservation: ACReservation,
                                        bluetoothData: ACBleData?):
                                        NetworkResponse<ACReservation>
    {
        val useBLE = bluetoothData != null
        // A reservation without a recognised travel purpose is ended as Private.
        val travelPurpose = reservation.travelPurposeEnum ?: ACReservation.TravelPurpose.Private

        val body = JsonObject().apply {
            addProperty("status", "Completed")
            // Gson stores a null value as JSON null, so a missing car, cleanliness, note or
            // drop-off location is still sent under its key.
            addProperty("checkInIndoorCleanliness",
                        reservation.car?.indoorCleanliness)
            addProperty("checkInOutdoorCleanliness",
                        reservation.car?.outdoorCleanliness)
            addProperty("note", reservation.note)
            addProperty("travelPurpose", travelPurpose.toString())
            addProperty("dropOffLocationID", reservation.dropOffLocation?.id)

            if (useBLE)
                // The bluetoothData key is left out entirely when no data was collected, rather
                // than sent as null.
                add("bluetoothData", gson.toJsonTree(bluetoothData))
        }

        // The hash is computed over the serialized body, so every property must be added before
        // this point and none after. It is sent only when both a token and bluetooth data are
        // present; otherwise the update carries a null hash.
        val securityHash = if (ACActiveRentCache.bluetoothToken?.token != null && useBLE)
            ACHashUtils.generateHashWithHmac256(gson.toJson(body),
                                                ACActiveRentCache.bluetoothToken!!.token!!)
        else
            null

        // A null reservation id throws here, before any request is made.
        val reservationResponse = carSharingApi.__updateReservation(
                reservation.id!!,
                body,
                populateParameters,
                securityHash)


        // If payment method is Bankart, confirm payment
        if (reservation.paymentMethod?.paymentProvider == ACPaymentProvider.BANKART) {
            val paymentResponse = confirmPayment(
                    reservation.id!!,
                    reservation.paymentMethod?.id!!,
                    null)

            reservationResponse.map {
                it.paymentRedirectUrl =
                        paymentResponse.successBody()?.redirectUrl
                it
            }
        }

        return reservationResponse
    }




    /**
     * Confirms a payment for a reservation
     *
     * @param reservationId The id of the reservation for which the user wants the payment to be
     * confirmed
     * @param paymentMethodId The id of the payment method
     * @param nonce Optional nonce
     * @return The [ACBankartRedirectUrlDTO]
     */
    override suspend fun confirmPayment(reservationId: String?,
                                        paymentMethodId: String?,
                                        nonce: String?):
                                        NetworkResponse<ACBankartRedirectUrlDTO>
    {
        val body = JsonObject().apply {
            addProperty("reservationID", reservationId)
            addProperty("paymentMethodID", paymentMethodId)

            // A null nonce leaves the key out of the body instead of sending it as null.
            if (nonce != null)
                addProperty("nonce", nonce)
        }

        return carSharingApi.confirmPayment(body)
    }
}
