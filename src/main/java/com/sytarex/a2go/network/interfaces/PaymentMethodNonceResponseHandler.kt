/*
 * Callback for receiving one ACPaymentMethodNonce, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACPaymentMethodNonce

interface PaymentMethodNonceResponseHandler : BaseResponseHandler {
    fun onPaymentMethodNonceReceived(nonce: ACPaymentMethodNonce)
}
