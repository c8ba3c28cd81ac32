package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.delivery.data.models.ACDeliveryPricing
import com.sytarex.a2go.main.network.ACNetworkCallback

/**
 * Callback object for the delivery pricing response.
 *
 * @param successHandler Network success callback (Invoked when the response has been received).
 * @param errorHandler Error callback (Invoked in case of a network or parsing error).
 */
internal class ACDeliveryGetPricingCallback(private val successHandler: (result: ACDeliveryPricing?) -> Unit,
                                            private val errorHandler: (error: ACError?) -> Unit): ACNetworkCallback<ACDeliveryPricing> {

    /**
     * A missing body is forwarded as null, so successHandler must accept absent pricing.
     */
    override fun onResponse(responseObject: ACDeliveryPricing?) {
        successHandler(responseObject)
    }

    /**
     * The handler accepts null, but here it always receives the error given.
     */
    override fun onError(error: ACError) { errorHandler(error) }

}
