/*
 * Declares a click callback that receives an untyped, possibly null item.
 */
package com.sytarex.a2go.views.logistics.base.listeners

interface OnBaseMapItemListener{
    fun onItemClick(item: Any?)
}
