/*
 * Declares one no-argument callback, onComplete, that returns nothing to callers.
 */
package com.sytarex.a2go.views.customViews.showCase.listener

interface OnCompleteListener {
    fun onComplete()
}
