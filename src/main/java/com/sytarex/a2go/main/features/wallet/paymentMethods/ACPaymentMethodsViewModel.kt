/*
 * Loads the active payment methods for a filter, sends default changes and deletions to the
 * payment method repository, and publishes the resulting list and any errors as LiveData for a
 * screen to observe. Each action subscribes to a repository stream and keeps the subscription in
 * commonDisposables. On success it patches the list already held in _paymentMethods instead of
 * reloading it. Errors go to a SingleLiveEvent, so each failure reaches observers as a separate
 * event.
 */
package com.sytarex.a2go.main.features.wallet.paymentMethods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.ACPaymentMethodRepository
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.network.mapToError

class ACPaymentMethodsViewModel(private val paymentMethodRepository: ACPaymentMethodRepository = ACPaymentMethodRepository(),
                                private val userRepository: ACUserRepository = ACUserRepository(),
                                private val loginManager: ACLoginManager = ACLoginManager) : ACViewModel() {

    // Returns a list of payment methods to the controller
    private val _paymentMethods = MutableLiveData<List<ACPaymentMethod>>()
    val paymentMethods: LiveData<List<ACPaymentMethod>>
        get() = _paymentMethods

    // Payments methods error event live data
    private val _paymentMethodsError = SingleLiveEvent<ACError>()
    val paymentMethodsError: LiveData<ACError>
        get() = _paymentMethodsError

    // Public Methods

    fun loadPaymentMethods(paymentType: ACPaymentTypeFilter?) {
        // Set inside the flatMapSingle step and read later in subscribe, so it holds the loaded
        // user's balance by the time the payment methods arrive; it stays null when the user
        // response has no data.
        var accountBalance : Double? = null

        val disposable = userRepository.loadUser()
                .flatMapSingle {
                    accountBalance = it.data?.accountBalance
                    paymentMethodRepository.activePaymentMethods(paymentType, false)
                }
                .subscribe { response ->
                    response.data?.let {
                        // Only personal methods take the account balance, and only when one was
                        // loaded; with a balance of 12.5 the personal entry shows 12.5 while every
                        // other entry keeps its own value.
                        for (paymentMethod in it) {
                            if (paymentMethod.isPersonal() && accountBalance != null) {
                                paymentMethod.balance = accountBalance
                            }
                        }
                        this._paymentMethods.value = it
                    } ?: run {
                        // A response carrying neither data nor an error leaves both LiveData
                        // values untouched.
                        response.error?.let {
                            _paymentMethodsError.value = it
                        }
                    }
                }

        commonDisposables.add(disposable)
    }

    fun setDefaultPaymentMethod(paymentMethod: ACPaymentMethod) {
        val disposable = paymentMethodRepository.makeDefault(paymentMethod.id)
                .subscribe { response ->
                    if (response.data != null) {
                        // The local list changes only after the repository returns data, so a
                        // failed call leaves the shown default as it was.
                        updateDefaultPaymentMethodLocally(paymentMethod.id)
                    } else {
                        response.error?.let {
                            _paymentMethodsError.value = it
                        }
                    }
                }

        commonDisposables.add(disposable)
    }

    fun deletePaymentMethod(paymentMethod: ACPaymentMethod) {
        val disposable = paymentMethodRepository.deletePaymentMethod(paymentMethod.id)
                .subscribe({
                    // The local copy is dropped only when the call completes; a failure is
                    // reported instead. Both arrive off the main thread.
                    this.removePaymentMethodLocally(paymentMethod.id)
                }, { error ->
                    _paymentMethodsError.postValue(error.mapToError())
                })

        this.commonDisposables.add(disposable)
    }

    private fun updateDefaultPaymentMethodLocally(paymentMethodId: String) {

        val pMethods = this._paymentMethods.value

        pMethods?.let {list ->
            for (method in list) {
                if (method.id == paymentMethodId) {
                    method.default = true
                } else if (method.default == true) {
                    method.default = false
                }
            }
        }

        _paymentMethods.postValue(pMethods!!)
    }

    private fun removePaymentMethodLocally(paymentMethodId: String) {
        // Works on a copy so the list already published is not mutated; if no method has the id,
        // the unchanged copy is still posted.
        val pMethods = _paymentMethods.value?.toMutableList()

        var selectedPaymentMethod: ACPaymentMethod? = null
        // forEach keeps overwriting the match, so with duplicate ids the last one is removed.
        pMethods?.forEach {
            if (it.id == paymentMethodId) {
                selectedPaymentMethod = it
            }
        }

        pMethods?.let {
            selectedPaymentMethod?.let { methodToRemove ->
                it.remove(methodToRemove)
            }
        }

        _paymentMethods.postValue(pMethods!!)
    }

}
