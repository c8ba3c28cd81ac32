/*
 * Callback pair for a payment method nonce: a nullable ACPaymentMethodNonce or the inherited
 * onFailure, both called by ACWalletClient.getNonce.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce

/**
 * Response handler for [ACPaymentMethodNonce] object
 */
interface PaymentMethodNonceResponseHandler: BaseResponseHandler {
    fun onPaymentMethodNonceReceived(nonce: ACPaymentMethodNonce?)
}
