package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarModel

/**
 * Success delivers the full list of car models in one call.
 */
interface CarModelListResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the list of [carModels] is received
     */
    fun onCarModelListReceived(carModels: List<ACCarModel>?)
}
