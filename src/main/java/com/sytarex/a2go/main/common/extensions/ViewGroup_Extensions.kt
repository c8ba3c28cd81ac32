/*
 * Runs a callback once, on the next global layout pass of this view group.
 */
package com.sytarex.a2go.main.common.extensions

import android.view.ViewGroup
import android.view.ViewTreeObserver

fun ViewGroup.doOnGlobalLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener before calling back means the callback runs only once, even
            // though layout passes keep coming.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.invoke()
        }
    })
}
