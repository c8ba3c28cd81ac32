/*
 * Receives a non-null client token string on success, or a failure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

interface PaymentClientTokenResponseHandler : BaseResponseHandler {
    fun onPaymentClientTokenReceived(clientToken: String)
}
