/*
 * Runs the purchase step of a package flow. It shows the selected package's name, a button label
 * that depends on price, and HTML bullet details, then puts a child card fragment in the payment
 * frame: a picker when saved payment methods exist, otherwise an add-card form. Pressing purchase
 * opens a confirmation dialog, gets a payment method, runs payment verification for priced
 * packages, and calls purchasePackage on the flow's repository. Every dialog goes through one
 * dialog property, so each new dialog replaces the one before it. The purchase subscription is
 * kept so it can be disposed on pause.
 */
package com.sytarex.a2go.views.packages

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.extensions.spannedHtml
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.rx.mapToError
import com.sytarex.a2go.payment.ACPaymentVerificator
import com.sytarex.a2go.payment.PaymentVerificationListener
import com.sytarex.a2go.views.customViews.ACBulletTextView
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACUiStateView

import io.reactivex.rxjava3.disposables.Disposable

import kotlin.math.max

class ACPackagePurchaseFragment : Fragment(), PaymentVerificationListener {
    /**
     * Supplies the selected package, payment methods, repository, promotion code and navigation
     * callbacks. It is assigned from outside and read at each step rather than copied.
     */
    var packageFlow: PackageFlow? = null

    // Replacing the dialog dismisses the one currently shown
    private var dialog: Dialog? = null
        set(value) {
            // Assigning null dismisses the current dialog and clears the reference.
            field?.dismiss()
            field = value
        }
    private var disposable: Disposable? = null
    /**
     * Stored by initiateSecurePurchaseFlow so purchasePackage, which can run later from a
     * verification callback, can read the method's id.
     */
    private var paymentMethod: ACPaymentMethod? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_package_purchase, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onPause() {
        super.onPause()
        // Disposing here means a purchase still in flight when the screen pauses never reaches its
        // success or error handler.
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    private fun initUi() {
        val errorView = view?.findViewById<ACUiStateView>(R.id.errorView)
        // Kept disabled until a card is picked or valid card details are entered.
        requireView().findViewById<AppCompatButton>(R.id.purchaseButton).isEnabled = false
        requireView().findViewById<TextView>(R.id.packageNameTextView).text = packageFlow?.selectedPackage?.name
        // A null payment method list is treated as still loading; an empty list is treated as
        // loaded.
        if (packageFlow?.paymentMethods == null) {
            errorView?.showLoadingState()
        } else {
            errorView?.hide()
        }
        requireView().findViewById<AppCompatButton>(R.id.purchaseButton).text =
            if (packageFlow?.selectedPackage?.price == 0.0) {
                getString(R.string.packages_purchase_confirm_purchase_free)
            } else getString(R.string.packages_purchase_confirm_purchase)
        errorView?.setOnRetry { packageFlow?.loadPaymentMethods() }

        // UiStateView change colors
        errorView?.findViewById<ProgressBar>(R.id.progressBar)?.indeterminateDrawable?.setColorFilterWithCompatibility(
            ContextCompat.getColor(
                requireContext(),
                R.color.avant_green,
            ),
            PorterDuff.Mode.SRC_IN,
        )
        errorView?.findViewById<ImageView>(R.id.errorImage)?.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.white),
            PorterDuff.Mode.SRC_IN,
        )
        errorView?.findViewById<TextView>(R.id.refreshTextView)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white,
            ),
        )
        errorView?.findViewById<TextView>(R.id.errorMessage)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white,
            ),
        )

        // Each additionalInfo entry is rendered as HTML in its own bullet view, appended in list
        // order.
        packageFlow?.selectedPackage?.additionalInfo?.forEach { info ->
            requireView().findViewById<LinearLayout>(R.id.descriptionLinearLayout).apply {
                val textView =
                    ACBulletTextView(requireContext()).apply {
                        text = info.spannedHtml
                    }
                addView(textView)
            }
        }
        setPaymentMethodFragmentIfPossible()
    }

    private fun setupAddCardLayout() {
        // The child is placed through the activity's fragment manager, into a frame inside this
        // fragment's layout.
        val packageAddCardFragment = ACPackageAddCardFragment()
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.paymentFrameLayout, packageAddCardFragment)
            ?.commit()
        // Disabled again because the add-card form starts empty; the setOnCardDetailsChanged
        // callback below toggles it from then on.
        requireView().findViewById<AppCompatButton>(R.id.purchaseButton).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.purchaseButton)?.setOnClickListener {
            showPurchaseConfirmationDialog {
                showLoadingDialog()
                // The new card is saved first. On success the returned method goes through the
                // same purchase path as a picked card; on failure an error dialog replaces the
                // loading dialog.
                packageAddCardFragment.addPaymentMethod(
                    onSuccess = {
                        initiateSecurePurchaseFlow(it)
                    },
                    onError = { error ->
                        dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
                    },
                )
            }
        }
        packageAddCardFragment.setOnCardDetailsChanged { isEnabled ->
            requireView().findViewById<AppCompatButton>(R.id.purchaseButton).isEnabled = isEnabled
        }

        val paymentFrameLayout = requireView().findViewById<FrameLayout>(R.id.paymentFrameLayout)
        val frameLayoutParams = paymentFrameLayout.layoutParams
        // Wrap content lets the frame follow the card form's height, undoing any fixed height set
        // by setupPickCardLayout.
        frameLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        paymentFrameLayout.layoutParams = frameLayoutParams
    }

    private fun setupPickCardLayout() {
        // Asserts the list is non-null, which holds because this is only reached when the method
        // count is above zero.
        val packageSelectCardFragment = ACPackageSelectCardFragment.createInstance(ArrayList(packageFlow!!.paymentMethods!!))
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.paymentFrameLayout, packageSelectCardFragment)
            ?.commit()
        // Each selection enables the button and rebinds its click listener to that method,
        // replacing the listener from the previous selection.
        packageSelectCardFragment.setOnPaymentMethodSelected { paymentMethod ->
            requireView().findViewById<AppCompatButton>(R.id.purchaseButton).isEnabled = true
            requireView().findViewById<AppCompatButton>(R.id.purchaseButton)?.setOnClickListener {
                showPurchaseConfirmationDialog {
                    showLoadingDialog()
                    initiateSecurePurchaseFlow(paymentMethod)
                }
            }
        }
        packageSelectCardFragment.setOnAddPaymentMethodClicked {
            setupAddCardLayout()
        }
        // Posted so the frame's measured height is known. The height is then fixed at a minimum of
        // 200 dp, so a shorter measured height is raised to 200 dp in pixels and a taller one is
        // kept.
        requireView().findViewById<FrameLayout>(R.id.paymentFrameLayout).post {
            val paymentFrameLayout = requireView().findViewById<FrameLayout>(R.id.paymentFrameLayout)
            val frameLayoutParams = paymentFrameLayout.layoutParams
            frameLayoutParams.height =
                max(
                    paymentFrameLayout.height,
                    ACUtility.dpToPx(
                        requireContext(),
                        200,
                    ),
                )
            paymentFrameLayout.layoutParams = frameLayoutParams
        }
    }

    internal fun showLoadingDialog() {
        dialog =
            ACDialogHelper.showLoadingDialog(
                requireContext(),
                getString(R.string.packages_purchase_confirming_purchase),
            )
    }

    private fun showPurchaseConfirmationDialog(action: () -> Unit) {
        dialog =
            ACDialogHelper.showInfoDialog(
                requireContext(),
                getString(R.string.packages_purchase_confirm_purchase),
                String.format(
                    getString(R.string.packages_purchase_confirm_package_purchase_body),
                    packageFlow?.selectedPackage?.price,
                    ACLoginManager.userCurrency,
                ),
                R.string.general_confirm,
                R.string.general_cancel,
                object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        // Runs the caller's action: showing the loading dialog and starting the
                        // purchase.
                        action()
                    }
                },
            )
        dialog?.show()
    }

    internal fun initiateSecurePurchaseFlow(paymentMethod: ACPaymentMethod?) {
        this.paymentMethod = paymentMethod

        // A null price counts as 0.0. A price of 9.99 goes through verification with the method
        // id; a price of 0.0 skips verification and purchases directly.
        if ((packageFlow?.selectedPackage?.price ?: 0.0) > 0.0) {
            // Without a payment method or id, this returns without purchasing.
            val nonce = paymentMethod?.id ?: return
            ACPaymentVerificator(
                requireActivity() as AppCompatActivity,
                false,
                this,
            ).verify(nonce, (packageFlow?.selectedPackage)!!.price)
        } else {
            purchasePackage()
        }
    }

    private fun purchasePackage(nonce: String? = null) {
        // Shown again because this can be reached from the verification callback after other
        // dialogs have replaced the loading dialog.
        showLoadingDialog()
        // Sends the package id, the stored method id, the promotion code and the nonce, which is
        // null for free packages.
        disposable =
            packageFlow?.packageRepository?.purchasePackage(
                (packageFlow?.selectedPackage)!!.id,
                paymentMethod!!.id,
                packageFlow?.promotionCode,
                nonce,
            )?.subscribe(
                {
                    dialog?.dismiss()
                    // Success closes the loading dialog and hands control back to the flow to show
                    // the confirmation view.
                    packageFlow?.showPackagePurchaseConfirmationView()
                },
                {
                    // Throwables are mapped to ACError, and the error dialog replaces the loading
                    // dialog.
                    dialog = ACDialogHelper.showErrorDialog(requireContext(), it.mapToError())
                },
            )
    }

    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        // The verificator builds its own info dialog. Storing it here dismisses whatever dialog
        // was showing.
        dialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        // Verification succeeded, so the purchase continues with the returned nonce.
        purchasePackage(nonce)
    }

    override fun onVerificationError(error: ACError) {
        dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
    }

    fun setPaymentMethodFragmentIfPossible() {
        // Can be called from outside before the fragment is attached, so it returns early until
        // then.
        if (!isAdded) return
        val paymentMethodCardsCount = packageFlow?.paymentMethods?.size ?: 0
        // A payment list error takes precedence: it is shown in the state view and no payment
        // fragment is set.
        packageFlow?.paymentListError.let {
            if (it != null) {
                requireView().findViewById<ACUiStateView>(R.id.errorView).showError(it)
                return
            }
        }
        // A count of zero, including a null list, leads to the add-card form.
        if (paymentMethodCardsCount > 0) {
            setupPickCardLayout()
        } else {
            setupAddCardLayout()
        }
        requireView().findViewById<ACUiStateView>(R.id.errorView).hide()
    }
}
