/*
 * Runs the purchase of the package held in packageFlow: it shows the package name and its bullet
 * details, then puts either a card-selection or a card-entry child fragment into
 * paymentFrameLayout, depending on the loaded payment methods. The purchase button opens a
 * confirmation dialog. A priced package paid through a Braintree method is first checked by
 * paymentVerificator, whose success callback passes a nonce to purchasePackage. Free packages and
 * other providers call purchasePackage directly. If the server answers with a redirectUrl, the
 * verification activity is launched and its result is handled by handlePaymentVerificationResult.
 * All dialogs go through the single dialog property, so showing one closes the previous one.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentPackagePurchaseBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.extensions.getSpannedHtml
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

class ACPackagePurchaseFragment : Fragment(), PaymentVerificationListener {
    /**
     * Throws outside the onCreateView to onDestroyView window, because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Set from outside the fragment. UI code reads it null-safely, but purchasePackage uses !! on
     * it, so it must be set before a purchase starts.
     */
    var packageFlow: PackageFlow? = null
    /**
     * The setter dismisses the old dialog before storing the new one, so assigning null simply
     * closes whatever is open.
     */
    private var dialog: Dialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private lateinit var paymentVerificator: ACPaymentVerificator
    private var paymentMethod: ACPaymentMethod? = null
    private var _binding: FragmentPackagePurchaseBinding? = null
    /**
     * Registered at construction, which the Activity Result API requires before the fragment is
     * created. A result with no "result_status" extra is ignored.
     */
    private val paymentVerificationContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultStatus = result
            .data
            ?.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")
        if (resultStatus != null) handlePaymentVerificationResult(resultStatus)
    }
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate because requireActivity throws before attachment. Being lateinit,
        // any use before onCreate throws.
        paymentVerificator = ACPaymentVerificator(requireActivity(), this, false, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPackagePurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any remaining dialog so it does not outlive the fragment.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setPaymentMethodFragmentIfPossible returns early instead of touching views
        // that no longer exist.
        _binding = null
    }

    private fun initUi() {
        // Stays disabled until a child fragment reports valid card details or a selected method.
        binding.purchaseButton.isEnabled = false

        binding.packageNameTextView.text = packageFlow?.selectedPackage?.name
        // A null list means the methods are still loading. The final layout is picked later, in
        // setPaymentMethodFragmentIfPossible.
        if (packageFlow?.paymentMethods == null) {
            binding.errorView.showLoadingState()
        } else {
            binding.errorView.hide()
        }

        // Only an exact price of 0.0 gets the free label. A null price gets the normal one.
        binding.purchaseButton.text = if (packageFlow?.selectedPackage?.price == 0.0)
            getString(R.string.packages_purchase_confirm_purchase_free)
        else
            getString(R.string.packages_purchase_confirm_purchase)

        binding.errorView.setOnRetry {
            packageFlow?.loadPaymentMethods()
        }

        binding.errorView.progressBar.indeterminateDrawable.setColorFilterWithCompatibility(
            (ContextCompat.getColor(
                this.requireContext(),
                R.color.avant_green
            )),
            PorterDuff.Mode.SRC_IN
        )
        binding.errorView.errorImage.setColorFilter(
            ContextCompat.getColor(
                this.requireContext(),
                R.color.white
            ),
            PorterDuff.Mode.SRC_IN
        )
        binding.errorView.refreshTextView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.white))
        binding.errorView.errorMessage.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.white))

        // Each additionalInfo entry is rendered as HTML in its own bullet view, appended in list
        // order.
        packageFlow?.selectedPackage?.additionalInfo?.forEach {
            binding.descriptionLinearLayout.addView(ACBulletTextView(requireContext()).apply {
                text = it.getSpannedHtml()
            })
        }

        setPaymentMethodFragmentIfPossible()
    }

    /**
     * Public so the owner can call it again once methods or an error arrive. The guard skips the
     * call when the fragment is detached or its view is gone.
     */
    fun setPaymentMethodFragmentIfPossible() {
        if (!isAdded || _binding == null) return

        // A null list counts as empty: null != false is true. So with no error and no methods
        // loaded, the add-card layout is chosen.
        val paymentMethodsIsEmpty = packageFlow?.paymentMethods?.isEmpty() != false
        val listError = packageFlow?.paymentListError
        if (listError != null) {
            binding.errorView.showError(listError)
            // The early return skips the hide below, so the error view stays visible.
            return
        } else if (!paymentMethodsIsEmpty) {
            setupPickCardLayout()
        } else {
            setupAddCardLayout()
        }

        binding.errorView.hide()
    }

    private fun setupAddCardLayout() {
        // A new fragment each time, replacing whatever the activity's fragment manager holds in
        // paymentFrameLayout.
        val addCardFragment = ACPackageAddCardFragment()
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(
                R.id.paymentFrameLayout, addCardFragment
            )?.commit()
        binding.purchaseButton.isEnabled = false
        binding.purchaseButton.setOnClickListener {
            showPurchaseConfirmationDialog {
                showLoadingDialog()
                // A successfully added method goes straight into initiateSecurePurchaseFlow. An
                // error replaces the loading dialog with an error dialog, and a cancel just closes
                // it.
                addCardFragment.addPaymentMethod(onSuccess = {
                    initiateSecurePurchaseFlow(it)
                }, onError = {
                    dialog = ACDialogHelper.showErrorDialog(requireContext(), it)
                }, onCancel = {
                    dialog = null
                })
            }
        }

        // Keeps the button state in step with whether the entered card details are valid.
        addCardFragment.onCardDetailsChanged = {
            binding.purchaseButton.isEnabled = it
        }
        // Resets the height, which the pick-card layout may have fixed to a minimum.
        binding.paymentFrameLayout.layoutParams = binding.paymentFrameLayout.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun setupPickCardLayout() {
        // Reached only when paymentMethods is non-null and non-empty, so the !! calls hold.
        val selectCardFragment = ACPackageSelectCardFragment.createInstance(
            ArrayList(packageFlow!!.paymentMethods!!)
        )
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.paymentFrameLayout, selectCardFragment)?.commit()
        // Every selection installs a new click listener, so the purchase uses the most recently
        // selected method.
        selectCardFragment.setOnPaymentMethodSelected { paymentMethod ->
            binding.purchaseButton.isEnabled = true
            binding.purchaseButton.setOnClickListener {
                showPurchaseConfirmationDialog {
                    showLoadingDialog()
                    initiateSecurePurchaseFlow(paymentMethod)
                }
            }
        }

        selectCardFragment.setOnAddPaymentMethodClicked {
            setupAddCardLayout()
        }

        // Posted so the height is read after layout. A measured height below 200dp is raised to
        // 200dp, and a taller one is kept.
        binding.paymentFrameLayout.post {
            binding.paymentFrameLayout.layoutParams =
                binding.paymentFrameLayout.layoutParams.apply {
                    height = maxOf(
                        binding.paymentFrameLayout.height,
                        ACUtility.dpToPx(requireContext(), 200)
                    )
                }
        }
    }

    private fun showLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(
            requireContext(),
            getString(R.string.packages_purchase_confirming_purchase),
            false
        )
    }

    /**
     * Requires a selected package with a non-null price, because of the !!. The formatted price
     * fills the body string resource.
     */
    private fun showPurchaseConfirmationDialog(onConfirm: () -> Unit) {
        val message = String.format(
            getString(R.string.packages_purchase_confirm_package_purchase_body),
            ACPriceFormatter().getSimplePriceText(packageFlow?.selectedPackage?.price!!)
        )
        dialog = ACDialogHelper.showInfoDialog(
            context = requireContext(),
            headline = getString(R.string.packages_purchase_confirm_purchase),
            body = message,
            positiveButtonTextRedId = R.string.general_confirm,
            negativeButtonTextRedId = R.string.general_cancel,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    onConfirm()
                }
            }
        )
        dialog?.show()
    }

    /**
     * The method is stored because purchasePackage reads it. For example, a price of 9.99 with a
     * BRAINTREE method goes to verify, while a price of 0 or another provider purchases right
     * away.
     */
    private fun initiateSecurePurchaseFlow(paymentMethod: ACPaymentMethod?) {
        this.paymentMethod = paymentMethod
        val isPaymentSelected =
            this.paymentMethod?.paymentProvider == ACPaymentProvider.BRAINTREE
        if ((packageFlow?.selectedPackage?.price ?: 0.0) > 0.0 && isPaymentSelected) {
            paymentVerificator.verify(
                this.paymentMethod?.id ?: return,
                this.packageFlow?.selectedPackage!!.price
            )
        } else {
            purchasePackage()
        }
    }

    /**
     * The nonce is null on the unverified path. The coroutine runs in lifecycleScope, so it is
     * cancelled if the fragment is destroyed.
     */
    private fun purchasePackage(nonce: String? = null) {
        showLoadingDialog()
        lifecycleScope.launch {
            when (val result = packageFlow!!.packageRepository.purchasePackage(
                packageId = packageFlow?.selectedPackage!!.id,
                paymentMethodId = paymentMethod!!.id,
                membershipId = packageFlow?.promotionCode,
                paymentNonce = nonce
            )) {
                is NetworkResponse.Success -> {
                    // With no redirect the purchase is complete. With a redirect the loading
                    // dialog stays open while the verification activity runs.
                    if (result.data.redirectUrl == null) {
                        dialog?.dismiss()
                        packageFlow?.showPackagePurchaseConfirmationView()
                    } else {
                        paymentVerificationContract.launch(
                            ACPaymentVerificationActivity.getIntent(
                                requireActivity(),
                                result.data.redirectUrl
                            )
                        )
                    }
                }
                is NetworkResponse.Error -> {
                    // Replacing dialog also dismisses the loading dialog.
                    dialog = ACDialogHelper.showErrorDialog(
                        context = requireContext(),
                        error = result.data
                    )
                }
            }
        }
    }

    /**
     * Handles the result of the activity launched by purchasePackage. SUCCESS finishes the flow,
     * ERROR shows the 3DS failure message, and any other status just closes the loading dialog.
     */
    private fun handlePaymentVerificationResult(
        resultStatus: ACPaymentVerificationActivity.Result
    ) {
        when (resultStatus) {
            ACPaymentVerificationActivity.Result.SUCCESS -> {
                dialog?.dismiss()
                packageFlow?.showPackagePurchaseConfirmationView()
            }
            ACPaymentVerificationActivity.Result.ERROR -> {
                dialog = ACDialogHelper.showErrorDialog(
                    requireContext(),
                    getString(R.string.payment_verification_3ds_failed)
                )
            }
            else -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * The dialog supplied by the verificator replaces the open loading dialog.
     */
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        dialog = paymentVerificator.showInfoDialog()
    }

    /**
     * A successful verification completes the purchase, passing the nonce along to the server
     * call.
     */
    override fun onVerificationSucceess(nonce: String?) {
        purchasePackage(nonce = nonce)
    }

    /**
     * Verification errors are shown in place of the loading dialog.
     */
    override fun onVerificationError(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(
            requireContext(),
            error
        )
    }
}
