/*
 * Lets a user with a negative account balance pay it back up to zero. The screen shows the balance
 * and keeps the confirm button hidden until a payment method comes back from
 * ACSelectPaymentMethodsActivity. Confirming runs ACPaymentVerificator for that method and the
 * balance's absolute value. Its success callback hands a nonce to performTopUp, which calls
 * topUserBalanceToZero. Every loading, success, error or info dialog is stored through the dialog
 * property, whose setter dismisses the previous one, so only one is shown at a time, and onDestroy
 * dismisses the last.
 */
package com.sytarex.a2go.views.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.payment.ACPaymentVerificator
import com.sytarex.a2go.payment.PaymentVerificationListener
import com.sytarex.a2go.views.common.selectPaymentMethod.ACSelectPaymentMethodsActivity
import kotlinx.android.synthetic.main.activity_top_up_to_zero.*

class ACTopUpToZeroActivity : ACBaseActivity(), PaymentVerificationListener {

    companion object {
        /**
         * Matched in onActivityResult to recognise the payment method picker's result.
         */
        private const val PAYMENT_METHOD_REQUEST_CODE = 21
    }

    private val userClient: ACUserClient by lazy { ACUserClient() }
    private var paymentMethod: ACPaymentMethod? = null
    // Assigning a new dialog dismisses the one already showing, so each step replaces the previous
    // loading dialog.
    private var dialog: Dialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private fun setPaymentMethod(value: ACPaymentMethod?) {
        // A null value, from a missing or wrongly typed result, keeps the earlier method and the
        // button state.
        if (value == null) {
            return
        }

        paymentMethod = value

        confirmButton.visibility = View.VISIBLE
        selectPaymentMethodView.paymentMethod = value
    }

    private fun getTopUpAmount(): Double {
        // A balance of -12.5 yields 12.5, which is both the amount verified and the amount shown;
        // it throws if there is no current user or no balance.
        return Math.abs(ACLoginManager.currentUser!!.accountBalance!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up_to_zero)

        supportActionBar?.setTitle(R.string.top_to_zero_negative_account_balance)

        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismisses whichever dialog is still showing so it does not outlive the activity.
        dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PAYMENT_METHOD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The cast with as? turns a value of any other type into null, which setPaymentMethod
            // ignores.
            val extraPaymentMethod = data?.getSerializableExtra("extraPaymentMethod")
            setPaymentMethod(extraPaymentMethod as? ACPaymentMethod)
        }
    }

    private fun initUi() {
        confirmButton.visibility = View.GONE
        selectPaymentMethodView.hideChangeButton(true)

        // For a balance of -12.5 this shows "-", then round(12.5), then the user's currency.
        negativeBalanceTextView.text = "-" + round(getTopUpAmount()) + " " + ACLoginManager.getUserCurrency()
        selectPaymentMethodView.setOnClickListener { selectNewPaymentMethod() }
        // The button only becomes visible once setPaymentMethod has stored a method, which the
        // paymentMethod!! in verification relies on.
        confirmButton.setOnClickListener { startPaymentMethodVerification() }
    }

    private fun selectNewPaymentMethod() {
        startActivityForResult(ACSelectPaymentMethodsActivity.createIntent(this, true), PAYMENT_METHOD_REQUEST_CODE)
    }

    private fun startPaymentMethodVerification() {
        dialog = ACDialogHelper.showLoadingDialog(this, null)
        // The activity is both the context and the listener that receives the verification
        // callbacks below.
        val paymentVerificator = ACPaymentVerificator(this, false, this)
        paymentVerificator.verify(paymentMethod!!.id, getTopUpAmount())
    }

    private fun performTopUp(nonce: String) {
        dialog = ACDialogHelper.showLoadingDialog(this, null)

        // Sends the chosen method's id together with the nonce returned by verification.
        userClient.topUserBalanceToZero(paymentMethod!!.id, nonce, object : EmptyResponseHandler {
            override fun onSuccess() {
                val title = getString(R.string.general_great)
                val message = getString(R.string.top_to_zero_all_done)
                dialog = ACDialogHelper.showSuccessDialog(this@ACTopUpToZeroActivity, title, message)
                finishWithDelay()
            }

            override fun onFailure(error: ACError) {
                dialog = ACDialogHelper.showErrorDialog(this@ACTopUpToZeroActivity, error)
            }
        })
    }

    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        // Cancelling replaces the loading dialog with the verificator's info dialog.
        dialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        // Throws if verification reports success without a nonce.
        performTopUp(nonce!!)
    }

    override fun onVerificationError(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(this, error)
    }

}
