/*
 * Maps the outcome of resending a confirmation email onto the handler: any response counts as
 * success, since the Void body carries nothing, and errors are forwarded unchanged.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler

class ACUserResendConfirmationEmailCallback constructor(private val responseHandler: EmptyResponseHandler?) : ACNetworkCallback<Void>
{
    override fun onResponse(responseObject: Void?)
    {
        responseHandler ?. onSuccess()
    }

    override fun onError(error: ACError)
    {
        responseHandler?.onFailure(error)
    }
}
