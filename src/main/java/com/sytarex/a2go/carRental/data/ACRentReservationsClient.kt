/*
 * Reads and updates the user's car rental reservations through ACRentRestClient, splitting them
 * into active and inactive groups by status. Two lazily built lists of ReservationStatus strings
 * are the only state; each becomes a JSON filter of the form {"status": [...]}. The active list
 * drives the current-reservations query and the count, and the inactive list drives the paged
 * history. Every call is enqueued asynchronously, and its result or ACError goes to the supplied
 * handler. Cancelling does not delete a reservation: it sends a status update to Cancelled, which
 * moves it from the active group into the history.
 */
package com.sytarex.a2go.carRental.data

import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.carRental.network.ACRentRestClient
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservedOfferListResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.google.gson.JsonObject

class ACRentReservationsClient {
    /**
     * Five statuses count as active. A status in neither list is returned by none of the queries
     * here.
     */
    private val activeStatusList: List<String> by lazy { listOf(ACRentReservedOffer.ReservationStatus.Processing.toString(), ACRentReservedOffer.ReservationStatus.OnRequest.toString(), ACRentReservedOffer.ReservationStatus.Available.toString(), ACRentReservedOffer.ReservationStatus.Confirmed.toString(), ACRentReservedOffer.ReservationStatus.InUse.toString()) }
    /**
     * Four final statuses make up the history; together the two lists name nine statuses.
     */
    private val inactiveStatusList: List<String> by lazy { listOf(ACRentReservedOffer.ReservationStatus.Cancelled.toString(), ACRentReservedOffer.ReservationStatus.Completed.toString(), ACRentReservedOffer.ReservationStatus.Declined.toString(), ACRentReservedOffer.ReservationStatus.NoShow.toString()) }

    fun getActiveReservations(responseHandler: ReservedOfferListResponseHandler?) {
        // The filter is a JSON object whose "status" key holds the whole list of status strings,
        // serialized by the shared gson instance.
        val statusParameter = gson.toJson(hashMapOf<String, Any>("status" to activeStatusList))
        ACRentRestClient.instance.apiService
                .getReservations(
                        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PickUpLocation, ACNetworkUtilities.PopulateField.DropOffLocation),
                        statusParameter
                ).enqueue(object : ACNetworkCallback<List<ACRentReservedOffer>> {
                    override fun onResponse(responseObject: List<ACRentReservedOffer>?) {
                        responseHandler?.onReservedOfferListReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    fun getReservationHistoryPage(offset: Int, responseHandler: PagingResponseHandler<ACRentReservedOffer>?) {
        // Same filter shape as for the active reservations, but built from the inactive list.
        val statusParameter = gson.toJson(hashMapOf<String, Any>("status" to inactiveStatusList))
        ACRentRestClient.instance.apiService
                .getReservationsPage(
                        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PickUpLocation, ACNetworkUtilities.PopulateField.DropOffLocation),
                        statusParameter, "-created", Pagination.getPagingParameters(offset)
                )
                .enqueue(object : ACNetworkCallback<ACPage<ACRentReservedOffer>> {
                    override fun onResponse(responseObject: ACPage<ACRentReservedOffer>?) {
                        // The page may be null; it is passed through unchanged.
                        responseHandler?.onPageReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    fun getActiveReservationCount(responseHandler: (Int) -> Unit) {
        // Uses the same active status filter as getActiveReservations, so the count matches that
        // list.
        val where = gson.toJson(hashMapOf<String, Any>("status" to activeStatusList))
        ACRentRestClient.instance.apiService
                .getActiveReservationCount(where, true)
                .enqueue(object : ACNetworkCallback<JsonObject> {
                    override fun onResponse(responseObject: JsonObject?) {
                        // Without a count in the response the handler is not called
                        val count: Int = responseObject?.get("count")?.asInt ?: return
                        responseHandler.invoke(count)
                    }

                    override fun onError(error: ACError) {
                        // A failed request reports 0, so callers see the same value as for no
                        // active reservations.
                        responseHandler.invoke(0)
                    }
                })
    }

    fun cancelReservation(reservation: ACRentReservedOffer, responseHandler: EmptyResponseHandler) {
        val json = JsonObject()
        // The update body holds only the new status, the string form of
        // ReservationStatus.Cancelled.
        json.addProperty("status", ACRentReservedOffer.ReservationStatus.Cancelled.toString())
        ACRentRestClient.instance.apiService.updateReservation(reservation.id, json)
                .enqueue(object : ACNetworkCallback<JsonObject> {
                    override fun onResponse(responseObject: JsonObject?) {
                        // The response body is ignored; any successful reply counts as a
                        // cancellation.
                        responseHandler.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler.onFailure(error)
                    }
                })
    }
}
