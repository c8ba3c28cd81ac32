package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACBarrier

/**
 * Response handler for single [ACBarrier]
 */
interface BarrierResponseHandler: BaseResponseHandler {
    /**
     * The barrier argument may be null even on success.
     */
    fun onBarrierReceived(barrier: ACBarrier?)
}
