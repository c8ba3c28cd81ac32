/*
 * Passes the user returned by a document update straight to the handler without storing it or
 * requesting more; a null body arrives as null and errors go to onFailure.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler

class ACUserUpdateUserDocumentsCallback constructor(private val responseHandler: UserResponseHandler?) : ACNetworkCallback<ACUser>
{
    override fun onResponse(responseObject: ACUser?)
    {
        responseHandler ?. onUserReceived(responseObject)
    }

    override fun onError(error: ACError)
    {
        responseHandler?. onFailure(error)
    }
}
