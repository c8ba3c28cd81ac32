/*
 * Callback for a single ACPaymentMethod from the models package, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACPaymentMethod

interface PaymentMethodResponseHandler : BaseResponseHandler {
    fun onPaymentMethodReceived(paymentMethod: ACPaymentMethod)
}
