package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.delivery.data.models.ACDeliveryStore
import com.sytarex.a2go.main.network.ACNetworkCallback

/**
 * Callback object for the list of stores, passing on only the stores that support delivery.
 *
 * @param successHandler Network success callback (Invoked when the response has been received).
 * @param errorHandler Error callback (Invoked in case of a network or parsing error).
 */
internal class ACDeliveryGetStoresCallback(private val successHandler: (stores: List<ACDeliveryStore>?) -> Unit,
                                           private val errorHandler: (error: ACError?) -> Unit): ACNetworkCallback<List<ACDeliveryStore>> {

    /**
     * Invoked when the objects have been successfully received.
     */
    override fun onResponse(responseObject: List<ACDeliveryStore>?) {
        /**
         * Iterate over all the stores and select the ones that support "delivery" functionality
         * of the application.
         */
        successHandler(responseObject?.filter { it.delivery })
    }

    /**
     * Invoked when an error has occurred.
     */
    override fun onError(error: ACError) {
        // The handler type allows null, but this path always passes a non-null error. A success
        // can also hand null to successHandler when the store list itself is missing.
        errorHandler(error)
    }

}
