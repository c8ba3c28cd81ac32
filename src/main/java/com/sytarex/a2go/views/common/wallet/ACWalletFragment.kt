/*
 * Shows the user's wallet balance with a warning badge, tabs for payment methods and vouchers, and
 * a floating button that reveals a menu for adding a payment method or topping up. The view
 * model's LiveData drives the screen: each user update redraws the balance and badge, while
 * success, dismiss and error events replace or close the single tracked dialog. A top-up is a
 * chain: choose a package in one bottom sheet, then a payment method in another, then confirm in a
 * dialog. A loading dialog then replaces the confirmation while the view model makes the purchase.
 * The menu's reveal and conceal animations share one animator reference, and taps that arrive
 * while it runs are ignored.
 */
package com.sytarex.a2go.views.common.wallet

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.views.activities.ACAddPaymentMethodActivity
import com.sytarex.a2go.views.activities.ACTopUpToZeroActivity
import com.sytarex.a2go.views.adapters.ACFragmentPagerAdapter
import com.sytarex.a2go.views.common.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment
import com.sytarex.a2go.views.common.wallet.paymentMethods.ACPaymentMethodsFragment
import com.sytarex.a2go.views.common.wallet.vouchers.ACVouchersFragment
import com.sytarex.a2go.views.customViews.ACBottomSheetMenuItem
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.fragments.ACBottomSheetMenuFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager

/**
 * Bundle key under which braintreeOnly is stored in the fragment arguments.
 */
private const val ARG_BRAINTREE_ONLY = "argBraintreeOnly"

class ACWalletFragment : Fragment() {

    /**
     * Scoped to this fragment, so it outlives configuration changes along with it and is not
     * shared with the hosting activity.
     */
    private val viewModel by viewModels<ACWalletViewModel>()

