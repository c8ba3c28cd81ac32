/*
 * Bridges a network call yielding an ACCalculator to a CalculatorResponseHandler: a result goes to
 * onCalculationReceived, an error to onFailure.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.data.repositories.responseHandlers.CalculatorResponseHandler

internal class CarPricingCallback(private val responseHandler: CalculatorResponseHandler?) : ACNetworkCallback<ACCalculator> {

    override fun onResponse(responseObject: ACCalculator?) {
        // A null handler drops the result; a null response is passed on unchanged.
        responseHandler?.onCalculationReceived(responseObject)
    }

    override fun onError(error: ACError) {
        responseHandler?.onFailure(error)
    }
}
