/*
 * Shows the user's account balance with a warning badge, a two-tab pager of payment methods and
 * vouchers, and a floating button that reveals an action menu. A top-up runs through chained
 * steps: a package bottom sheet, then a card-only payment method sheet, then a confirmation
 * dialog, then a loading dialog while the view model performs the top-up. The view model answers
 * through LiveData: a redirect URL opens the verification activity, whose result is passed back to
 * the view model, and success, error or dismiss events replace or close the current dialog. The
 * single `dialog` field is shared by every step, and `menuAnimation` gates opening and closing of
 * the menu.
 */
package com.sytarex.a2go.main.features.wallet

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentWalletBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.common.extensions.setMargin
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.ACFragmentPagerAdapter
import com.sytarex.a2go.main.features.addPaymentMethod.ACAddPaymentMethodActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBottomSheetMenuFragment
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBottomSheetMenuItem
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment
import com.sytarex.a2go.main.features.topUpToZero.ACTopUpToZeroActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.features.wallet.paymentMethods.ACPaymentMethodsFragment
import com.sytarex.a2go.main.features.wallet.vouchers.ACVouchersFragment
import kotlin.math.hypot

/**
 * Key under which `paymentType` is stored in the fragment's arguments bundle.
 */
private const val ARG_PAYMENT_TYPE: String = "argPaymentType"

class ACWalletFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; `binding` throws outside that window,
     * so late callbacks such as the menu animation's end use `_binding` instead.
     */
    private var _binding: FragmentWalletBinding? = null
    private val binding get() = _binding!!
    /**
     * The setter dismisses the previously tracked dialog before storing a new one, so only one
     * dialog is open at a time; for example, assigning the loading dialog closes the confirmation
     * dialog.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    /**
     * The last circular reveal; while it is running, toggleActionMenuVisibility ignores taps.
     */
    private var menuAnimation: Animator? = null
    /**
     * Kept in the arguments, so a fragment the system recreates after rotation or process death
     * keeps it. Set it before the fragment is added.
     */
    var paymentType: ACPaymentTypeFilter?
        get() = arguments?.getParcelable(ARG_PAYMENT_TYPE)
        set(value) {
            // Reuses the existing arguments bundle when there is one, so other arguments are kept,
            // and creates a new bundle otherwise.
            arguments = (arguments ?: Bundle()).apply { putParcelable(ARG_PAYMENT_TYPE, value) }
        }

    private val viewModel: ACWalletViewModel by viewModels()
    private val priceFormatter = ACPriceFormatter()

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment reaches STARTED. It is launched from the paymentRedirectUrl observer.
     */
    private val paymentVerificationContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val resultIntent = result.data
            if (resultIntent != null) {
                // The result is dropped when either the intent or the "result_status" extra is
                // missing, for example when the activity returns no data.
                val status = resultIntent.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")
                if (status != null) {
                    viewModel.updatePaymentVerificationResult(status)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        _binding = FragmentWalletBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, and gives the view model both
        // this fragment and its host activity.
        viewModel.initPaymentVerificator(this, requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step below touches `binding`, so they must run after onCreateView has set it;
        // initUi attaches the pager before the observers start updating the header.
        initUi()
        initData()
        setupFabInsets()
        initClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog belongs to the fragment rather than its view, so it is dismissed only when
        // the fragment itself is destroyed.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so a fragment kept on the back stack does not hold its old view hierarchy.
        _binding = null
    }

    private fun initUi() {
        supportActionBar?.setTitle(R.string.wallet_title)
        // CARD_ONLY hides only the balance header; the pager and the menu stay available.
        if (paymentType == ACPaymentTypeFilter.CARD_ONLY) {
            binding.walletLayout.visibility = View.GONE
        }

        with(binding) {
            // With autoRefresh true, the tabs are rebuilt when the adapter is assigned further
            // down.
            tabLayout.setupWithViewPager(viewPager, true)

            // Uses childFragmentManager so the pages live inside this fragment's lifecycle; page
            // order is payment methods first, then vouchers, and only the first page receives
            // paymentType.
            val adapter = ACFragmentPagerAdapter(childFragmentManager).apply {
                addFragment(
                    ACPaymentMethodsFragment.createInstance(paymentType),
                    getString(R.string.wallet_tab_payment_methods)
                )
                addFragment(
                    ACVouchersFragment(),
                    getString(R.string.wallet_tab_vouchers)
                )
            }

            viewPager.adapter = adapter
            // With only two pages, a limit of one keeps both pages alive.
            viewPager.offscreenPageLimit = 1
        }
    }

    private fun initData() {
        viewModel.user.observe(viewLifecycleOwner) { user ->
            showWalletAmount(user)
        }

        viewModel.topUpSuccess.observe(viewLifecycleOwner) {
            // Replaces whatever dialog is open, usually the loading dialog, with the success
            // dialog through the `dialog` setter.
            dialog = ACDialogHelper.showSuccessDialog(
                context = requireContext(),
                headline = getString(R.string.general_success),
                message = getString(R.string.packages_purchase_completed_waiting_verification_additional_instructions),
                dismissHandler = object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        dialog.dismiss()
                    }
                }
            )
        }

        viewModel.dismissDialog.observe(viewLifecycleOwner) {
            dialog?.dismiss()
        }

        // Shows the message and closes any open dialog, such as the loading dialog after a failed
        // top-up.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()
            dialog?.dismiss()
        }

        viewModel.paymentRedirectUrl.observe(viewLifecycleOwner) { url ->
            url?.let {
                // Null URLs are ignored; a non-null URL opens verification, and its result comes
                // back through paymentVerificationContract.
                paymentVerificationContract.launch(ACPaymentVerificationActivity.getIntent(requireActivity(), it))
            }
        }
    }

    private fun initClickListeners() {
        binding.run {
            addPaymentFab.setOnClickListener {
                toggleActionMenuVisibility()
            }

            // The parent layout covers the screen behind the menu, so a tap outside the menu also
            // closes it.
            fabMenuParentLayout.setOnClickListener {
                toggleActionMenuVisibility()
            }

            // Both menu actions close the menu before opening their next step.
            addPaymentMethodButton.setOnClickListener {
                toggleActionMenuVisibility()
                openAddPaymentMethodActivity()
            }

            topUpButton.setOnClickListener {
                toggleActionMenuVisibility()
                showTopUpBottomSheet()
            }
        }
    }

    private fun showWalletAmount(user: ACUser) {
        // A missing balance counts as 0.0, which is not negative.
        val walletAmount = user.accountBalance ?: 0.0
        val isWalletAmountNegative = walletAmount < 0
        binding.run {
            walletAmountTextView.text = priceFormatter.getOnlyPrimaryCurrencyText(
                walletAmount)

            walletAmountTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isWalletAmountNegative) R.color.red else R.color.white
                )
            )

            // A pending top-up or package purchase takes priority over a negative balance. For
            // example, a balance of -5.0 with a pending top-up shows the orange clock with an
            // explanation, not the red top-up button. The click listener is replaced on every user
            // update.
            if (user.payment?.isPendingTopUpToZero == true || user.payment?.isPackagePurchasePending == true) {
                topUpWarningLayout.setBackgroundResource(R.drawable.circle_orange)
                topUpWarningImageView.setImageResource(R.drawable.ic_clock_thick)
                topUpWarningLayout.setOnClickListener {
                    Toast.makeText(context, R.string.wallet_top_up_pending_explanation, Toast.LENGTH_LONG).show()
                }
                topUpWarningLayout.visibility = View.VISIBLE
            } else if (isWalletAmountNegative) {
                topUpWarningLayout.setBackgroundResource(R.drawable.circle_red)
                topUpWarningImageView.setImageResource(R.drawable.ic_top_up)
                topUpWarningLayout.setOnClickListener {
                    // Only a negative balance with nothing pending leads to the top-up-to-zero
                    // screen.
                    startTopUpActivity()
                }
                topUpWarningLayout.visibility = View.VISIBLE
            } else {
                topUpWarningLayout.visibility = View.GONE
            }
        }
    }

    private fun openAddPaymentMethodActivity() {
        val intent = Intent(context, ACAddPaymentMethodActivity::class.java)
        startActivity(intent)
    }

    private fun startTopUpActivity() {
        val intent = Intent(context, ACTopUpToZeroActivity::class.java)
        startActivity(intent)
        // The click is tracked after the activity has been started.
        ACTracking.trackButtonClickEvent(
            ACTrackedButton.TopUp,
            ACTrackedView.Wallet
        )
    }

    private fun showTopUpBottomSheet() {
        val menuItems: ArrayList<ACBottomSheetMenuItem> = arrayListOf()

        // A null package list produces an empty menu, and the sheet is still shown.
        val walletFillPackages = viewModel.getWalletFillPackages()
        walletFillPackages?.forEach { topUpPackage ->
            val topUpPrice = priceFormatter.getSimplePriceText(topUpPackage.price)
            val item = ACBottomSheetMenuItem(
                context = requireContext(),
                drawable = R.drawable.ic_top_up,
                title = getString(R.string.wallet_top_up_amount, topUpPrice)
            ) {
                // Each item captures its own package, which is carried into the payment method and
                // confirmation steps.
                showSelectPaymentMethodBottomSheet(topUpPackage)
            }
            menuItems.add(item)
        }

        ACBottomSheetMenuFragment.newInstance(menuItems).show(childFragmentManager, null)
    }

    private fun showSelectPaymentMethodBottomSheet(topUpPackage: ACPackage) {
        val selectPaymentMethodBottomSheetFragment =
            ACSelectPaymentMethodBottomSheetFragment.newInstance(ACPaymentTypeFilter.CARD_ONLY)
        selectPaymentMethodBottomSheetFragment.paymentMethodSelected = { paymentMethod ->
            showTopUpConfirmationDialog(topUpPackage, paymentMethod)
        }
        selectPaymentMethodBottomSheetFragment.show(childFragmentManager, null)
    }

    private fun showTopUpConfirmationDialog(topUpPackage: ACPackage, topUpPaymentMethod: ACPaymentMethod) {
        // Assigning through the setter closes any dialog still open; the body is the format string
        // filled with the package price.
        dialog = ACDialogHelper.showInfoDialog(
            requireContext(),
            headline = getString(R.string.packages_purchase_confirm_purchase),
            body = String.format(
                getString(R.string.packages_purchase_confirm_package_purchase_body),
                priceFormatter.getSimplePriceText(topUpPackage.price)
            ),
            positiveButtonTextRedId = R.string.general_confirm,
            negativeButtonTextRedId = R.string.general_cancel,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    // The loading dialog is assigned before the call, so the setter dismisses the
                    // confirmation dialog, and a later success, error or dismiss event then closes
                    // or replaces the loading dialog.
                    showTopUpLoadingDialog()
                    viewModel.topUpWallet(topUpPackage, topUpPaymentMethod)
                }
            }
        )
        dialog?.show()
    }

    private fun showTopUpLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(
            requireContext(),
            message = getString(R.string.packages_purchase_confirming_purchase)
        )
        dialog?.show()
    }

    /** FAB Menu */

    private fun toggleActionMenuVisibility() {
        // Prevents a second reveal from starting while one is running, which would leave
        // visibility and the FAB state out of step.
        if (menuAnimation?.isRunning == true) {
            return
        }
        // The parent layout's visibility serves as the menu's open or closed state.
        if (binding.fabMenuParentLayout.visibility == View.VISIBLE) {
            hideFabMenu()
        } else {
            showFabMenu()
        }
    }

    private fun showFabMenu() {
        val cx = binding.run {
            // Centre of the FAB from its parent-relative edges; for example, right 1000 and width
            // 160 give cx 920.
            addPaymentFab.right - addPaymentFab.width / 2
        }
        val cy = binding.run {
            addPaymentFab.bottom - addPaymentFab.height / 2
        }

        // The diagonal of the menu layout; for example, 300 by 400 gives 500.
        val finalRadius = hypot(binding.addFabMenuLayout.width.toDouble(), binding.addFabMenuLayout.height.toDouble())

        // Prepare animation
        menuAnimation = ViewAnimationUtils.createCircularReveal(binding.fabMenuParentLayout, cx, cy, 0F, finalRadius.toFloat())

        // Make the view visible and start the animation
        binding.fabMenuParentLayout.visibility = View.VISIBLE
        // The view must be visible before the reveal starts, and the FAB stays hidden while the
        // menu is open.
        binding.addPaymentFab.hide()
        menuAnimation?.start()
    }

    private fun hideFabMenu() {
        val cx = binding.run {
            addPaymentFab.right - addPaymentFab.width / 2
        }
        val cy = binding.run {
            addPaymentFab.bottom - addPaymentFab.height / 2
        }

        // Same radius as in showFabMenu, so the hide shrinks from the size the reveal reached.
        val initialRadius = hypot(binding.addFabMenuLayout.width.toDouble(), binding.addFabMenuLayout.height.toDouble())

        // create the animation (the final radius is zero)
        menuAnimation = ViewAnimationUtils.createCircularReveal(binding.fabMenuParentLayout, cx, cy, initialRadius.toFloat(), 0F)
        menuAnimation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Not needed */
            }

            // The menu goes GONE only after the shrink finishes; the null check covers an
            // animation that ends after onDestroyView has cleared the binding.
            override fun onAnimationEnd(animation: Animator) {
                _binding?.run {
                    addPaymentFab.show()
                    fabMenuParentLayout.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) { /* Not needed */
            }

            override fun onAnimationRepeat(animation: Animator) { /* Not needed */
            }
        })

        menuAnimation?.start()
    }

    private fun setupFabInsets() {
        // Runs again whenever the insets change, and recomputes each margin from fab_margin
        // instead of adding to the current value, so repeated dispatches do not accumulate.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.addPaymentFab.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                // For example, a fab_margin of 48 px and a navigation bar of 126 px give a bottom
                // margin of 174 px.
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.fab_margin) + insets.bottom
                layoutParams = params
            }
            // Keeps the existing left, top and right margins, falling back to 0 when the params
            // are not MarginLayoutParams.
            binding.addFabMenuLayout.setMargin(
                left = (binding.addFabMenuLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                top = (binding.addFabMenuLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                right = (binding.addFabMenuLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                bottom = resources.getDimensionPixelSize(R.dimen.fab_margin) + insets.bottom
            )

            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
    }
}
