/*
 * Requests one page of the user's transactions for a given service type, filtered by the shared
 * history filter state. The service type is mapped to a backend service name. The period and a
 * sort key become query parameters. The selected car models and payment types, plus the service,
 * are serialized into a JSON filter string. The page or the error is passed to the optional
 * handler; when the handler is null, the result is dropped.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACTransaction
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACTransactionClient {

    fun loadTransactions(offset: Int, responseHandler: PagingResponseHandler<ACTransaction>?, serviceType: ACServiceType) {

        // As a when expression this must cover every ACServiceType, so adding an enum value fails
        // compilation until it gets a name here.
        val serviceName = when(serviceType) {
            ACServiceType.CarSharing -> "cs-service"
            ACServiceType.CarRental -> "cr-service"
            ACServiceType.Delivery -> "order-service"
        }

        // periodFrom and periodTo are passed as map entries, so they are key/value pairs;
        // "-created" is the sort key with a leading minus.
        val params = mapOf(ACHistoryFiltersManager.periodFrom, ACHistoryFiltersManager.periodTo, "sort" to "-created")

        val filters = hashMapOf<String, Any>()
        // Empty selections are left out of the filter rather than sent as empty lists.
        if (ACHistoryFiltersManager.selectedCarModels.isNotEmpty())
            filters["carModelID"] = ACHistoryFiltersManager.selectedCarModels

        if (ACHistoryFiltersManager.selectedTypeOfPayments.isNotEmpty())
            filters["paymentMethodType"] = ACHistoryFiltersManager.selectedTypeOfPayments

        // The service is always set, so the filter is never empty; for example, CarRental with
        // nothing selected serializes to {"service":["cr-service"]}.
        filters["service"] = arrayListOf(serviceName)

        val filterString = gson.toJson(filters)
        val population = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.PaymentMethod)

        ACCarSharingRestClient.getInstance()
                .apiService.loadTransactionPage(filterString, population, Pagination.getPagingParameters(offset), params).enqueue(object : ACNetworkCallback<ACPage<ACTransaction>> {
                    override fun onResponse(responseObject: ACPage<ACTransaction>?) {
                        // A null page is passed on unchanged, so the handler has to cope with it.
                        responseHandler?.onPageReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

}
