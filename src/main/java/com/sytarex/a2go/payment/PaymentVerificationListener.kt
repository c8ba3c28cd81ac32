package com.sytarex.a2go.payment

import com.sytarex.a2go.models.ACError

/**
 * Calls come from the nonce request or from the Braintree fragment listeners.
 */
interface PaymentVerificationListener {
    fun onVerificationSucceess(nonce: String?) // Pass back nonce
    fun onVerificationError(error: ACError)
    fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) // Pass back class instance for correct dialog dismissing
}
