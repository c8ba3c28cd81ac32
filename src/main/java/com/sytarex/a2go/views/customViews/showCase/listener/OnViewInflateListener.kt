/*
 * Declares one callback, onViewInflated, that hands implementers an Android View.
 */
package com.sytarex.a2go.views.customViews.showCase.listener

import android.view.View

interface OnViewInflateListener {
    fun onViewInflated(view: View)
}
