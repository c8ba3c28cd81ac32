/*
 * Callback for receiving a mutable list of ACBarrier, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACBarrier

interface BarrierListResponseHandler: BaseResponseHandler{
    fun onBarrierListReceived(barrierList : MutableList<ACBarrier>)
}
