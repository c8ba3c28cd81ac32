package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback

/**
 * Callback object for the network response of a updateOrderCompletedCallback request.
 *
 * @param successHandler Network success callback (Invoked when the response has been received).
 * @param errorHandler Error callback (Invoked in case of a network or parsing error).
 */
class ACDeliveryUpdateOrderCompletedCallback(private val successHandler: () -> Unit,
                                             private val errorHandler: (error: ACError?) -> Unit): ACNetworkCallback<Unit> {

    /**
     * The Unit body is ignored, null or not. Any call reaching onResponse counts as completion.
     */
    override fun onResponse(responseObject: Unit?) { successHandler() }

    /**
     * The handler accepts null, but here it always receives the error given.
     */
    override fun onError(error: ACError) { errorHandler(error) }

}
