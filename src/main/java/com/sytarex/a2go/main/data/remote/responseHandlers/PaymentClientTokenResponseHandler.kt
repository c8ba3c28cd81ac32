package com.sytarex.a2go.main.data.remote.responseHandlers

/**
 * Response handler for client token provided by Braintree
 */
interface PaymentClientTokenResponseHandler: BaseResponseHandler {
    /**
     * Receives a non-null token string taken from the response body.
     */
    fun onPaymentClientTokenReceived(clientToken: String)
}
