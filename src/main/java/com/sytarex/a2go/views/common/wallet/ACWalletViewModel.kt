/*
 * Handles wallet top-ups. At construction it loads the user and the packages that can top up the
 * wallet. topUpWallet stores the chosen package and payment method, then starts a payment
 * verification. The listener's callbacks pass the result to finalizeTopUp, which reads those
 * stored fields to make the purchase and then reloads the user. Failures from package loading,
 * verification and purchase all go to the one-shot error stream.
 */
package com.sytarex.a2go.views.common.wallet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACPackageRepository
import com.sytarex.a2go.data.common.ACUserRepository
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.rx.mapToError
import com.sytarex.a2go.payment.ACPaymentVerificator
import com.sytarex.a2go.payment.PaymentVerificationListener
import com.sytarex.a2go.views.ACViewModel
import java.util.concurrent.TimeUnit

class ACWalletViewModel(
        private val userRepository: ACUserRepository = ACUserRepository(),
        private val loginManager: ACLoginManager = ACLoginManager,
        private val packageRepository: ACPackageRepository = ACPackageRepository()
        ) : ACViewModel() {

    private val _user = MutableLiveData<ACUser>()
    val user: LiveData<ACUser> = _user

    private val _topUpSuccess = SingleLiveEvent<Boolean>()
    val topUpSuccess: LiveData<Boolean> = _topUpSuccess

    private val _dismissDialog = SingleLiveEvent<Boolean>()
    val dismissDialog: LiveData<Boolean> = _dismissDialog

    private val _error = SingleLiveEvent<ACError>()
    val error: LiveData<ACError> = _error

    val currency: String
        get() = loginManager.getUserCurrency()

    private var walletFillPackages: List<ACPackage>? = null

    private var paymentVerificator: ACPaymentVerificator? = null

    private var topUpPackage: ACPackage? = null
    private var topUpPaymentMethod: ACPaymentMethod? = null

    init {
        loadUser()
        loadWalletFillPackages()
    }

    /**
     * delay runs on the computation scheduler by default, so the result may arrive off the main
     * thread. postValue is used for that reason. After a purchase, timeDelay is 1500, so the
     * reload emits 1.5 s later.
     */
    private fun loadUser(timeDelay: Long = 0L) {
        val disposable = userRepository.user()
                .delay(timeDelay, TimeUnit.MILLISECONDS)
                .subscribe {
                it.data?.let { user ->
                    _user.postValue(user)
                }
            }
        commonDisposables.add(disposable)
    }

    private fun loadWalletFillPackages() {
        val disposable = packageRepository.allPackages(false)
                .subscribe {
                    // Data takes priority over error. If neither is present, the list keeps its
                    // previous value.
                    if (it.data != null) {
                        walletFillPackages = filterWalletFillPackages(it.data!!)
                    } else if (it.error != null) {
                        _error.value = it.error!!
                    }
                }
        commonDisposables.add(disposable)
    }

    /**
     * Every top-up package must have at least one benefit, because first() throws on an empty
     * list. For example, first-benefit prices of 20, 5 and 10 are ordered 5, 10, 20.
     */
    private fun filterWalletFillPackages(packageList: List<ACPackage>): List<ACPackage> {
        return packageList
                .filter { it.isWalletTopUpOnly() }
                .sortedBy { it.benefits.first().price }
    }

    /**
     * Returns null until loadWalletFillPackages has received data, so it stays null if the load
     * failed.
     */
    fun getWalletFillPackages(): List<ACPackage>? {
        return walletFillPackages
    }

    /**
     * The package and method are stored in fields because the listener's callbacks receive only a
     * nonce. Each call replaces any earlier verificator.
     */
    fun topUpWallet(activity: AppCompatActivity, selectedPackage: ACPackage, paymentMethod: ACPaymentMethod) {
        topUpPackage = selectedPackage
        topUpPaymentMethod = paymentMethod
        paymentVerificator = ACPaymentVerificator(activity, false, paymentVerificationListener)
        paymentVerificator?.verify(paymentMethod.id, selectedPackage.price)
    }

    /**
     * Every callback drops the verificator reference, so the next topUpWallet starts fresh. This
     * property is initialized after the init block, which is fine because only topUpWallet uses
     * it.
     */
    private val paymentVerificationListener = object : PaymentVerificationListener {

        override fun onVerificationSucceess(nonce: String?) {
            this@ACWalletViewModel.paymentVerificator = null
            finalizeTopUp(nonce)
        }

        override fun onVerificationError(error: ACError) {
            this@ACWalletViewModel.paymentVerificator = null
            _error.value = error
        }

        // The dialog is dismissed first. The verificator's info dialog is shown before its
        // reference is dropped.
        override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
            _dismissDialog.postValue(true)
            paymentVerificator.showInfoDialog()
            this@ACWalletViewModel.paymentVerificator = null
        }
    }

    private fun finalizeTopUp(nonce: String?) {
        // If no package or method has been stored, nothing is purchased and no event is emitted.
        if (topUpPackage != null && topUpPaymentMethod != null) {
            val disposable = packageRepository.purchasePackage(
                    topUpPackage!!.id,
                    topUpPaymentMethod!!.id,
                    null,
                    nonce)
                    .doOnComplete { loadUser(timeDelay = 1500L) }
                    .subscribe({
                        _topUpSuccess.postValue(true)
                    }, {
                        _error.postValue(it.mapToError())
                    })
            commonDisposables.add(disposable)
        }
    }
}
