/*
 * Fetches one page of the user's transactions. It builds the query from the shared period and
 * selection state in ACHistoryFiltersManager, enqueues the request, and its callback forwards the
 * page or the ACError to an optional PagingResponseHandler.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACTransactionClient {

    fun loadTransactions(
        offset: Int,
        responseHandler: PagingResponseHandler<ACTransaction>?
    ) {
        val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PaymentMethod)

        // periodFrom and periodTo already are key/value pairs. mapOf keeps the last entry for a
        // repeated key, so any clash with "sort" would resolve to the later entry.
        val filters = mapOf(
            ACHistoryFiltersManager.periodFrom,
            ACHistoryFiltersManager.periodTo,
            "sort" to "-created"
        )

        // Only non-empty selections are added. With nothing selected, Gson serialises this map to
        // "{}" and no car model or payment type constraint is sent.
        val filtersMap: MutableMap<String, Any> = HashMap()
        if (ACHistoryFiltersManager.selectedCarModels.isNotEmpty()) {
            // The collection is stored as is, so Gson writes it as a JSON array of the selected
            // values.
            filtersMap["carModelID"] = ACHistoryFiltersManager.selectedCarModels
        }
        if (ACHistoryFiltersManager.selectedTypeOfPayments.isNotEmpty()) {
            filtersMap["paymentMethodType"] = ACHistoryFiltersManager.selectedTypeOfPayments
        }

        val filtersString = gson.toJson(filtersMap)

        ACCarSharingRestClient.instance.apiService.loadTransactionPage(
            filterArray = filtersString,
            populateArray = populate,
            paging = Pagination.getPagingParameters(offset = offset),
            additionalOptions = filters
        ).enqueue(object : ACNetworkCallback<ACPage<ACTransaction>> {
            // A null page is passed through unchanged, so the handler has to accept null.
            override fun onResponse(responseObject: ACPage<ACTransaction>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }
}
