package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACTelematics

/**
 * Three outcomes: telematics received, telematics unavailable, or a failure through onFailure.
 */
interface TelematicsResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the [telematics] has been successfully received.
     */
    fun onTelematicsReceived(telematics: ACTelematics?)

    /**
     * Invoked when the telematics are no more available.
     */
    fun onTelematicsUnavailable()
}
