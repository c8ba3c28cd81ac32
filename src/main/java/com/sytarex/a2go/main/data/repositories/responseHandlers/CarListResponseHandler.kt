package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACCar

/**
 * Success delivers the whole car list at once, not paged.
 */
interface CarListResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the list of [carList] is successfully received.
     */
    fun onCarListReceived(carList: List<ACCar>?)
}
