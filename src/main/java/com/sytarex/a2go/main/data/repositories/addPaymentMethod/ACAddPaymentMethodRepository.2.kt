package com.sytarex.a2go.main.data.repositories.addPaymentMethod

import com.sytarex.a2go.main.data.models.ACPaymentProvider

// Manual injection function
fun ACAddPaymentMethodRepository.Companion.manualInject(provider: ACPaymentProvider): ACAddPaymentMethodRepository {
    // Adding a provider value breaks compilation until it gets a branch here, because this when is
    // used as a return expression.
    return when (provider) {
        ACPaymentProvider.BRAINTREE -> ACAddPaymentMethodBraintreeRepository()
        ACPaymentProvider.BANKART -> ACAddPaymentMethodBankartRepository()
    }
}
