/*
 * Callback for receiving a read-only list of ACCarModel, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCarModel

interface CarModelListResponseHandler : BaseResponseHandler {
    fun onCarModelListReceived(carModels: List<ACCarModel>)
}
