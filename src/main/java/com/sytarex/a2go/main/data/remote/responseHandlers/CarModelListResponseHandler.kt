package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarModel

/**
 * Response handler for [List] of [ACCarModel]
 */
interface CarModelListResponseHandler: BaseResponseHandler {
    /**
     * The list is non-null here, unlike most list handlers.
     */
    fun onCarModelListReceived(carModels: List<ACCarModel>)
}
