/*
 * Tops up a negative account balance back to zero with a chosen payment method and reports the
 * outcome to a screen through LiveData. Call updatePaymentMethod before performTopUp, because
 * performTopUp reads the selected method with a non-null assertion. performTopUp turns loading on
 * and calls the user client. A reply without a redirect ends the flow at once. A reply with a
 * redirect URL leaves loading on until updatePaymentVerificationResult reports how verification
 * ended.
 */
package com.sytarex.a2go.main.features.topUpToZero

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

class ACTopUpToZeroViewModel(private val userClient: ACUserClient = ACUserClient(), private val loginManager: ACLoginManager = ACLoginManager) : ACViewModel() {

    /**
     * The amount to pay is the size of the debt, so a balance of -12.5 gives 12.5. It throws if no
     * user is logged in or the balance is null.
     */
    val topUpAmount: Double
        get() = loginManager.currentUser!!.accountBalance!!.absoluteValue

    private val _paymentMethod = MutableLiveData<ACPaymentMethod>()

    val paymentMethod: LiveData<ACPaymentMethod>
        get() = _paymentMethod

    private val _topUpSuccess = SingleLiveEvent<Boolean>()

    val topUpSuccess: SingleLiveEvent<Boolean>
        get() = _topUpSuccess

    private val _loading = SingleLiveEvent<Boolean>()

    val loading: LiveData<Boolean>
        get() = _loading

    private val _topUpError = MutableLiveData<ACError>()

    val topUpError: LiveData<ACError>
        get() = _topUpError

    private val _paymentRedirectUrl = SingleLiveEvent<String>()

    val paymentRedirectUrl: LiveData<String>
        get() = _paymentRedirectUrl

    /**
     * This is true only when the selected method's provider is BRAINTREE. It is false while no
     * method is selected.
     */
    val usePaymentVerificator: Boolean
        get() = _paymentMethod.value?.paymentProvider == ACPaymentProvider.BRAINTREE

    /**
     * The nonce is optional and goes unchanged to the client with the selected method's id.
     */
    fun performTopUp(nonce: String? = null) {
        _loading.value = true

        viewModelScope.launch {
            when (val response = userClient.topUserBalanceToZero(paymentMethod.value!!.id, nonce)) {
                is NetworkResponse.Success -> {
                    // A redirect URL means the payment still has to be verified externally
                    response.data.redirectUrl.let {
                        if (it == null) {
                            _loading.value = false
                            _topUpSuccess.value = true
                        } else {
                            // Loading is left on here on purpose, since the flow continues in
                            // updatePaymentVerificationResult.
                            _paymentRedirectUrl.postValue(it)
                        }
                    }
                }
                is NetworkResponse.Error -> {
                    _loading.value = false
                    _topUpError.value = response.data
                }
            }

        }
    }

    fun updatePaymentMethod(paymentMethod: ACPaymentMethod) {
        _paymentMethod.value = paymentMethod
    }

    /**
     * Loading is cleared for every result. Results other than SUCCESS and ERROR emit neither
     * success nor an error.
     */
    fun updatePaymentVerificationResult(result: ACPaymentVerificationActivity.Result) {
        _loading.value = false
        when (result) {
            ACPaymentVerificationActivity.Result.SUCCESS -> _topUpSuccess.value = true
            // The error message is read from a string resource through the application context.
            ACPaymentVerificationActivity.Result.ERROR -> _topUpError.value = ACError(message = App.appContext.getString(R.string.payment_verification_3ds_failed))
            else -> {}
        }
    }

}
