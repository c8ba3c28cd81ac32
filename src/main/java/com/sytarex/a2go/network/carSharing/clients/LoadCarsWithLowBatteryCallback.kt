/*
 * Relays one page of ACCar results to a PagingResponseHandler, with the same shape as
 * LoadAllCarsCallback; errors go to onFailure.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler

internal class LoadCarsWithLowBatteryCallback(private val responseHandler: PagingResponseHandler<ACCar>?) : ACNetworkCallback<ACPage<ACCar>> {

    override fun onResponse(responseObject: ACPage<ACCar>?) {
        // The page may be null and is handed on unchanged; a null handler drops it.
        responseHandler?.onPageReceived(responseObject)
    }

    override fun onError(error: ACError) {
        responseHandler?.onFailure(error)
    }
}
