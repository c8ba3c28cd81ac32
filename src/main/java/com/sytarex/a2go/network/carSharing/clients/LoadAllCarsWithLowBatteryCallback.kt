/*
 * Relays an unpaged list of ACCar from a network call to a CarListResponseHandler, or the ACError
 * to onFailure.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarListResponseHandler

internal class LoadAllCarsWithLowBatteryCallback(private val responseHandler: CarListResponseHandler?) : ACNetworkCallback<List<ACCar>> {

    override fun onResponse(responseObject: List<ACCar>?) {
        // Without a handler, neither outcome is reported to anyone.
        responseHandler?.onCarListReceived(responseObject)
    }

    override fun onError(error: ACError) {
        responseHandler?.onFailure(error)
    }
}
