/*
 * Supplies a Braintree client token on demand by asking ACWalletClient for one and passing the
 * outcome to the SDK's callback.
 */
package com.sytarex.a2go.main.features.payment

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACWalletClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.PaymentClientTokenResponseHandler
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider

class ACPaymentClientTokenProvider : ClientTokenProvider {

    private val client = ACWalletClient()

    override fun getClientToken(callback: ClientTokenCallback) {
        client.getPaymentClientToken(object : PaymentClientTokenResponseHandler {
            override fun onPaymentClientTokenReceived(clientToken: String) {
                callback.onSuccess(clientToken)
            }
            override fun onFailure(error: ACError) {
                // Only the ACError message is kept, wrapped in a plain Exception, because the
                // callback's failure path takes an exception.
                callback.onFailure(Exception(error.message))
            }
        })
    }
}
