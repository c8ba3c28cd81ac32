package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCar

/**
 * Response handler for single [ACCar]
 */
interface CarResponseHandler: BaseResponseHandler {
    /**
     * The car may be null even when the call succeeds.
     */
    fun onCarReceived(car: ACCar?)
}
