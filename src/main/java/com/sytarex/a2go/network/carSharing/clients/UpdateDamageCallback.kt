/*
 * Turns a network call with no response body into an EmptyResponseHandler signal: any response,
 * even null, means onSuccess, and an error means onFailure.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler

internal class UpdateDamageCallback(private val responseHandler: EmptyResponseHandler) : ACNetworkCallback<Void> {

    override fun onResponse(responseObject: Void?) = responseHandler.onSuccess()

    override fun onError(error: ACError) = responseHandler.onFailure(error)
}
