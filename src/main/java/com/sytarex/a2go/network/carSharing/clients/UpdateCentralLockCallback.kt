/*
 * Forwards the ACTelematics returned after a central lock update to a TelematicsResponseHandler;
 * errors go through ACCarClient.handleTelematicsError unless the caller flagged that Bluetooth
 * data exists.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.TelematicsResponseHandler

internal class UpdateCentralLockCallback(private val responseHandler: TelematicsResponseHandler?, private val hasBluetoothData: Boolean, private val client: ACCarClient) : ACNetworkCallback<ACTelematics> {

    override fun onResponse(responseObject: ACTelematics?) {
        responseHandler?.onTelematicsReceived(responseObject)
    }

    /**
     * When hasBluetoothData is true the error is dropped entirely, so the handler gets neither
     * onTelematicsReceived nor any failure call for this request.
     */
    override fun onError(error: ACError) {
        // With Bluetooth data available, network errors are not reported
        if (!hasBluetoothData) {
            client.handleTelematicsError(error, responseHandler)
        }
    }
}
