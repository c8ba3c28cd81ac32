/*
 * onCarCheckStepsReceived takes a nullable ACCarCheckSteps and fromCache a non-null one; neither
 * has a default, so implementers must write both.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarCheckSteps

/**
 * Response handler for [ACCarCheckSteps] object
 */
interface CarCheckStepsResponseHandler: BaseResponseHandler {
    fun onCarCheckStepsReceived(carCheckSteps: ACCarCheckSteps?)
    fun fromCache(carCheckSteps: ACCarCheckSteps)
}
