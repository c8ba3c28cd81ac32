/*
 * Runs func once after millis on the calling thread's Looper and returns the handler and runnable
 * together as a Delay.
 */
package com.sytarex.a2go.main.common

import android.os.Handler

fun delay(millis: Long, func: () -> Unit): Delay {
    val delayHandler = Handler()
    val delayRunnable = object : Runnable {
        override fun run() {
            func()
        }
    }
    delayHandler.postDelayed(delayRunnable, millis)
    return Delay(delayHandler, delayRunnable)
}
