/*
 * Callback pair for a stored payment method; ACWalletClient.addPaymentMethod passes the nullable
 * result or the ACError straight through.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACPaymentMethod

/**
 * Response handler for [ACPaymentMethod] object
 */
interface PaymentMethodResponseHandler: BaseResponseHandler {
    fun onPaymentMethodReceived(paymentMethod: ACPaymentMethod?)
}
