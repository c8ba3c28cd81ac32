/*
 * Three callbacks for telematics: a nullable ACTelematics, a no-argument onTelematicsUnavailable
 * separate from onFailure, and the inherited onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACTelematics

/**
 * Response handler for [ACTelematics] object
 */
interface TelematicsResponseHandler: BaseResponseHandler {
    fun onTelematicsReceived(telematics: ACTelematics?)
    fun onTelematicsUnavailable()
}
