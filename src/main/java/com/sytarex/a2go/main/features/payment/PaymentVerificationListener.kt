/*
 * These are the callbacks through which ACPaymentVerificator's user receives the verified nonce,
 * an error or a cancellation.
 */
package com.sytarex.a2go.main.features.payment

import com.sytarex.a2go.main.data.models.ACError

interface PaymentVerificationListener {

    fun onVerificationSucceess(nonce: String?)
    fun onVerificationError(error: ACError)
    fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator)
}
