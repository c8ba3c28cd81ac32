/*
 * Contract for holders of a nullable BLE manager that take a car BLE token and can return the
 * manager as non-null.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment

import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager

interface BleConnection {

    var manager: ACInversBleManager?

    fun setToken(token: ACCarBleToken)

    fun requireManager(): ACInversBleManager
}
