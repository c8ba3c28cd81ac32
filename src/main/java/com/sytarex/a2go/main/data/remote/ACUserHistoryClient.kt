/*
 * Fetches a page of reservation history, one reservation's details, or history statistics, each
 * filtered by the period and selections held in ACHistoryFiltersManager. Every method enqueues a
 * call and passes the result or an ACError to an optional handler, so none of them returns a
 * value. The only state is the populate string shared by the history and detail requests, so both
 * return reservations with the same related objects expanded.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACStatistics
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.StatisticsResponseHandler
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor

class ACUserHistoryClient {

	/**
	 * Built on first use and then reused for the life of this instance.
	 */
	private val reservationPopulation: String by lazy {
		getPopulateParameterFor(PopulateField.PickUpLocation, PopulateField.DropOffLocation, PopulateField.Car,
            PopulateField.CarModel, PopulateField.PaymentMethod, PopulateField.User)
	}

	fun loadReservationHistory(offset: Int, responseHandler: PagingResponseHandler<ACReservation>?) {
		val additionalParams: Map<String,Any> = mapOf(ACHistoryFiltersManager.getPeriodFrom(),
                                                 ACHistoryFiltersManager.getPeriodTo(),
		                                         "sort" to "-created",
		                                         "populate" to reservationPopulation)
		// The offset is turned into paging parameters, so callers load further pages by passing a
		// larger offset.
		val paging = Pagination.getPagingParameters(offset)
		ACCarSharingRestClient.instance.apiService.loadReservationHistory(
			ACHistoryFiltersManager.getSelectedFiltersString(), paging, additionalParams)
			.enqueue(object : ACNetworkCallback<ACPage<ACReservation>> {
				override fun onResponse(responseObject: ACPage<ACReservation>?) { responseHandler?.onPageReceived(responseObject) }
				override fun onError(error: ACError) { responseHandler?.onFailure(error) }
			})
	}

	/**
	 * Not filtered: the reservation is fetched by id alone, with the shared populate string.
	 */
	fun loadReservationInfo(reservationId: String, responseHandler: ReservationResponseHandler?) {
		ACCarSharingRestClient.instance.apiService.loadReservationInfo(reservationId, reservationPopulation)
			.enqueue(object : ACNetworkCallback<ACReservation> {
				override fun onResponse(responseObject: ACReservation?) { responseHandler?.onReservationReceived(responseObject) }
				override fun onError(error: ACError) { responseHandler?.onFailure(error) }
			})
	}

	/**
	 * Statistics use the same period and filter string as the history list but no paging, sort or
	 * populate.
	 */
	fun loadStatistics(responseHandler: StatisticsResponseHandler?) {
		val additionalParams: Map<String,Any> = mapOf(	ACHistoryFiltersManager.getPeriodFrom(),
                                                 		ACHistoryFiltersManager.getPeriodTo())
		ACCarSharingRestClient.instance.apiService
			.loadStatistics(additionalParams,
			ACHistoryFiltersManager.getSelectedFiltersString())
			.enqueue(object : ACNetworkCallback<ACStatistics> {
				// With a null handler the result is discarded.
				override fun onResponse(responseObject: ACStatistics?) { responseHandler?.onStatisticsReceived(responseObject) }
				override fun onError(error: ACError) { responseHandler?.onFailure(error) }
			})
	}

}
