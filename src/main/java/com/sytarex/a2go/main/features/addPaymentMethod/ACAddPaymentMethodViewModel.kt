/*
 * Adds a card through a repository built for the payment provider named in the current settings,
 * and exposes loading, error, success and redirect state as LiveData. addNewCard turns loading on
 * and sends the card fields in a coroutine. It then reports success, reports an error, or emits a
 * redirect URL while leaving loading on. After the redirect, updatePaymentVerificationStatus
 * clears loading and maps the verification result to success or an error message. Error uses
 * MutableLiveData, which keeps its last value and redelivers it to new observers.
 */
package com.sytarex.a2go.main.features.addPaymentMethod

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.addPaymentMethod.ACAddPaymentMethodRepository
import com.sytarex.a2go.main.data.repositories.addPaymentMethod.manualInject
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.braintreepayments.cardform.view.CardForm
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ACAddPaymentMethodViewModel @Inject constructor(settingsRepository: ACAllSettingsRepository) :
    ACViewModel() {
    /**
     * Throws during construction when the settings have no payment section, so the screen cannot
     * be created without one.
     */
    private val paymentSettings =
        (settingsRepository.getCurrentSettings()?.payment ?: throw Exception("Payment settings not found"))
    /**
     * The configured provider decides which repository handles the card data.
     */
    private val addPaymentMethodRepository = ACAddPaymentMethodRepository.manualInject(paymentSettings.provider)

    private val _error = MutableLiveData<ACError?>()
    val error: LiveData<ACError?> get() = _error

    private val _loading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _cardAddedSuccessfully = SingleLiveEvent<Boolean>()
    val cardAddedSuccessfully: LiveData<Boolean> get() = _cardAddedSuccessfully

    private val _paymentRedirectUrl = SingleLiveEvent<String>()
    val paymentRedirectUrl: LiveData<String> get() = _paymentRedirectUrl

    fun addNewCard(activity: AppCompatActivity, cardForm: CardForm) {
        // Set before the coroutine starts so the loading dialog is shown for the whole request.
        _loading.value = true

        viewModelScope.launch {
            addPaymentMethodRepository.addPaymentMethod(
                activity = activity,
                cardNumber = cardForm.cardNumber,
                cvv = cardForm.cvv,
                expirationMonth = cardForm.expirationMonth,
                expirationYear = cardForm.expirationYear
            ).let { response ->
                when (response) {
                    is NetworkResponse.Success -> {
                        // A missing redirect URL means the card was added directly; any URL means
                        // an extra verification step is required.
                        if (response.data.redirectUrl == null) {
                            _loading.value = false
                            _cardAddedSuccessfully.value = true
                        } else {
                            // Loading stays true on this path and is cleared only when the
                            // verification result arrives through updatePaymentVerificationStatus.
                            _paymentRedirectUrl.postValue(response.data.redirectUrl)
                        }
                    }

                    is NetworkResponse.Error -> {
                        _loading.value = false
                        _error.value = response.data
                    }
                }
            }
        }
    }

    fun updatePaymentVerificationStatus(verificationResult: ACPaymentVerificationActivity.Result) {
        // Cleared for every result, including cancel and unknown, which emit nothing else.
        _loading.value = false

        when (verificationResult) {
            ACPaymentVerificationActivity.Result.SUCCESS -> {
                _cardAddedSuccessfully.postValue(true)
            }

            ACPaymentVerificationActivity.Result.ERROR -> {
                // The message is read through the application context because this view model
                // holds no activity reference.
                _error.postValue(
                    ACError(
                        message = App.appContext.getString(R.string.payment_verification_3ds_failed)
                    )
                )
            }

            // These only close the loading dialog, so the user stays on the form and can submit
            // again.
            ACPaymentVerificationActivity.Result.CANCEL,
            ACPaymentVerificationActivity.Result.UNKNOWN -> {
                // Do nothing
            }
        }
    }
}
