/*
 * Callback for receiving a single ACCar, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCar

interface CarResponseHandler : BaseResponseHandler {
    fun onCarReceived(car: ACCar)
}
