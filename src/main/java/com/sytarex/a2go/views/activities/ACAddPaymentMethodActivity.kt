/*
 * Screen that takes card details in a card form, checks them, and passes the form to the wallet
 * client to add a Braintree card. Only one dialog is shown at a time. Each loading, success or
 * failure dialog dismisses the one before it, and the last one is dismissed when the activity is
 * destroyed. On success the screen closes itself 1500 ms after the success dialog appears.
 */
package com.sytarex.a2go.views.activities

import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACWalletClient
import com.sytarex.a2go.views.customViews.ACDialog
import kotlinx.android.synthetic.main.activity_add_payment_method.*

class ACAddPaymentMethodActivity : ACBaseActivity() {

    // The dialog now on screen, kept so the next dialog or onDestroy can dismiss it.
    private var dialog: ACDialog? = null
    // Built on first use, which is the first valid card submission.
    private val paymentClient: ACWalletClient by lazy {
        ACWalletClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_method)
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    private fun initUi() {
        supportActionBar?.title = getString(R.string.new_payment_method_title)

        // The number, expiry and CVV fields must all be filled for isValid to return true.
        cardForm.cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .setup(this)

        // The CVV field is treated as the last input, so its keyboard shows a done action instead
        // of next.
        cardForm.cvvEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        cardForm.setCardNumberIcon(R.drawable.ic_payment_dark)

        addCardButton.setOnClickListener { addCard() }
    }

    private fun addCard() {
        // With invalid input nothing is sent and no dialog appears.
        if (cardForm.isValid) {
            addNewPaymentMethod()
        }
    }

    private fun addNewPaymentMethod() {
        if (cardForm == null) return

        showLoadingDialog()
        // The loading dialog stays up until one of the two callbacks replaces it through
        // setDialog.
        paymentClient.addNewBraintreeCard(this, cardForm,
            { showSuccessDialog()
                Handler().postDelayed({ finish() },  1500)},
            { showFailureDialog(it) })
    }

    private fun setDialog(value: ACDialog?) {
        // Dismissing the old dialog first keeps earlier dialogs from staying open under the new
        // one.
        dialog?.dismiss()
        dialog = value
    }

    private fun showFailureDialog(error: ACError) {
        setDialog(ACDialogHelper.showErrorDialog(this, error))
    }

    private fun showSuccessDialog() {
        val title = getString(R.string.general_great)
        val message = getString(R.string.new_payment_method_add_success)
        setDialog(ACDialogHelper.showSuccessDialog(this, title, message))
    }

    private fun showLoadingDialog() {
        setDialog(ACDialogHelper.showLoadingDialog(this, getString(R.string.new_payment_method_adding_payment_method)))
    }
}
