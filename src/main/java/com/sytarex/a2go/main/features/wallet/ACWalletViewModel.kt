/*
 * Loads the current user and the wallet top-up packages when constructed, then drives the top-up
 * purchase and reports its outcome to the UI through LiveData and one-shot events. topUpWallet
 * stores the chosen package and payment method. Braintree methods go through the payment
 * verificator, whose listener calls back into finalizeTopUp; other methods finalize at once.
 * finalizeTopUp reads the stored pair, so topUpWallet must run first, and initPaymentVerificator
 * must run before any Braintree top-up. A redirect result is finished elsewhere and reported back
 * through updatePaymentVerificationResult.
 */
package com.sytarex.a2go.main.features.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACPackageRepository
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class ACWalletViewModel(
    private val userRepository: ACUserRepository = ACUserRepository(),
    private val packageRepository: ACPackageRepository = ACPackageRepository()
) : ACViewModel() {

    private val _user = MutableLiveData<ACUser>()
    private val _topUpSuccess = SingleLiveEvent<Boolean>()
    private val _dismissDialog = SingleLiveEvent<Boolean>()
    private val _error = SingleLiveEvent<ACError>()
    private val _paymentRedirectUrl = SingleLiveEvent<String>()
    
    /**
     * Stays null until the package load delivers data, so callers of getWalletFillPackages must
     * handle null.
     */
    private var walletFillPackages: List<ACPackage>? = null
    /**
     * Set only by initPaymentVerificator; while it is null, the safe call in topUpWallet skips a
     * Braintree top-up and nothing is emitted.
     */
    private var paymentVerificator: ACPaymentVerificator? = null
    
    /**
     * Held between topUpWallet and the asynchronous verification callback, so finalizeTopUp can
     * still read the selection after verification ends.
     */
    private var topUpPackage: ACPackage? = null
    private var topUpPaymentMethod: ACPaymentMethod? = null
    
    /**
     * On success the purchase continues with the nonce; on cancel the open dialog is dismissed and
     * the verificator shows its own info dialog.
     */
    private val paymentVerificationListener = object : PaymentVerificationListener {
        override fun onVerificationSucceess(nonce: String?) {
            finalizeTopUp(nonce)
        }
        override fun onVerificationError(error: ACError) {
            _error.value = error
        }
        override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
            _dismissDialog.postValue(true)
            paymentVerificator.showInfoDialog()
        }
    }

    val user: LiveData<ACUser>
        get() = _user

    val topUpSuccess: LiveData<Boolean>
        get() = _topUpSuccess

    val dismissDialog: LiveData<Boolean>
        get() = _dismissDialog

    val error: LiveData<ACError>
        get() = _error

    val paymentRedirectUrl: LiveData<String>
        get() = _paymentRedirectUrl

    fun getWalletFillPackages(): List<ACPackage>? {
        return walletFillPackages
    }
    
    init {
        loadUser()
        loadWalletFillPackages()
    }
    
    fun initPaymentVerificator(fragment: Fragment, activity: FragmentActivity) {
        paymentVerificator = ACPaymentVerificator(
            activity,
            fragment,
            false,
            paymentVerificationListener
        )
    }

    /**
     * timeDelay postpones the subscription's result in milliseconds. Only responses with data are
     * posted, so a failed user load leaves the previous value in place.
     */
    private fun loadUser(timeDelay: Long = 0) {
        commonDisposables.add(
            userRepository.loadUser()
                .delay(timeDelay, TimeUnit.MILLISECONDS)
                .subscribe {
                    it.data?.let { data ->
                        _user.postValue(data)
                    }
                }
        )
    }

    private fun loadWalletFillPackages() {
        commonDisposables.add(
            packageRepository.allPackages(false)
                .subscribe {
                    // Data takes precedence over error, and a response with neither leaves both
                    // the packages and the error untouched.
                    when {
                        it.data != null -> walletFillPackages = filterWalletFillPackages(it.data!!)
                        it.error != null -> _error.value = it.error!!
                    }
                }
        )
    }

    // Keeps only wallet top-up packages, ordered by the price of their first benefit
    private fun filterWalletFillPackages(packageList: List<ACPackage>): List<ACPackage> {
        return packageList.filter {
            it.isWalletTopUpOnly()
        }.sortedBy {
            it.benefits.first().price
        }
    }

    /**
     * Braintree methods need a nonce from verification first, which arrives through
     * paymentVerificationListener; any other provider finalizes at once with a null nonce.
     */
    fun topUpWallet(selectedPackage: ACPackage, paymentMethod: ACPaymentMethod) {
        topUpPackage = selectedPackage
        topUpPaymentMethod = paymentMethod
        if (paymentMethod.paymentProvider == ACPaymentProvider.BRAINTREE) {
            paymentVerificator?.verify(paymentMethod.id, selectedPackage.price)
        } else {
            finalizeTopUp(null)
        }
    }

    private fun finalizeTopUp(nonce: String? = null) {
        // Does nothing unless both the package and the payment method have been stored by
        // topUpWallet.
        topUpPackage?.let { acp ->
            topUpPaymentMethod?.let { acpm ->
                viewModelScope.launch {
                    when (val response = packageRepository.purchasePackage(acp.id, acpm.id, null, nonce)) {
                        is NetworkResponse.Success -> {
                            // A non-null redirect URL means the payment must continue outside the
                            // app, so success is not posted yet.
                            if (response.data.redirectUrl == null) {
                                _topUpSuccess.postValue(true)
                            } else {
                                _paymentRedirectUrl.postValue(response.data.redirectUrl)
                            }
                        }
                        is NetworkResponse.Error -> {
                            _error.postValue(response.data)
                        }
                    }

                    // Runs after either outcome, so the shown user is refreshed 1500 ms after
                    // every purchase response, whether it succeeded or failed.
                    loadUser(1500)
                }
            }
        }
    }
    
    /**
     * Receives the outcome of the redirect flow started from paymentRedirectUrl. SUCCESS and ERROR
     * are mapped explicitly, and any other result only dismisses the dialog.
     */
    fun updatePaymentVerificationResult(result: ACPaymentVerificationActivity.Result) {
        when (result) {
            ACPaymentVerificationActivity.Result.SUCCESS -> {
                _topUpSuccess.postValue(true)
            }
            ACPaymentVerificationActivity.Result.ERROR -> {
                _error.postValue(ACError(message = App.appContext.getString(R.string.payment_verification_unknown_error)))
            }
            else -> {
                _dismissDialog.postValue(true)
            }
        }
    }
}
