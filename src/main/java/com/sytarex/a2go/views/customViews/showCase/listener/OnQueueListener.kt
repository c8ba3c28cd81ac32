/*
 * Declares one no-argument callback, onNext, that returns nothing to callers.
 */
package com.sytarex.a2go.views.customViews.showCase.listener

interface OnQueueListener {
    fun onNext()
}
