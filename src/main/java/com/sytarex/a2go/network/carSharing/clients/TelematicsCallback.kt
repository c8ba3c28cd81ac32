/*
 * Delivers an ACTelematics result straight to a TelematicsResponseHandler, but routes errors
 * through the ACCarClient so the client decides how the failure is handled.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.TelematicsResponseHandler

internal class TelematicsCallback(private val responseHandler: TelematicsResponseHandler?, private val client: ACCarClient) : ACNetworkCallback<ACTelematics> {

    override fun onResponse(responseObject: ACTelematics?) {
        responseHandler?.onTelematicsReceived(responseObject)
    }

    /**
     * The handler is passed even when null, leaving that case to handleTelematicsError.
     */
    override fun onError(error: ACError) = client.handleTelematicsError(error, responseHandler)
}
