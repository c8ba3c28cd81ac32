/*
 * Receives a nullable payment method nonce on success; failures arrive through the inherited
 * onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce

interface PaymentMethodNonceResponseHandler : BaseResponseHandler {
    fun onPaymentMethodNonceReceived(paymentMethodNonce: ACPaymentMethodNonce?)
}
