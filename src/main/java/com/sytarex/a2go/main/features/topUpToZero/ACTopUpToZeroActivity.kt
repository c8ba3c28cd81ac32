/*
 * Screen for paying off a negative account balance. It shows the amount owed, lets the user pick a
 * card and then confirms the payment. The view model's LiveData drives the screen state and a
 * single dialog slot. Payment verification reports back through the PaymentVerificationListener
 * callbacks, and when a redirect URL is needed, through an activity result that is passed on to
 * the view model. The confirm button stays hidden until a payment method is set, so a method is
 * always chosen before confirmation.
 */
package com.sytarex.a2go.main.features.topUpToZero

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityTopUpToZeroBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment

class ACTopUpToZeroActivity : ACBaseActivity(), PaymentVerificationListener {

    private var _binding: ActivityTopUpToZeroBinding? = null

    /**
     * Valid only between the inflate in onCreate and onDestroy, where it is set back to null;
     * reading it outside that window throws.
     */
    private val binding: ActivityTopUpToZeroBinding
        get() = _binding!!

    private val viewModel: ACTopUpToZeroViewModel by viewModels()
    private var paymentVerificator: ACPaymentVerificator? = null

    // Replacing the dialog dismisses the one currently shown
    private var dialog: Dialog? = null
        set(value) {
            dialog?.dismiss()
            field = value
        }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A
     * missing result intent or a missing "result_status" extra is ignored.
     */
    private val paymentVerificationContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val status: ACPaymentVerificationActivity.Result? = result.data?.getParcelableExtra("result_status")
            status?.let { viewModel.updatePaymentVerificationResult(it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        paymentVerificator = ACPaymentVerificator(
            this,
            null,
            false,
            this
        )
        super.onCreate(savedInstanceState)

        _binding = ActivityTopUpToZeroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUi()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still open so it does not outlive the activity's window.
        dialog?.dismiss()
        _binding = null
    }

    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        // Replaces the current dialog, usually the loading one, with the verificator's info
        // dialog.
        dialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        viewModel.performTopUp(nonce)
    }

    override fun onVerificationError(error: ACError) {
        showErrorDialog(error)
    }

    private fun initUi() {
        supportActionBar?.setTitle(R.string.top_to_zero_negative_account_balance)

        // Stays hidden until showSelectedPaymentMethod runs; startPaymentMethodVerification reads
        // paymentMethod.value with !! and relies on this.
        binding.confirmButton.visibility = View.GONE
        binding.selectPaymentMethodView.hideChangeButton(true)
        binding.negativeBalanceTextView.text = ACPriceFormatter()
            .getSimplePriceText(viewModel.topUpAmount, true)

        binding.selectPaymentMethodView.setOnClickListener { selectNewPaymentMethod() }
        binding.confirmButton.setOnClickListener { startPaymentMethodVerification() }

        // Pads the toolbar by the status bar height, so a 24 px top inset gives 24 px of top
        // padding. The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.updatePadding(top = top)
            insets
        }
    }

    private fun initData() {
        viewModel.paymentMethod.observe(this) { showSelectedPaymentMethod(it) }
        // Setting dialog to null dismisses whichever dialog is currently held, not only the
        // loading dialog.
        viewModel.loading.observe(this) { if (it) showLoadingDialog() else { dialog = null } }
        viewModel.topUpSuccess.observe(this) {
            showSuccessDialog()
            finishWithDelay()
        }
        viewModel.topUpError.observe(this) { showErrorDialog(it) }
        viewModel.paymentRedirectUrl.observe(this) {
            // A null URL is skipped. Otherwise the verification activity opens, and its outcome
            // comes back through paymentVerificationContract.
            if (it != null)  paymentVerificationContract.launch(ACPaymentVerificationActivity.getIntent(this, it))
        }
    }

    private fun showErrorDialog(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(this, error)
    }

    private fun showLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(this, null)
    }

    private fun showSuccessDialog() {
        val title = getString(R.string.general_great)
        val message = getString(R.string.top_to_zero_all_done)
        dialog = ACDialogHelper.showSuccessDialog(this, title, message)
    }

    private fun showSelectedPaymentMethod(paymentMethod: ACPaymentMethod) {
        binding.confirmButton.visibility = View.VISIBLE
        binding.selectPaymentMethodView.paymentMethod = paymentMethod
    }

    private fun selectNewPaymentMethod() {
        ACSelectPaymentMethodBottomSheetFragment
            .newInstance(ACPaymentTypeFilter.CARD_ONLY)
            .apply {
                // The chosen method is not shown directly. It reaches the screen through the
                // paymentMethod observer in initData.
                paymentMethodSelected = { viewModel.updatePaymentMethod(it) }
            }
            .show(supportFragmentManager, null)
    }

    private fun startPaymentMethodVerification() {
        // Shown for both paths; a later dialog or a false loading value removes it.
        showLoadingDialog()
        if (viewModel.usePaymentVerificator) {
            // The outcome comes back as onVerificationSucceess, which passes the nonce to
            // performTopUp, or as onVerificationCanceled or onVerificationError.
            paymentVerificator?.verify(
                viewModel.paymentMethod.value!!.id,
                viewModel.topUpAmount
            )
        } else {
            // Tops up without a nonce because no verification step runs on this path.
            viewModel.performTopUp()
        }
    }
}
