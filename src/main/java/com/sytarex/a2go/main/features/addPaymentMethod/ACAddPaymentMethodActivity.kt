/*
 * Lets the user enter a card's number, expiry and CVV, submit them through the view model, and
 * react to what the view model reports back. onCreate inflates the binding. initUi then wires up
 * the form and the button, and initData subscribes to the loading, error, success and redirect
 * streams. A single dialog slot serves every state, so the loading, failure and success dialogs
 * replace one another. A redirect URL launches a verification activity, and its parcelable result
 * goes back to the view model, which then emits success or an error.
 */
package com.sytarex.a2go.main.features.addPaymentMethod

import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityAddPaymentMethodBinding
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ACBaseActivity::class)
class ACAddPaymentMethodActivity : Hilt_ACAddPaymentMethodActivity() {
    private lateinit var binding: ActivityAddPaymentMethodBinding
    private val viewModel: ACAddPaymentMethodViewModel by viewModels()

    /**
     * Dismisses whatever dialog is showing before storing the new one, so assigning null just
     * closes the current dialog.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUi()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still showing so it does not outlive the activity's window.
        dialog?.dismiss()
    }

    private fun initUi() {
        supportActionBar?.title = getString(R.string.new_payment_method_title)

        // Setup card
        binding.cardForm
            .cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .setup(this)

        // The CVV is the last field, so the keyboard shows a Done action there instead of Next.
        binding.cardForm.cvvEditText.imeOptions = IME_ACTION_DONE
        binding.cardForm.setCardNumberIcon(R.drawable.ic_payment_dark)

        binding.addCardButton.setOnClickListener { addCard() }

        // Add safe zone top padding
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Pads the toolbar by the status bar height so its content sits below the status bar.
            v.updatePadding(top = topInset)
            insets
        }
    }

    private fun initData() {
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                showLoadingDialog()
            } else {
                // Closes the loading dialog; a failure or success dialog assigned afterwards would
                // replace it anyway.
                dialog = null
            }
        }

        // Each emitted error opens a failure dialog, which replaces the loading dialog through the
        // dialog setter.
        viewModel.error.observe(this) { error -> showFailureDialog(error!!) }
        viewModel.cardAddedSuccessfully.observe(this) { success ->
            if (success) {
                showSuccessDialog()

                val handler = Handler()
                val runnable = Runnable { finish() }
                // Closes the screen 1.5 seconds after the success dialog appears.
                handler.postDelayed(runnable, 1500)

                Delay(handler, runnable)
            }
        }
        viewModel.paymentRedirectUrl.observe(this) { url ->
            if (url != null) {
                paymentVerificationContract.launch(
                    ACPaymentVerificationActivity.getIntent(this, url)
                )
            }
        }
    }

    private fun addCard() {
        // Submits only when the card number, expiry and CVV all pass the form's validation;
        // otherwise the tap does nothing.
        if (binding.cardForm.isValid) {
            viewModel.addNewCard(this, binding.cardForm)
        }
    }

    private fun showFailureDialog(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(this, error)
    }

    private fun showSuccessDialog() {
        dialog = ACDialogHelper.showSuccessDialog(
            this,
            getString(R.string.general_great),
            getString(R.string.new_payment_method_add_success)
        )
    }

    private fun showLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(
            this,
            getString(R.string.new_payment_method_adding_payment_method)
        )
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Results without data or without a "result_status" extra are
     * ignored, which leaves the loading state unchanged.
     */
    private val paymentVerificationContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.let { data ->
            val status = data.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")
            if (status != null) {
                viewModel.updatePaymentVerificationStatus(status)
            }
        }
    }
}
