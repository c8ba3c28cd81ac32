/*
 * Adds a card as a payment method through a chain of four remote calls. First it fetches a
 * tokenization key using the configured bankartPublicKey. It then sends the card fields and the
 * user's full name to exchange them for a tokenized card, and trades that token for a nonce
 * string. Finally it posts the nonce to the car-sharing API. If any of the first three steps
 * fails, addPaymentMethod returns a NetworkResponse.Error with a fixed message, so each later call
 * runs only after the earlier ones succeed.
 */
package com.sytarex.a2go.main.data.repositories.addPaymentMethod

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.models.Payment
import com.sytarex.a2go.main.data.models.thirdParty.IxopayTokenizedCard
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.cleanRestClient.ACCleanRestClient
import com.sytarex.a2go.main.network.cleanRestClient.ACThirdPartyAPI
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.successBody
import com.google.gson.JsonObject

import okhttp3.MultipartBody

/**
 * The defaults are resolved when the object is built. The current settings, their payment block
 * and the logged-in user are force-unwrapped, so constructing this with any of them null throws a
 * NullPointerException before any card call is made.
 */
class ACAddPaymentMethodBankartRepository(
    private val thirdPartyApi: ACThirdPartyAPI = ACCleanRestClient.instance.apiService,
    private val thirdPartyApiUsingScalars: ACThirdPartyAPI = ACCleanRestClient.instance.apiServiceUsingScalars,
    private val sharingApi: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val paymentSettings: Payment = ACAllSettingsRepository().getCurrentSettings()!!.payment!!,
    private val user: ACUser = ACLoginManager.currentUser!!
) : ACAddPaymentMethodRepository {

    override suspend fun addPaymentMethod(
        activity: AppCompatActivity,
        cardNumber: String,
        cvv: String,
        expirationMonth: String,
        expirationYear: String
    ): NetworkResponse<ACPaymentMethod> {
        // A null success body or a null key ends the flow here. bankartPublicKey is
        // force-unwrapped, so a null key throws rather than producing an Error.
        val tokenizationKey =
            thirdPartyApi.ixopayGetTokenizationKey(paymentSettings.bankartPublicKey!!).successBody()?.key
                ?: return NetworkResponse.Error(ACError(message = "Failed to get payment tokenization key"))
        val ixopayTokenizedCard = tokenizeCardWithIxopay(
                tokenizationKey,
                cardNumber,
                cvv,
                expirationMonth,
                expirationYear
            ).successBody()
            ?: return NetworkResponse.Error(ACError(message = "Failed to tokenize card"))
        // Only the token from the tokenized card is sent on. The nonce is the plain string body of
        // the reply.
        val nonce = tokenizeCardWithBankart(ixopayTokenizedCard).successBody()
            ?: return NetworkResponse.Error(ACError(message = "Failed to fetch card nonce"))
        return finaliseAddPaymentMethod(nonce)
    }

    private suspend fun tokenizeCardWithIxopay(
        tokenizationKey: String,
        cardNumber: String,
        cvv: String,
        expirationMonth: String,
        expirationYear: String
    ): NetworkResponse<IxopayTokenizedCard> {
        // The raw card number and CVV travel as plain multipart form fields. The cardholder name
        // is taken from the user captured at construction.
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("pan", cardNumber)
            .addFormDataPart("cvv", cvv)
            .addFormDataPart("month", expirationMonth)
            .addFormDataPart("year", expirationYear)
            .addFormDataPart("cardHolder", user.fullName)
            .build()
        return thirdPartyApi.ixopayTokenizeCard(tokenizationKey, form)
    }

    /**
     * Unlike the other calls, bankartTokenizeCard returns the body directly, so failures arrive as
     * exceptions. They are caught and wrapped as NetworkResponse.Error with the exception's
     * localized message, which lets addPaymentMethod treat this step like the others.
     */
    private suspend fun tokenizeCardWithBankart(tokenizedCard: IxopayTokenizedCard): NetworkResponse<String> {
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("token", tokenizedCard.token)
            .build()
        return try {
            NetworkResponse.Success(
                thirdPartyApiUsingScalars.bankartTokenizeCard(
                    paymentSettings.bankartPublicKey!!,
                    form
                )
            )
        } catch (e: Exception) {
            NetworkResponse.Error(ACError(message = e.localizedMessage))
        }
    }

    private suspend fun finaliseAddPaymentMethod(nonce: String): NetworkResponse<ACPaymentMethod> {
        // Sends the nonce as the one-field JSON object {"nonce": value}, and the car-sharing API's
        // response becomes the method's result unchanged.
        val json = JsonObject().apply {
            addProperty("nonce", nonce)
        }
        return sharingApi._addPaymentMethod(json)
    }
}
