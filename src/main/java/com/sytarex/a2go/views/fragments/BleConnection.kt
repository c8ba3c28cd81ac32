/*
 * Defines what a holder of a BLE connection offers: a nullable ACInversBleManager, a way to pass
 * in an ACCarBleToken, and a non-null manager accessor.
 */
package com.sytarex.a2go.views.fragments

import com.sytarex.a2go.helpers.bluetooth.ACInversBleManager
import com.sytarex.a2go.models.ACCarBleToken

interface BleConnection {
    var manager: ACInversBleManager?

    fun setToken(token: ACCarBleToken)
    fun requireManager(): ACInversBleManager

}
