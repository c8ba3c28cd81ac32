/*
 * Loads the user's reservation history a page at a time, the details of a single reservation, and
 * usage statistics. The history and statistics requests read the period and the filter string from
 * ACHistoryFiltersManager at call time. The history and detail requests share one populate string,
 * so both return reservations with the same related objects filled in. Each call is asynchronous
 * and forwards either the result, possibly null, or the error to its optional handler.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.ACStatistics
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.network.interfaces.StatisticsResponseHandler
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACUserHistoryClient {

    /**
     * Built on first use and reused for every later call on this instance; it lists the pick-up
     * and drop-off locations, car, car model, payment method and user.
     */
    private val reservationPopulation: String by lazy {
        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PickUpLocation, ACNetworkUtilities.PopulateField.DropOffLocation, ACNetworkUtilities.PopulateField.Car,
                ACNetworkUtilities.PopulateField.CarModel, ACNetworkUtilities.PopulateField.PaymentMethod, ACNetworkUtilities.PopulateField.User)
    }


    fun loadReservationHistory(offset: Int, responseHandler: PagingResponseHandler<ACReservation>?) {

        // Here the population goes inside the query map, while loadReservationInfo passes it as
        // its own argument.
        val params = mapOf(ACHistoryFiltersManager.periodFrom, ACHistoryFiltersManager.periodTo, "sort" to "-created", "populate" to reservationPopulation)

        ACCarSharingRestClient.getInstance()
                .apiService.loadReservationHistory(ACHistoryFiltersManager.getSelectedFiltersString(), Pagination.getPagingParameters(offset), params).enqueue(object : ACNetworkCallback<ACPage<ACReservation>> {
                    override fun onResponse(responseObject: ACPage<ACReservation>?) {
                        responseHandler?.onPageReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Uses only the id and the population; the period, the filters and paging do not apply.
     */
    fun loadReservationInfo(reservationId: String, responseHandler: ReservationResponseHandler?) {

        ACCarSharingRestClient.getInstance()
                .apiService.loadReservationInfo(reservationId, reservationPopulation).enqueue(object : ACNetworkCallback<ACReservation> {
                    override fun onResponse(responseObject: ACReservation?) {
                        responseHandler?.onReservationReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }


    fun loadStatistics(responseHandler: StatisticsResponseHandler?) {

        // Statistics take the period and the selected filters, but no paging, sort or population.
        val params = mapOf(ACHistoryFiltersManager.periodFrom, ACHistoryFiltersManager.periodTo)

        ACCarSharingRestClient.getInstance()
                .apiService
                .loadStatistics(params,
                        ACHistoryFiltersManager.getSelectedFiltersString()).enqueue(object : ACNetworkCallback<ACStatistics> {
                    override fun onResponse(responseObject: ACStatistics?) {
                        // A null body is forwarded as-is, and errors go to onFailure, as in the
                        // other loaders.
                        responseHandler?.onStatisticsReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

}
