/*
 * Handles a user response by copying the token it was built with onto the received user before
 * passing that user to the handler. Errors are forwarded unchanged.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler

class ACUserLoginTokenCallback(
    private var token: String?,
    private val responseHandler: UserResponseHandler?,
) : ACNetworkCallback<ACUser?> {

    override fun onResponse(responseObject: ACUser?) {
        // When the body is null, no token is set and the handler receives null.
        responseObject?.token = token
        responseHandler?.onUserReceived(responseObject)
    }

    override fun onError(error: ACError) {
        responseHandler?.onFailure(error)
    }
}
