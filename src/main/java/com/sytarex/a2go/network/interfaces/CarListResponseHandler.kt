/*
 * Callback for receiving a mutable list of ACCar, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCar

interface CarListResponseHandler : BaseResponseHandler {
    fun onCarListReceived(carList: MutableList<ACCar>)
}
