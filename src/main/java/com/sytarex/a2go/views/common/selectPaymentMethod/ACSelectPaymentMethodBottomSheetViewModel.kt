/*
 * Loads active payment methods for the bottom sheet and exposes them as LiveData. passArguments
 * stores the credit-cards-only flag, and loadPaymentMethods passes it to the repository. Each
 * result goes to the list when it has data, or to the error event when it has an error. The
 * subscription is added to commonDisposables.
 */
package com.sytarex.a2go.views.common.selectPaymentMethod

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACPaymentMethodRepository
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.views.ACViewModel
import io.reactivex.rxjava3.disposables.Disposable

class ACSelectPaymentMethodBottomSheetViewModel(private val paymentMethodRepository: ACPaymentMethodRepository = ACPaymentMethodRepository()) : ACViewModel() {

    companion object {
        const val ARG_CREDIT_CARDS_ONLY = "creditCardsOnly"
    }

    private var creditCardsOnly = false
    private val _paymentMethodsError = SingleLiveEvent<ACError>()
    private val _paymentMethods = MutableLiveData<List<ACPaymentMethod>>()
    val paymentMethods: LiveData<List<ACPaymentMethod>>
        get() = this._paymentMethods
    val paymentMethodsError: LiveData<ACError>
        get() = this._paymentMethodsError

    fun passArguments(arguments: Bundle?) {
        // A missing bundle or a missing key both give false, which means all methods are loaded
        // rather than credit cards only.
        this.creditCardsOnly = arguments?.getBoolean(ARG_CREDIT_CARDS_ONLY, false) ?: false
    }

    fun loadPaymentMethods() {
        // Uses whatever creditCardsOnly holds at call time. If passArguments was not called first,
        // it is still false.
        val disposable: Disposable = paymentMethodRepository.activePaymentMethods(creditCardsOnly, true)
                .subscribe { paymentMethodsResult ->
                    when {
                        // Data is checked first, so a result that carries both data and an error
                        // only updates the list. A result with neither changes nothing.
                        paymentMethodsResult.data != null -> {
                            this._paymentMethods.value = paymentMethodsResult.data!!
                        }
                        paymentMethodsResult.error != null -> {
                            this._paymentMethodsError.value = paymentMethodsResult.error!!
                        }
                    }
                }
        commonDisposables.add(disposable)
    }
}
