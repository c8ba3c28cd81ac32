/*
 * Handles a registration answer by copying the response token onto its user, saving that user
 * through ACLoginManager, then passing the user to the handler; errors go to the handler
 * unchanged.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACRegistrationResponseDTO
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler

class ACUserRegisterCallback constructor(private val responseHandler: UserResponseHandler?) : ACNetworkCallback<ACRegistrationResponseDTO>
{
    override fun onResponse(responseObject: ACRegistrationResponseDTO?)
    {
        if (responseObject != null)
        {
            val user = responseObject.user
            user.token = responseObject.token
            ACLoginManager.addOrUpdateUser(user)
        }

        // Runs even for a null response, so the handler then receives null.
        responseHandler?.onUserReceived(responseObject?.user)
    }

    override fun onError(error: ACError)
    {
        responseHandler?.onFailure(error)
    }
}
