/*
 * Callback that barrier rows invoke when their open button is clicked.
 */
package com.sytarex.a2go.views.logistics.barriers.listeners

import com.sytarex.a2go.main.data.models.ACBarrier

interface OnBarrierListener {
    fun onBarrierClicked(barrier : ACBarrier)
}
