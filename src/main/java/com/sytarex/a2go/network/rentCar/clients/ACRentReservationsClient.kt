package com.sytarex.a2go.network.rentCar.clients

import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.network.interfaces.ReservedOfferListResponseHandler
import com.sytarex.a2go.network.rentCar.ACRentacarRestClient
import com.google.gson.JsonObject

/**
 * Reservation calls against the rent-a-car API, split by status: active ones, a paged history of
 * finished ones, a count of active ones, and cancellation. Each call is queued asynchronously, and
 * its result reaches the caller only through the handler it supplies.
 */
class ACRentReservationsClient {
    /**
     * Built on first use from the ReservationStatus names. It is sent as the server-side status
     * filter for both the active list and the active count, so the two calls always agree on what
     * counts as active.
     */
    private val activeStatusList: List<String> by lazy {
        listOf(
            ACReservedRentOffer.ReservationStatus.Processing.toString(),
            ACReservedRentOffer.ReservationStatus.OnRequest.toString(),
            ACReservedRentOffer.ReservationStatus.Available.toString(),
            ACReservedRentOffer.ReservationStatus.Confirmed.toString(),
            ACReservedRentOffer.ReservationStatus.InUse.toString()
        )
    }
    /**
     * No status here is also in activeStatusList, so a reservation returned in history is never
     * also returned as active.
     */
    private val inactiveStatusList: List<String> by lazy {
        listOf(
            ACReservedRentOffer.ReservationStatus.Cancelled.toString(),
            ACReservedRentOffer.ReservationStatus.Completed.toString(),
            ACReservedRentOffer.ReservationStatus.Declined.toString(),
            ACReservedRentOffer.ReservationStatus.NoShow.toString()
        )
    }

    fun getActiveReservations(responseHandler: ReservedOfferListResponseHandler?) {
        // The filter is serialized as a JSON object with a single "status" key whose value is the
        // list of status strings.
        val filtersJson =
            gson.toJson(hashMapOf("status" to activeStatusList))
        // Pick-up and drop-off locations are requested as populated fields, so the returned offers
        // carry those locations.
        ACRentacarRestClient.instance.apiService
            .getReservations(
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.PickUpLocation,
                    ACNetworkUtilities.PopulateField.DropOffLocation
                ),
                filtersJson
            ).enqueue(object : ACNetworkCallback<List<ACReservedRentOffer>> {
                override fun onResponse(responseObject: List<ACReservedRentOffer>?) {
                    // A null body is passed on unchanged, so the handler must accept a null list.
                    // With a null handler, both the result and any error are dropped.
                    responseHandler?.onReservedOfferListReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * The offset is turned into paging parameters by Pagination, and "-created" is passed as the
     * ordering argument for the page.
     */
    fun getReservationHistoryPage(
        offset: Int,
        responseHandler: PagingResponseHandler<ACReservedRentOffer>?
    ) {
        val filtersJson =
            gson.toJson(hashMapOf("status" to inactiveStatusList))
        ACRentacarRestClient.instance.apiService
            .getReservationsPage(
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.PickUpLocation,
                    ACNetworkUtilities.PopulateField.DropOffLocation
                ),
                filtersJson,
                "-created",
                Pagination.getPagingParameters(offset)
            ).enqueue(object: ACNetworkCallback<ACPage<ACReservedRentOffer>> {
                override fun onResponse(responseObject: ACPage<ACReservedRentOffer>?) {
                    responseHandler?.onPageReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun getActiveReservationCount(responseHandler: (Int) -> Unit) {
        val filtersJson =
            gson.toJson(hashMapOf("status" to activeStatusList))
        ACRentacarRestClient.instance.apiService
            .getActiveReservationCount(filtersJson, true)
            .enqueue(object : ACNetworkCallback<JsonObject> {
                override fun onResponse(responseObject: JsonObject?) {
                    // If the body is null or has no "count" field, the handler is not called at
                    // all.
                    responseObject?.get("count")?.asInt?.let { count ->
                        responseHandler(count)
                    }
                }

                override fun onError(error: ACError) {
                    // On failure the handler receives 0, so a caller cannot tell a failed request
                    // from having no active reservations.
                    responseHandler(0)
                }
            })
    }

    fun cancelReservation(reservation: ACReservedRentOffer, responseHandler: EmptyResponseHandler) {
        // Only the status field goes in the update body, so the request changes the reservation's
        // status to Cancelled and nothing else.
        val body = JsonObject()
        body.addProperty("status", ACReservedRentOffer.ReservationStatus.Cancelled.toString())
        ACRentacarRestClient.instance.apiService
            .updateReservation(reservation.id, body)
            .enqueue(object: ACNetworkCallback<JsonObject> {
                override fun onResponse(responseObject: JsonObject?) {
                    // The response body is ignored, and any successful response counts as a
                    // completed cancellation.
                    responseHandler.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler.onFailure(error)
                }
            })
    }
}
