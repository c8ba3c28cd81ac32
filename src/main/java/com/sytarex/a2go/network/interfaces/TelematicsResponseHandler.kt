/*
 * Callback for telematics data, with a separate no-argument call for when telematics are
 * unavailable.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACTelematics

interface TelematicsResponseHandler : BaseResponseHandler {
    fun onTelematicsUnavailable()
    fun onTelematicsReceived(telematics: ACTelematics)
}
