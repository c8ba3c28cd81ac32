/*
 * Passes each orders page response through ACDeliveryClient.joinSameFoodPackages, then has
 * Pagination.preparePage build the page from the offset given at construction and the total count,
 * and delivers it to the handler; errors go to the handler's onFailure.
 */
package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.network.ACNetworkPageCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler

/**
 * Page callback for get orders request.
 *
 * @param pagingOffset The offset of orders (the page).
 * @param responseHandler Network response handler.
 */
class ACDeliveryGetOrdersCallback(private val pagingOffset: Int,
                                  private val responseHandler: PagingResponseHandler<ACDeliveryOrder>?): ACNetworkPageCallback<List<ACDeliveryOrder>> {

    override fun onResponse(responseObject: List<ACDeliveryOrder>?, totalRecordsCount: Int?) {
        // A missing total count is passed as 0, and with a null handler the page is never built.
        responseHandler?.onPageReceived(
            Pagination.preparePage(pagingOffset, totalRecordsCount ?: 0, ACDeliveryClient.joinSameFoodPackages(responseObject))
        )
    }

    /**
     * With a null handler the error is dropped silently.
     */
    override fun onError(error: ACError) { responseHandler?.onFailure(error) }

}
