/*
 * Declares the card-adding contract that both provider repositories implement, plus a factory that
 * picks an implementation by payment provider.
 */
package com.sytarex.a2go.main.data.repositories.addPaymentMethod

import androidx.appcompat.app.AppCompatActivity

import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

interface ACAddPaymentMethodRepository {
    /**
     * Left empty so the manualInject extension can be called as
     * ACAddPaymentMethodRepository.manualInject(provider).
     */
    companion object {

    }

    /**
     * Both implementations pass the card fields on unchanged, as strings.
     */
    suspend fun addPaymentMethod(
        activity: AppCompatActivity,
        cardNumber: String,
        cvv: String,
        expirationMonth: String,
        expirationYear: String,
    ): NetworkResponse<ACPaymentMethod>

}

// Manual injection function
fun ACAddPaymentMethodRepository.Companion.manualInject(provider: ACPaymentProvider): ACAddPaymentMethodRepository {
    // The when is used as an expression with no else branch, so every provider value must be
    // mapped. Each call builds a new repository, and the Bankart one reads the settings and the
    // user at that moment.
    return when (provider) {
        ACPaymentProvider.BRAINTREE -> ACAddPaymentMethodBraintreeRepository()
        ACPaymentProvider.BANKART -> ACAddPaymentMethodBankartRepository()
    }
}
