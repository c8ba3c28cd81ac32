/*
 * Pairs a Handler with a posted Runnable so that cancel can remove its pending runs.
 */
package com.sytarex.a2go.main.common

import android.os.Handler

data class Delay(val handler: Handler, val runnable: Runnable) {
    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
