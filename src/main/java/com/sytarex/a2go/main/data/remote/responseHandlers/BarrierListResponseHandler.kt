package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACBarrier

/**
 * Response handler for list of [ACBarrier]
 */
interface BarrierListResponseHandler: BaseResponseHandler {
    /**
     * The list is nullable, so implementers must handle null as well as empty.
     */
    fun onBarrierListReceived(barrierList: List<ACBarrier>?)
}
