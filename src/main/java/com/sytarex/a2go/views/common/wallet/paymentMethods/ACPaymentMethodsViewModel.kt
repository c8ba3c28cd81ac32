/*
 * Loads the user's active payment methods, attaches the account balance to personal ones and
 * publishes the list through LiveData. Making a method default or deleting one calls the
 * repository and, on success, changes the already published list locally instead of loading it
 * again. Every failure goes to one single-shot error event. Subscriptions are kept in
 * commonDisposables from ACViewModel.
 */
package com.sytarex.a2go.views.common.wallet.paymentMethods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACPaymentMethodRepository
import com.sytarex.a2go.data.common.ACUserRepository
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.rx.mapToError
import com.sytarex.a2go.views.ACViewModel

class ACPaymentMethodsViewModel(
    private val paymentMethodRepository: ACPaymentMethodRepository = ACPaymentMethodRepository(),
    private val userRepository: ACUserRepository =  ACUserRepository(),
    private val loginManager: ACLoginManager = ACLoginManager
) : ACViewModel() {

    private val _paymentMethods = MutableLiveData<List<ACPaymentMethod>>()
    val paymentMethods: LiveData<List<ACPaymentMethod>?> get() = _paymentMethods

    private val _paymentMethodsError = SingleLiveEvent<ACError>()
    val paymentMethodsError: LiveData<ACError?> get() = _paymentMethodsError

    /**
     * Each user emission triggers a fresh fetch of active methods. The balance is captured into
     * this local variable in the flatMap step, so the subscriber that runs afterwards for the same
     * emission can read it.
     */
    fun loadPaymentMethods(braintreeOnly: Boolean) {
        var accountBalance: Double? = null
        commonDisposables.add(
            userRepository.user().flatMapSingle {
                accountBalance = it.data?.accountBalance
                paymentMethodRepository.activePaymentMethods(braintreeOnly, false)
            }.subscribe {
                // When the response has no data, its error, if present, is sent to the error event
                // instead.
                it.data?.let { paymentMethods ->
                    paymentMethods.forEach { paymentMethod ->
                        if (paymentMethod.isPersonal && accountBalance != null) {
                            // The balance goes through round() and is followed by a space and the
                            // user's currency. It is only added to personal methods, and only when
                            // the user has a balance.
                            val balanceString = "${accountBalance?.round()} ${loginManager.userCurrency}"
                            paymentMethod.balance = balanceString
                        }
                    }
                    _paymentMethods.value = paymentMethods
                } ?: it.error?.let { error ->
                    _paymentMethodsError.value = error
                }
            }
        )
    }

    fun setDefaultPaymentMethod(paymentMethod: ACPaymentMethod) {
        commonDisposables.add(
            paymentMethodRepository.makeDefault(paymentMethod.id)
                .subscribe {
                    it.data?.let {
                        // The response data itself is not used. Its presence only decides between
                        // updating the local list and reporting the error.
                        updateDefaultPaymentMethodLocally(paymentMethod.id)
                    } ?: it.error?.let { error ->
                        _paymentMethodsError.value = error
                    }
                }
        )
    }

    fun deletePaymentMethod(paymentMethod: ACPaymentMethod) {
        commonDisposables.add(
            paymentMethodRepository.deletePaymentMethod(paymentMethod.id)
                .subscribe({
                    // Runs only when the call completes; a failure is reported instead. Both
                    // arrive off the main thread.
                    removePaymentMethodLocally(paymentMethod.id)
                }, { error ->
                    _paymentMethodsError.postValue(error.mapToError())
                })
        )
    }

    private fun updateDefaultPaymentMethodLocally(paymentMethodId: String) {
        val paymentMethods = _paymentMethods.value
        paymentMethods?.let {
            for (paymentMethod in it) {
                if (paymentMethod.id == paymentMethodId) {
                    // The flags are changed on the same objects the observers already hold, so
                    // only the chosen id stays marked default.
                    paymentMethod.default = true
                } else if (paymentMethod.default == true) {
                    paymentMethod.default = false
                }
            }
        }
        _paymentMethods.postValue(paymentMethods!!)
    }

    private fun removePaymentMethodLocally(paymentMethodId: String) {
        val paymentMethods = _paymentMethods.value
        var paymentMethodToRemove: ACPaymentMethod? = null
        // A copy is changed and posted, so observers get a new list instance rather than the one
        // they already hold.
        val paymentMethodsRemove = paymentMethods?.toMutableList()
        // If several methods share the id, the last one found is removed. If none matches, nothing
        // is removed and the same contents are posted again.
        paymentMethodsRemove?.forEach {
            if (it.id == paymentMethodId) {
                paymentMethodToRemove = it
            }
        }
        paymentMethodsRemove?.remove(paymentMethodToRemove)
        _paymentMethods.postValue(paymentMethodsRemove!!)
    }
}
