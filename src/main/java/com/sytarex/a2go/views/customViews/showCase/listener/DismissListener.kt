/*
 * Declares callbacks receiving a string id for dismissal or skipping.
 */
package com.sytarex.a2go.views.customViews.showCase.listener

interface DismissListener {
    fun onDismiss(id: String)
    fun onSkipped(id: String)
}
