/*
 * Pairs a Handler with a posted Runnable so the pending callback can be cancelled.
 */
package com.sytarex.a2go.helpers

import android.os.Handler

data class Delay(
    val handler: Handler,
    val runnable: Runnable
) {
    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
