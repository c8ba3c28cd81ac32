/*
 * Callback for receiving a single ACBarrier, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACBarrier

interface BarrierResponseHandler : BaseResponseHandler {
    fun onBarrierReceived(barrier: ACBarrier)
}
