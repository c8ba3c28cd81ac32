/*
 * Loads pages of reservation history, one reservation's details, and aggregate statistics. Each
 * method enqueues one request whose callback forwards the result or ACError to an optional
 * handler, and a null handler simply drops it. The history and statistics calls read the period
 * bounds and selectedFiltersString from ACHistoryFiltersManager when invoked. Both therefore
 * reflect whatever filter state is current at that moment.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACStatistics
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.StatisticsResponseHandler
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACUserHistoryClient {

    /**
     * Computed once on first access and shared by loadReservationHistory and loadReservationInfo.
     * Both requests therefore expand the same related objects (locations, car, car model, payment
     * method, user).
     */
    private val reservationPopulation by lazy {
        ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.PickUpLocation,
            ACNetworkUtilities.PopulateField.DropOffLocation,
            ACNetworkUtilities.PopulateField.Car,
            ACNetworkUtilities.PopulateField.CarModel,
            ACNetworkUtilities.PopulateField.PaymentMethod,
            ACNetworkUtilities.PopulateField.User
        )
    }

    fun loadReservationHistory(
        offset: Int,
        responseHandler: PagingResponseHandler<ACReservation>?
    ) {
        // Here populate travels inside the additional options map. loadReservationInfo passes the
        // same value through its dedicated populateArray parameter instead.
        val filters = mapOf(
            ACHistoryFiltersManager.periodFrom,
            ACHistoryFiltersManager.periodTo,
            "sort" to "-created",
            "populate" to reservationPopulation
        )

        // The filter is taken as an already serialised string from the filter manager, rather than
        // built and serialised locally.
        ACCarSharingRestClient.instance.apiService.loadReservationHistory(
            filterArray = ACHistoryFiltersManager.selectedFiltersString,
            paging = Pagination.getPagingParameters(offset = offset),
            additionalOptions = filters
        ).enqueue(object : ACNetworkCallback<ACPage<ACReservation>> {
            override fun onResponse(responseObject: ACPage<ACReservation>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Fetches one reservation by id, with no period or selection filters applied.
     */
    fun loadReservationInfo(
        reservationId: String,
        responseHandler: ReservationResponseHandler?
    ) {
        ACCarSharingRestClient.instance.apiService.loadReservationInfo(
            reservationId = reservationId,
            populateArray = reservationPopulation
        ).enqueue(object : ACNetworkCallback<ACReservation> {
            override fun onResponse(responseObject: ACReservation?) {
                responseHandler?.onReservationReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun loadStatistics(responseHandler: StatisticsResponseHandler?) {
        // Only the period bounds are sent, with no sort or paging, because the callback expects a
        // single ACStatistics object rather than a page.
        val filters = mapOf(
            ACHistoryFiltersManager.periodFrom,
            ACHistoryFiltersManager.periodTo
        )

        ACCarSharingRestClient.instance.apiService.loadStatistics(
            options = filters,
            filterArray = ACHistoryFiltersManager.selectedFiltersString
        ).enqueue(object : ACNetworkCallback<ACStatistics> {
            override fun onResponse(responseObject: ACStatistics?) {
                responseHandler?.onStatisticsReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }
}
