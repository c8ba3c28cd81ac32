/*
 * Loads one page of the user's transaction history for a chosen service, narrowed by the filters
 * currently held in ACHistoryFiltersManager. loadTransactions builds a JSON query, period and sort
 * parameters, a populate string and paging parameters. It then enqueues the request and hands the
 * page or the error to the optional PagingResponseHandler. The class keeps no state, so each call
 * reads the filter manager afresh.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor

class ACTransactionClient {

	fun loadTransactions(offset: Int, responseHandler: PagingResponseHandler<ACTransaction>?, serviceType: ACServiceType) {

		// The when is exhaustive over ACServiceType, so adding a service type fails to compile
		// until it is given a backend name here.
		val service = when(serviceType){
			ACServiceType.CarSharing -> "cs-service"
			ACServiceType.CarRental -> "cr-service"
			ACServiceType.Delivery -> "order-service"
			ACServiceType.Courier -> "courier-service"
		}

		// mapOf takes pairs, so each period getter yields a complete key/value entry; "-created"
		// requests the newest items first.
		val additionalParams: Map<String,Any> = mapOf(	ACHistoryFiltersManager.getPeriodFrom(),
                                                 		ACHistoryFiltersManager.getPeriodTo(),
		                                                "sort" to "-created" )

		val queryMap = HashMap<String, Any>()
		// Empty selections are left out of the query entirely, so an empty filter list applies no
		// constraint.
		if (ACHistoryFiltersManager.getSelectedCarModels().isNotEmpty()){
			queryMap.put("carModelID", ACHistoryFiltersManager.getSelectedCarModels())
		}
		if (ACHistoryFiltersManager.getSelectedTypeOfPayments().isNotEmpty()){
			queryMap.put("paymentMethodType", ACHistoryFiltersManager.getSelectedTypeOfPayments())
		}

		// The service is always sent, wrapped in a one-element list; for CarRental with no filters
		// the query becomes {"service":["cr-service"]}.
		queryMap.put("service", arrayListOf(service))
        val query = gson.toJson(queryMap)
		val populate = getPopulateParameterFor(PopulateField.PaymentMethod)
		val paging = Pagination.getPagingParameters(offset)

        ACCarSharingRestClient.instance.apiService.loadTransactionPage(query, populate, paging, additionalParams)
			.enqueue(object : ACNetworkCallback<ACPage<ACTransaction>> {
                // With a null handler the page or error is silently dropped.
                override fun onResponse(responseObject: ACPage<ACTransaction>?) { responseHandler?.onPageReceived(responseObject) }
                override fun onError(error: ACError) { responseHandler?.onFailure(error) }
			})
	}

}
