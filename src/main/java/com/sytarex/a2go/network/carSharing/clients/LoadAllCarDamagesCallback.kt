/*
 * Bridges a network call yielding a list of ACCarDamage to a DamageListResponseHandler, forwarding
 * either the list or the ACError.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.network.interfaces.DamageListResponseHandler

internal class LoadAllCarDamagesCallback(private val responseHandler: DamageListResponseHandler?) : ACNetworkCallback<List<ACCarDamage>> {

    override fun onResponse(responseObject: List<ACCarDamage>?) {
        // The list may be null and is forwarded unchanged; with no handler nothing happens.
        responseHandler?.onDamageListReceived(responseObject)
    }

    override fun onError(error: ACError) {
        responseHandler?.onFailure(error)
    }
}
