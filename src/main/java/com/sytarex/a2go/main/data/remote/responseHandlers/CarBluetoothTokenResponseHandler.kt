/*
 * Callback pair for a car Bluetooth token request: a nullable ACCarBleToken on success, or the
 * inherited onFailure.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarBleToken

/**
 * Response handler for [ACCarBleToken] object
 */
interface CarBluetoothTokenResponseHandler: BaseResponseHandler {
    fun onCarBluetoothTokenReceived(bluetoothToken: ACCarBleToken?)
}
