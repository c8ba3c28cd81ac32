/*
 * Receives a nullable payment method on success, or a failure through onFailure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACPaymentMethod

interface PaymentMethodResponseHandler : BaseResponseHandler {
    fun onPaymentMethodReceived(paymentMethod: ACPaymentMethod?)
}
