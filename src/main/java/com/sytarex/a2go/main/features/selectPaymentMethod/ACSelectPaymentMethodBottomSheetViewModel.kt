/*
 * Loads the active payment methods for an optional payment-type filter and exposes the outcome as
 * two LiveData streams. passArguments must store the filter first. loadPaymentMethods then
 * subscribes to the repository and routes each response into either the list stream or the error
 * stream.
 */
package com.sytarex.a2go.main.features.selectPaymentMethod

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.ACPaymentMethodRepository
import com.sytarex.a2go.main.features.ACViewModel

class ACSelectPaymentMethodBottomSheetViewModel(private val paymentMethodRepository:ACPaymentMethodRepository = ACPaymentMethodRepository()) : ACViewModel() {
    /** Static */
    companion object {
        const val ARG_PAYMENT_TYPE = "paymentType"
    }

    /** Properties */
    private var paymentType: ACPaymentTypeFilter? = null
    private val _paymentMethods = MutableLiveData<List<ACPaymentMethod>>()
    val paymentMethods: LiveData<List<ACPaymentMethod>>
        get() = _paymentMethods

    /**
     * The error uses SingleLiveEvent, while the list uses plain MutableLiveData that keeps its
     * last value.
     */
    private val _paymentMethodsError = SingleLiveEvent<ACError>()
    val paymentMethodsError: LiveData<ACError>
        get() = _paymentMethodsError

    /** Methods */
    fun passArguments(arguments: Bundle?) {
        paymentType = arguments?.getParcelable(ARG_PAYMENT_TYPE) as ACPaymentTypeFilter?
    }

    fun loadPaymentMethods() {
        val disposable = paymentMethodRepository.activePaymentMethods(paymentType, true).subscribe { paymentMethodResponse ->
            if (paymentMethodResponse.data != null)
                _paymentMethods.value = paymentMethodResponse.data
            else if (paymentMethodResponse.error != null)
                _paymentMethodsError.value = paymentMethodResponse.error
        }
        // The subscription is kept in commonDisposables with the view model's other subscriptions.
        commonDisposables.add(disposable)
    }
}
