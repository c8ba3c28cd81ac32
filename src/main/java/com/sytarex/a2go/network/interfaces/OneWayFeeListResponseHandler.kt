/*
 * Callback for a mutable list of ACOneWayFee; its base is the repositories responseHandlers
 * BaseResponseHandler.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.main.data.repositories.responseHandlers.BaseResponseHandler
import com.sytarex.a2go.main.data.models.ACOneWayFee

interface OneWayFeeListResponseHandler : BaseResponseHandler {
    fun onOneWayFeeListReceived(oneWayFeeList: MutableList<ACOneWayFee>)
}
