/*
 * Adds a card to the user's wallet through Braintree and the car-sharing API, and also fetches
 * payment method nonces and client tokens. addNewBraintreeCard stores the caller's callbacks in
 * fields, fetches a client token, tokenizes the card form's details with a Braintree CardClient,
 * then posts the resulting nonce to the backend as a new payment method. Because the callbacks
 * live in instance fields, a second addNewBraintreeCard call before the first finishes replaces
 * them, so both flows report to the newer pair. Any failing step reports through the stored
 * failure callback.
 */
package com.sytarex.a2go.main.data.repositories

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce
import com.sytarex.a2go.main.data.repositories.responseHandlers.PaymentClientTokenResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.PaymentMethodNonceResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.PaymentMethodResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.cardform.view.CardForm
import com.google.gson.JsonObject

class ACWalletClient {

    /**
     * Set by addNewBraintreeCard and read only at the end of the flow, once the backend returns
     * the saved payment method; null until the first call.
     */
    private var addBraintreeCardSuccess: ((ACPaymentMethod?) -> Unit)? = null
    private var addBraintreeCardFailure: ((ACError) -> Unit)? = null

    /**
     * Asks the API for the nonce of an existing payment method by its id; the result or error goes
     * to the handler, and a null handler drops both.
     */
    fun getNonce(paymentMethodId: String, responseHandler: PaymentMethodNonceResponseHandler?) {
        val apiService = ACCarSharingRestClient.instance.apiService
        apiService.getPaymentMethodNonce(paymentMethodId = paymentMethodId).enqueue(
                object : ACNetworkCallback<ACPaymentMethodNonce> {
                    override fun onResponse(responseObject: ACPaymentMethodNonce?) {
                        responseHandler?.onPaymentMethodNonceReceived(paymentMethodNonce = responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error = error)
                    }
                }
        )
    }

    fun addNewBraintreeCard(activity: AppCompatActivity, cardForm: CardForm, onSuccess: (ACPaymentMethod?) -> Unit, onFailure: (ACError) -> Unit) {
        addBraintreeCardSuccess = onSuccess
        addBraintreeCardFailure = onFailure

        getPaymentClientToken(object : PaymentClientTokenResponseHandler {

            // Reached only when the token response held a "token" string; otherwise neither stored
            // callback fires.
            override fun onPaymentClientTokenReceived(clientToken: String) {
                createNonce(activity, cardForm, clientToken)
            }

            override fun onFailure(error: ACError) {
                addBraintreeCardFailure?.invoke(error)
            }
        })
    }

    private fun createNonce(activity: AppCompatActivity, cardForm: CardForm, clientToken: String) {

        val card = Card().apply {
            number = cardForm.cardNumber
            cvv = cardForm.cvv
            expirationMonth = cardForm.expirationMonth
            expirationYear = cardForm.expirationYear
        }

        // Each call builds a fresh Braintree client authorized by the token just fetched, so
        // tokens are not reused across card additions.
        val braintreeClient = BraintreeClient(activity, clientToken)
        val cardClient = CardClient(braintreeClient)

        // Tokenizing runs asynchronously: a nonce continues to the backend, an error ends the flow
        // through the failure callback, and if both were null nothing would be reported.
        cardClient.tokenize(card) { cardNonce: CardNonce?, error: java.lang.Exception? ->
            cardNonce?.let { cardNonce ->
                cardNonceCreated(cardNonce)
            }
            error?.let { error ->
                cardNonceError(error)
            }
        }
    }

    private fun addPaymentMethod(nonce: CardNonce, responseHandler: PaymentMethodResponseHandler?) {
        val jsonObject = JsonObject().apply {
            // The backend receives only the nonce string, never the raw card number or CVV.
            addProperty("nonce", nonce.string)
        }

        ACCarSharingRestClient.instance.apiService.addPaymentMethod(jsonObject = jsonObject)
                .enqueue(object : ACNetworkCallback<ACPaymentMethod> {
                    override fun onResponse(responseObject: ACPaymentMethod?) {
                        responseHandler?.onPaymentMethodReceived(paymentMethod = responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error = error)
                    }
                })
    }

    fun getPaymentClientToken(responseHandler: PaymentClientTokenResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.getPaymentClientToken()
                .enqueue(object : ACNetworkCallback<JsonObject> {
                    override fun onResponse(responseObject: JsonObject?) {
                        // If the body is null or has no "token" field, the handler is never
                        // called, so callers get neither success nor failure.
                        responseObject?.get("token")?.asString?.let { clientToken ->
                            responseHandler?.onPaymentClientTokenReceived(clientToken = clientToken)
                        }
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error = error)
                    }
                })
    }

    private fun cardNonceCreated(cardNonce: CardNonce) {
        // On success the payment method from the response is passed on as is, so the success
        // callback may receive null.
        addPaymentMethod(cardNonce, object : PaymentMethodResponseHandler {
            override fun onPaymentMethodReceived(paymentMethod: ACPaymentMethod?) {
                addBraintreeCardSuccess?.invoke(paymentMethod)
            }

            override fun onFailure(error: ACError) {
                addBraintreeCardFailure?.invoke(error)
            }
        })
    }

    private fun cardNonceError(error: java.lang.Exception?) {
        // The message is the exception's localized text, or null when no exception was given.
        addBraintreeCardFailure?.invoke(ACError(message = error?.localizedMessage))
    }
}
