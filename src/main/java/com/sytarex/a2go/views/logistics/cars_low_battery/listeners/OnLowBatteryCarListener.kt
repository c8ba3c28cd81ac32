/*
 * Declares one argument-free callback, onCarClick, for implementers to receive car clicks.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery.listeners

interface OnLowBatteryCarListener {
    fun onCarClick()
}
