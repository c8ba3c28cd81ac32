/*
 * Adds a card as a payment method through the Braintree SDK. It asks the car-sharing API for a
 * client token, tokenizes the card fields on the device with a CardClient bound to the given
 * activity, and posts the resulting nonce string back to the car-sharing API. A missing token or
 * nonce ends the flow early with a NetworkResponse.Error, so the final call runs only after both
 * earlier steps succeed.
 */
package com.sytarex.a2go.main.data.repositories.addPaymentMethod

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.successBody
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.CardTokenizeCallback
import com.google.gson.JsonObject

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class ACAddPaymentMethodBraintreeRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
) : ACAddPaymentMethodRepository {

    override suspend fun addPaymentMethod(
        activity: AppCompatActivity,
        cardNumber: String,
        cvv: String,
        expirationMonth: String,
        expirationYear: String
    ): NetworkResponse<ACPaymentMethod> {
        val clientToken = api._getPaymentClientToken().successBody()?.token
            ?: return NetworkResponse.Error(ACError(message = "Failed to get payment client token"))
        // The nonce's string is the value sent to the back end. An Error result gives null here
        // and takes the early return.
        val nonce = createNonce(
                activity,
                cardNumber,
                cvv,
                expirationMonth,
                expirationYear,
                clientToken
            ).successBody()?.string
            ?: return NetworkResponse.Error(ACError(message = "Failed to create nonce"))
        return finaliseAddPaymentMethod(nonce)
    }

    /**
     * Turns the SDK's callback-based tokenize into a suspend call by resuming the coroutine from
     * inside the callback. If both a nonce and an error are delivered, the nonce wins.
     */
    private suspend fun createNonce(
        activity: AppCompatActivity,
        cardNumber: String,
        cvv: String,
        expirationMonth: String,
        expirationYear: String,
        clientToken: String
    ): NetworkResponse<CardNonce> = suspendCancellableCoroutine { continuation ->
        val card = Card().apply {
            number = cardNumber
            this.cvv = cvv
            this.expirationMonth = expirationMonth
            this.expirationYear = expirationYear
        }
        // A new client is built on each call from the freshly fetched client token, with the
        // activity as its Android context.
        val braintreeClient = BraintreeClient(activity, clientToken)
        val cardClient = CardClient(braintreeClient)
        cardClient.tokenize(card, CardTokenizeCallback { cardNonce: CardNonce?, error: Exception? ->
            if (cardNonce != null) {
                continuation.resume(NetworkResponse.Success(cardNonce))
            } else if (error != null) {
                // The SDK error is kept as the ACError's exception rather than a fixed message,
                // unlike the early returns in addPaymentMethod.
                continuation.resume(NetworkResponse.Error(ACError(exception = error)))
            }
        })
    }

    private suspend fun finaliseAddPaymentMethod(nonce: String): NetworkResponse<ACPaymentMethod> {
        val json = JsonObject().apply {
            addProperty("nonce", nonce)
        }
        // Sends the same one-field {"nonce": value} JSON as the other repository and returns the
        // API's response unchanged.
        return api._addPaymentMethod(json)
    }
}
