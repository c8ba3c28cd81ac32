package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACCarBleToken

/**
 * Delivers the bluetooth token model; failures arrive through onFailure.
 */
interface CarBluetoothTokenResponseHandler : BaseResponseHandler {
    /**
     * Invoked when the [bluetoothToken] is successfully received.
     */
    fun onCarBluetoothTokenReceived(bluetoothToken: ACCarBleToken?)
}
