/*
 * Adds a card as a stored payment method in three asynchronous steps, and also fetches nonces for
 * payment methods that already exist. addNewBraintreeCard saves the caller's success and failure
 * callbacks in two fields and asks the backend for a Braintree client token. It then tokenizes the
 * CardForm fields into a card nonce with that token and posts the nonce to the backend. An error
 * at any stage goes to the saved failure callback, and only a completed post reaches the saved
 * success callback.
 */
package com.sytarex.a2go.main.data.remote

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce
import com.sytarex.a2go.main.data.remote.responseHandlers.PaymentClientTokenResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.PaymentMethodNonceResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.PaymentMethodResponseHandler
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.cardform.view.CardForm
import com.google.gson.JsonObject

class ACWalletClient {
    /**
     * Callbacks of the add-card flow in progress; each addNewBraintreeCard call replaces both, so
     * an earlier flow that has not finished then reports to the newer caller.
     */
    private var addBraintreeCardSuccess: ((ACPaymentMethod?) -> Unit)? = null
    private var addBraintreeCardFailure: ((ACError) -> Unit)? = null

    /**
     * Fetches the nonce of a stored payment method by its id; with a null handler both the result
     * and any error are dropped.
     */
    fun getNonce(paymentMethodId: String, responseHandler: PaymentMethodNonceResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.getPaymentMethodNonce(paymentMethodId).enqueue(object: ACNetworkCallback<ACPaymentMethodNonce> {
            override fun onResponse(responseObject: ACPaymentMethodNonce?) {
                responseHandler?.onPaymentMethodNonceReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun addNewBraintreeCard(activity: AppCompatActivity, cardForm: CardForm, onSuccess: (ACPaymentMethod?) -> Unit, onFailure: (ACError) -> Unit) {
        this.addBraintreeCardSuccess = onSuccess
        this.addBraintreeCardFailure = onFailure

        // Step one: the nonce is created only after a token arrives, because the Braintree client
        // below is built with it as its authorization.
        getPaymentClientToken(object: PaymentClientTokenResponseHandler {
            override fun onPaymentClientTokenReceived(clientToken: String) {
                createNonce(activity, cardForm, clientToken)
            }

            override fun onFailure(error: ACError) {
                addBraintreeCardFailure?.invoke(error)
            }
        })
    }

    private fun createNonce(activity: AppCompatActivity, cardForm: CardForm, clientToken: String) {
        val card = Card()
        card.number = cardForm.cardNumber
        card.cvv = cardForm.cvv
        card.expirationMonth = cardForm.expirationMonth
        card.expirationYear = cardForm.expirationYear

        // A new client is built on every call from the fresh token, with the activity as its
        // context.
        val braintreeClient = BraintreeClient(activity, clientToken)
        val cardClient = CardClient(braintreeClient)

        // Tokenize reports asynchronously, and the two checks are independent: a nonce moves on to
        // the backend and an error goes to the failure callback.
        cardClient.tokenize(card) { cardNonce, error ->
            if (cardNonce != null) {
                cardNonceCreated(cardNonce)
            }

            error?.let {
                cardNonceError(it)
            }
        }
    }

    private fun addPaymentMethod(nonce: CardNonce, responseHandler: PaymentMethodResponseHandler?) {
        val requestBody = JsonObject()
        // The backend gets only the Braintree nonce string, in a body shaped like {"nonce":
        // "<string>"}, not the card fields.
        requestBody.addProperty("nonce", nonce.string)

        ACCarSharingRestClient.instance.apiService.addPaymentMethod(requestBody).enqueue(object: ACNetworkCallback<ACPaymentMethod> {
            override fun onResponse(responseObject: ACPaymentMethod?) {
                responseHandler?.onPaymentMethodReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun getPaymentClientToken(responseHandler: PaymentClientTokenResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.getPaymentClientToken().enqueue(object: ACNetworkCallback<JsonObject> {
            override fun onResponse(responseObject: JsonObject?) {
                // If the response is null or has no token member, neither handler method is
                // called, so addNewBraintreeCard never reports back.
                responseObject?.get("token")?.asString?.let {
                    responseHandler?.onPaymentClientTokenReceived(it)
                }
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    private fun cardNonceCreated(cardNonce: CardNonce) {
        addPaymentMethod(cardNonce, object: PaymentMethodResponseHandler {
            override fun onPaymentMethodReceived(paymentMethod: ACPaymentMethod?) {
                addBraintreeCardSuccess?.invoke(paymentMethod)
            }

            override fun onFailure(error: ACError) {
                addBraintreeCardFailure?.invoke(error)
            }
         })
    }

    private fun cardNonceError(error: Exception?) {
        addBraintreeCardFailure?.let {
            // The exception's localized message becomes the error message; a null exception gives
            // an ACError with a null message.
            val acError = ACError(message = error?.localizedMessage)
            it.invoke(acError)
        }
    }
}
