package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCar

/**
 * Response handler for list of [ACCar]
 */
interface CarListResponseHandler: BaseResponseHandler {
    /**
     * The list may be null, so check for null before iterating.
     */
    fun onCarListReceived(carList: List<ACCar>?)
}
