/*
 * Callback for receiving one ACCarBleToken, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCarBleToken

interface CarBluetoothTokenResponseHandler : BaseResponseHandler {
    fun onCarBluetoothTokenReceived(bluetoothToken: ACCarBleToken)
}
