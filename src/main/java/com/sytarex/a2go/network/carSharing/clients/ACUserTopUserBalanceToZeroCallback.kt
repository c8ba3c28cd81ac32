package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler

/**
 * The response body is Void, so success carries no data. A null handler drops both outcomes.
 */
class ACUserTopUserBalanceToZeroCallback constructor(private val responseHandler: EmptyResponseHandler?) : ACNetworkCallback<Void>
{
    override fun onResponse(responseObject: Void?)
    {
        responseHandler?. onSuccess()
    }

    override fun onError(error: ACError)
    {
        responseHandler?. onFailure(error)
    }
}
