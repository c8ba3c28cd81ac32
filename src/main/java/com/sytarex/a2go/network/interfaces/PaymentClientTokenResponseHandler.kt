/*
 * Callback for receiving a payment client token as a plain String.
 */
package com.sytarex.a2go.network.interfaces

interface PaymentClientTokenResponseHandler : BaseResponseHandler {
    fun onPaymentClientTokenReceived(clientToken: String)
}
