/*
 * Declares a holder of a nullable BLE manager plus a token setter; requireManager throws when no
 * manager is set.
 */
package com.sytarex.a2go.main.features.rentFlow

import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager

interface BleConnection {
    var manager: ACInversBleManager?

    fun requireManager(): ACInversBleManager {
        return manager ?: throw NullPointerException("BleManager is null")
    }

    fun setToken(token: ACCarBleToken)
}
