/*
 * Callback for car check steps, with a fromCache method that implementers must also provide.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCarCheckSteps

interface CarCheckStepsResponseHandler : BaseResponseHandler {
    fun onCarCheckStepsReceived(carCheckSteps: ACCarCheckSteps)
    fun fromCache(carCheckSteps: ACCarCheckSteps)
}