    // Kept in the arguments, so a fragment the system recreates after rotation or process death
    // keeps it. Set it before the fragment is added.
    var braintreeOnly: Boolean
        get() = arguments?.getBoolean(ARG_BRAINTREE_ONLY) ?: false
        set(value) {
            // Reuses the existing bundle when there is one, so other arguments already set are
            // kept.
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_BRAINTREE_ONLY, value) }
        }

    // Replacing the dialog dismisses the one currently shown
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Latest reveal or conceal animator; toggleActionMenuVisibility checks it to refuse a toggle
     * while one is still running.
     */
    private var menuAnimation: Animator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    /**
     * All three helpers find views through view or requireView, so they can only run once
     * onCreateView has returned the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
        initClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        dialog?.dismiss()
    }

    private fun initUi() {
        supportActionBar?.setTitle(R.string.wallet_title)

        // When set, the balance section is hidden, and the same flag is passed on to the payment
        // methods tab below.
        if (braintreeOnly) {
            view?.findViewById<ConstraintLayout>(R.id.walletLayout)?.visibility = View.GONE
        }

        // The second argument makes the tabs rebuild whenever the pager's adapter is set or
        // changed, which is why the adapter can be attached after this call.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(
                requireView().findViewById(R.id.viewPager),
                true
            )

        val adapter = ACFragmentPagerAdapter(childFragmentManager)
        adapter.addFragment(
            ACPaymentMethodsFragment.createInstance(braintreeOnly),
            getString(R.string.wallet_tab_payment_methods)
        )
        adapter.addFragment(
            ACVouchersFragment(),
            getString(R.string.wallet_tab_vouchers)
        )
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Keeps one page on each side of the current one alive, so with these two tabs both stay
        // created while swiping.
        view?.findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
    }

    private fun initData() {
        viewModel.user.observe(viewLifecycleOwner) { user ->
            showWalletAmount(user)
        }

        // Assigning through the dialog setter dismisses the loading dialog shown during the
        // purchase before the success dialog takes its place.
        viewModel.topUpSuccess.observe(viewLifecycleOwner) {
            dialog = ACDialogHelper.showSuccessDialog(
                requireContext(),
                getString(R.string.general_success),
                getString(R.string.packages_purchase_completed_waiting_verification_additional_instructions),
                object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        dialog.dismiss()
                    }
                }
            )
        }

        viewModel.dismissDialog.observe(viewLifecycleOwner) {
            dialog?.dismiss()
        }

        // Shows the message as a toast and closes the tracked dialog, for example the loading one,
        // so the screen is usable again.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()
            dialog?.dismiss()
        }
    }

    private fun initClickListeners() {
        view?.findViewById<FloatingActionButton>(R.id.addPaymentFab)?.setOnClickListener {
            toggleActionMenuVisibility()
        }

        // This layout is only visible while the menu is open, so a tap on it closes the menu.
        view?.findViewById<ConstraintLayout>(R.id.fabMenuParentLayout)?.setOnClickListener {
            toggleActionMenuVisibility()
        }

        view?.findViewById<AppCompatButton>(R.id.addPaymentMethodButton)?.setOnClickListener {
            toggleActionMenuVisibility()
            openAddPaymentMethodActivity()
        }

        view?.findViewById<AppCompatButton>(R.id.topUpButton)?.setOnClickListener {
            toggleActionMenuVisibility()
            showTopUpBottomSheet()
        }
    }

    private fun showWalletAmount(user: ACUser) {
        // A null balance counts as 0.0, which is not negative, so it shows in white and never
        // triggers the red badge.
        val walletAmount = user.accountBalance ?: 0.0
        val walletAmountIsNegative = walletAmount < 0
        val currency = ACLoginManager.userCurrency
        val walletAmountString = walletAmount.round()

        view?.findViewById<TextView>(R.id.walletAmountTextView)?.text = "$walletAmountString $currency"

        view?.findViewById<TextView>(R.id.walletAmountTextView)?.setTextColor(
            ContextCompat.getColor(requireContext(), if (walletAmountIsNegative) R.color.red else R.color.white)
        )

        // A pending top-up to zero or a pending package purchase takes priority over a negative
        // balance. For example, a balance of -5 with a pending purchase shows the orange clock
        // badge, and tapping it only explains the delay instead of offering another top-up.
        val pendingTopUpToZero = user.payment?.isPendingTopUpToZero() == true
        val pendingPackagePurchase = user.payment?.isPackagePurchasePending() == true
        val topUpPending = pendingTopUpToZero || pendingPackagePurchase

        if (topUpPending) {
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.setBackgroundResource(R.drawable.circle_orange)
            view?.findViewById<ImageView>(R.id.topUpWarningImageView)?.setImageResource(R.drawable.ic_clock_thick)
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.setOnClickListener {
                Toast.makeText(context, R.string.wallet_top_up_pending_explanation, Toast.LENGTH_LONG).show()
            }
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.isVisible = true
        } else if (walletAmountIsNegative) {
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.setBackgroundResource(R.drawable.circle_red)
            view?.findViewById<ImageView>(R.id.topUpWarningImageView)?.setImageResource(R.drawable.ic_top_up)
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.setOnClickListener {
                startTopUpActivity()
            }
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.isVisible = true
        } else {
            // A balance of zero or more with nothing pending hides the badge.
            view?.findViewById<RelativeLayout>(R.id.topUpWarningLayout)?.isVisible = false
        }
    }

    private fun openAddPaymentMethodActivity() {
        startActivity(Intent(context, ACAddPaymentMethodActivity::class.java))
    }

    private fun startTopUpActivity() {
        startActivity(Intent(context, ACTopUpToZeroActivity::class.java))
        ACTracking.trackButtonClickEvent(ACTrackedButton.TopUp, ACTrackedView.Wallet)
    }

    private fun showTopUpBottomSheet() {
        val menuItems = arrayListOf<ACBottomSheetMenuItem>()
        // A null package list gives an empty menu, which is still shown. Each item's label joins
        // the rounded price with the view model's currency, and its action captures that package
        // for the next step.
        viewModel.getWalletFillPackages()?.forEach { topUpPackage ->
            val topUpAmount = "${topUpPackage.price.round()} ${viewModel.getCurrency()}"
            menuItems.add(
                ACBottomSheetMenuItem(
                    requireContext(),
                    R.drawable.ic_top_up,
                    getString(R.string.wallet_top_up_amount, topUpAmount)
                ) {
                    showSelectPaymentMethodBottomSheet(topUpPackage)
                }
            )
        }
        ACBottomSheetMenuFragment.newInstance(menuItems).show(childFragmentManager, null)
    }

    private fun showSelectPaymentMethodBottomSheet(topUpPackage: ACPackage) {
        // The selection callback is set before the sheet is shown, and it carries the chosen
        // package on to the confirmation dialog.
        ACSelectPaymentMethodBottomSheetFragment.newInstance(true)
            .apply {
                paymentMethodSelected = { topUpPaymentMethod ->
                    showTopUpConfirmationDialog(
                        topUpPackage = topUpPackage,
                        topUpPaymentMethod = topUpPaymentMethod
                    )
                }
            }
            .show(childFragmentManager, null)
    }

    private fun showTopUpConfirmationDialog(
        topUpPackage: ACPackage,
        topUpPaymentMethod: ACPaymentMethod
    ) {
        val dialogTitle = getString(R.string.packages_purchase_confirm_purchase)
        // The format string gets the unrounded price followed by the currency, unlike the rounded
        // price in the menu labels.
        val dialogMessage = String.format(
            getString(R.string.packages_purchase_confirm_package_purchase_body),
            topUpPackage.price,
            viewModel.getCurrency()
        )

        dialog = ACDialogHelper.showInfoDialog(
            requireContext(),
            dialogTitle,
            dialogMessage,
            R.string.general_confirm,
            R.string.general_cancel,
            object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    // Assigning the loading dialog replaces, and so dismisses, the confirmation
                    // dialog before the purchase starts. A later success, error or dismiss event
                    // from the view model closes it.
                    showTopUpLoadingDialog()
                    // The cast requires the host to be an AppCompatActivity; any other host throws
                    // a ClassCastException here.
                    viewModel.topUpWallet(
                        requireActivity() as AppCompatActivity,
                        topUpPackage,
                        topUpPaymentMethod
                    )
                }
            }
        )
        dialog?.show()
    }

    private fun showTopUpLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(
            requireContext(),
            getString(R.string.packages_purchase_confirming_purchase),
            false
        )
        dialog?.show()
    }

    private fun toggleActionMenuVisibility() {
        // Ignores taps while an animation is still running, so a reveal and a conceal never
        // overlap on the same layout.
        if (menuAnimation?.isRunning == true) return

        // The parent layout's visibility holds the open or closed state. showFabMenu makes it
        // visible at once, but it is hidden only when the conceal animation ends.
        if (view?.findViewById<ConstraintLayout>(R.id.fabMenuParentLayout)?.isVisible == true) {
            hideFabMenu()
        } else {
            showFabMenu()
        }
    }

    private fun showFabMenu() {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.addPaymentFab)
        // Centre of the button in its parent's coordinates. For example, a right edge of 1000 and
        // a width of 112 give cx 944.
        val cx = fab.right - (fab.width / 2)
        val cy = fab.bottom - (fab.height / 2)
        val addFabMenuLayout = requireView().findViewById<LinearLayout>(R.id.addFabMenuLayout)

        // Radius is the diagonal of the menu in pixels; e.g. 300 and 400 give 500.
        val finalRadius =
            Math.hypot(addFabMenuLayout.width.toDouble(), addFabMenuLayout.height.toDouble())
        menuAnimation = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById(R.id.fabMenuParentLayout),
            cx,
            cy,
            0f,
            finalRadius.toFloat()
        )

        // The layout is made visible before the reveal starts so the growing circle can be drawn.
        // The button hides while the menu grows out from its centre.
        requireView().findViewById<ConstraintLayout>(R.id.fabMenuParentLayout).isVisible = true
        fab.hide()
        menuAnimation?.start()
    }

    private fun hideFabMenu() {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.addPaymentFab)
        val cx = fab.right - (fab.width / 2)
        val cy = fab.bottom - (fab.height / 2)
        val fabMenuParentLayout = requireView().findViewById<LinearLayout>(R.id.addFabMenuLayout)

        // Starts at the menu's diagonal and shrinks to 0, the reverse of showFabMenu.
        val initialRadius =
            Math.hypot(fabMenuParentLayout.width.toDouble(), fabMenuParentLayout.height.toDouble())
        menuAnimation = ViewAnimationUtils.createCircularReveal(
            requireView().findViewById(R.id.fabMenuParentLayout),
            cx,
            cy,
            initialRadius.toFloat(),
            0f
        )

        menuAnimation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Only once the circle has shrunk to nothing is the layout hidden and the button shown
            // again. Until then the layout stays visible, so a toggle would still treat the menu
            // as open.
            override fun onAnimationEnd(animation: Animator) {
                view?.findViewById<FloatingActionButton>(R.id.addPaymentFab)?.show()
                view?.findViewById<ConstraintLayout>(R.id.fabMenuParentLayout)?.isVisible = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        menuAnimation?.start()
    }
}
