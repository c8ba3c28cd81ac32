/*
 * Shows the details of one reservation's car and runs the reserve flow from this screen. The
 * reservation comes in as a fragment argument and goes to the view model. LiveData observers fill
 * the views and react to the reservation's outcome. A tap on the pick button goes through a login
 * check, an optional passcode prompt or passcode check, and then reserveCar. Login and passcode
 * screens report back through onActivityResult, told apart by request code. The alertDialog field
 * tracks one dialog at a time: the loading dialog, an error dialog or the top-up dialog.
 */
package com.sytarex.a2go.main.features.reservationFlow.carInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCarInfoBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener
import com.sytarex.a2go.main.features.passcodeProtection.ACAuthenticationActivity
import com.sytarex.a2go.main.features.passcodeProtection.PasscodeInputType
import com.sytarex.a2go.main.features.priceCalculator.ACPriceCalculatorActivity
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationNotification
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.features.wallet.ACWalletActivity

class ACCarInfoFragment : Fragment() {
    companion object {
        /**
         * Stores the reservation under "argReservation"; onCreate hands the whole arguments bundle
         * to viewModel.passArguments.
         */
        fun getInstance(reservation: ACReservation) =
            ACCarInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("argReservation", reservation)
                }
            }

        /**
         * The two request codes must differ, because onActivityResult picks the follow-up action
         * by code alone.
         */
        private const val LOGIN_REQUEST_CODE = 22
        private const val AUTHENTICATION_REQUEST_CODE = 99
    }

    private val viewModel: ACCarInfoViewModel by viewModels()

    private var _binding: FragmentCarInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * through the !! on the null backing field.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so the cast runs on first use. It throws ClassCastException if the host activity is
     * not ACReservationActivity.
     */
    private val reservationActivity by lazy { activity as ACReservationActivity }

    /**
     * Assigning dismisses the previous dialog first, so replacing one dialog with another never
     * leaves the old one on screen. The passcode prompt dialog is not stored here.
     */
    private var alertDialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without getInstance or another way
        // of setting arguments.
        viewModel.passArguments(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCarInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
        initOnClickListener()
        initGalleryClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed in onDestroy rather than onDestroyView, so a dialog can outlive the view until
        // the fragment itself goes away.
        alertDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled login or passcode screen, is
        // ignored and the user stays on this screen.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            AUTHENTICATION_REQUEST_CODE -> {
                // Assumes an OK result always carries an intent. If the "isAuthenticated" extra is
                // missing it reads as false, and no reservation is made.
                onAuthenticationFinished(data!!.getBooleanExtra("isAuthenticated", false))
            }

            LOGIN_REQUEST_CODE -> {
                // After a successful login only the default payment method is applied. The user
                // must tap the pick button again to reserve.
                viewModel.useDefaultPaymentMethod()
            }
        }
    }

    private fun updateVoucherSwitchView(showVouchersSwitch: Boolean) {
        binding.vouchersSwitch.isVisible = showVouchersSwitch
    }

    private fun initData() {
        viewModel.showVouchersSwitch.observe(viewLifecycleOwner) { showVouchersSwitch ->
            updateVoucherSwitchView(showVouchersSwitch)
        }
        viewModel.reservation.observe(viewLifecycleOwner) {
            populateViews(it)
        }
        // A successful reservation posts a notification with the remaining time in milliseconds,
        // then closes the host activity with RESULT_OK.
        viewModel.activeReservation.observe(viewLifecycleOwner) {
            ACActiveReservationNotification.showNotification(requireContext(),
                it.expiresInMillis)
            finish()
        }
        viewModel.activeReservationError.observe(viewLifecycleOwner) {
            handleReservationError(it)
        }
    }

    private fun populateViews(reservation: ACReservation) {
        val car = reservation.car
        val location = reservation.pickUpLocation
        val paymentMethod = reservation.paymentMethod

        binding.galleryView.imageResources = car?.carModel?.additionalImageResources
        binding.galleryView.autoSwipeImages()
        binding.carNameTextView.text = "${car?.carModel?.manufacturer} ${car?.carModel?.name}"
        binding.locationTextView.text = location?.name
        binding.licensePlateTextView.text = car?.plateNumber
        binding.batteryView.setData(car?.batteryOrFuelLevel?.toInt(), car?.range)
        binding.fuelTypeTextView.text = car?.carModel?.fuelType?.getLocalizedString(requireContext())
        binding.carFeaturesView.car = car
        // The price view is only updated when pricing exists. Otherwise it keeps whatever it
        // showed before.
        car?.pricing?.let { binding.priceInfoView.setDataSource(it, showAdditionalInfo = true) }

        binding.selectPaymentMethodView.paymentMethod = paymentMethod
    }

    private fun initUi() {
        binding.toolbar.inflateMenu(R.menu.toolbar)
        binding.toolbar.title = ""
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.setOnMenuItemClickListener {
            activity?.let { ACDialogHelper.showSupportDialog(it) }
            true
        }
        // The switch starts checked. Its state at reservation time is passed to
        // viewModel.reserveCar, even while the view model keeps the switch hidden.
        binding.vouchersSwitch.isChecked = true

        binding.scrollView.clipToPadding = false
        // Pads the scroll view's bottom by the navigation bar inset. Turning off clipToPadding
        // lets content draw into that padding while still scrolling clear of the bar. The insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, windowInsets ->
            val bottomNavigationsPadding = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(bottom = bottomNavigationsPadding.bottom)

            windowInsets
        }
    }

    private fun initOnClickListener() {
        binding.pickCarButton.setOnClickListener {
            // A user who is not logged in gets the login screen instead of a reservation.
            if (viewModel.isUserLoggedIn) reserveCarWithAuthentication()
            else authenticationFailed()
        }
        binding.selectPaymentMethodView.setOnClickListener {
            if (viewModel.isUserLoggedIn) {
                selectNewPaymentMethod()
            } else {
                authenticationFailed()
            }
        }
        binding.priceInfoView.setOnClickListener {
            val intent = ACPriceCalculatorActivity.getIntent(reservationActivity, viewModel.reservation.value)
            startActivity(intent)
            ACTracking.trackButtonClickEvent(
                ACTrackedButton.PriceCalculator,
                ACTrackedView.CarInfo
            )
        }
    }

    private fun initGalleryClickListener() {
        binding.galleryView.onImageClickListener = (
            object : OnImageClickListener {
                override fun onClick(position: Int, imageView: ImageView?) {
                    val intent = ACGalleryActivity.createIntent(requireContext(), viewModel.getAdditionalImageUrls(), position)
                    startActivity(intent, ACGalleryActivity.getBundleTransition(requireActivity(), imageView))

                }
            }
        )
    }

    private fun reserveCarWithAuthentication() {
        // The checks run in this order: first the one-time prompt to enable a passcode, then the
        // passcode check, and only then a direct reservation.
        when {
            viewModel.shouldShowPasscodeDialog -> {
                showEnablePasscodePromptDialog()
                // Marked as shown right after showing, before the user answers the dialog.
                viewModel.markPasscodeDialogShown()
            }
            viewModel.isPasscodeProtected -> {
                showAuthenticationActivity(
                    PasscodeInputType.CHECK_PASSCODE,
                    true
                )
            }
            else -> {
                reserveCar()
            }
        }
    }

    private fun showEnablePasscodePromptDialog() {
        val dialog = ACDialog(requireContext(), false)
        dialog.setIcon(R.drawable.ic_shield)
        dialog.setHeadline(getString(R.string.car_info_question_enable_security_step))
        dialog.setBody(getString(R.string.car_info_description_enable_security_step))
        // Enabling a passcode opens the create screen. The reservation then happens only if that
        // screen returns RESULT_OK with "isAuthenticated" true. Cancel reserves straight away
        // without a passcode.
        dialog.setPositiveButton(getString(R.string.car_info_enable_passcode)) {
            showAuthenticationActivity(
                PasscodeInputType.CREATE_PASSCODE,
                false
            )
        }
        dialog.setNegativeButton(getString(R.string.general_cancel)) {
            reserveCar()
        }
        dialog.show()
    }

    private fun showTopUpNeededDialog(body: String) {
        val dialog = ACDialog(requireContext(), true)
        dialog.setIcon(R.drawable.ic_icon_alert_info)
        dialog.setHeadline(getString(R.string.general_warning))
        dialog.setBody(body)
        // Opening the wallet does not dismiss this dialog or retry the reservation. The user must
        // tap pick again after topping up.
        dialog.setPositiveButton(getString(R.string.car_info_top_up_wallet)) {
            startActivity(
                Intent(
                    requireContext(),
                    ACWalletActivity::class.java
                )
            )
        }
        dialog.setNegativeButton(getString(R.string.general_cancel)) { it.dismiss() }
        alertDialog = dialog
        dialog.show()
    }

    private fun showAuthenticationActivity(
        passcodeInputType: PasscodeInputType,
        shouldAnimate: Boolean
    ) {
        startActivityForResult(
            ACAuthenticationActivity.getIntent(
                requireActivity(),
                passcodeInputType,
                ACTrackedView.CarInfo
            ),
            AUTHENTICATION_REQUEST_CODE
        )

        // The transition override runs right after starting the activity, so the passcode check
        // slides up from the bottom. The create-passcode path keeps the default animation.
        if (shouldAnimate) {
            requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.no_animation)
        }
    }

    private fun selectNewPaymentMethod() {
        // Lists every payment type. The choice goes to the view model, which is expected to
        // publish an updated reservation that populateViews then shows.
        val fragment: ACSelectPaymentMethodBottomSheetFragment = ACSelectPaymentMethodBottomSheetFragment.newInstance(ACPaymentTypeFilter.ALL)
        fragment.paymentMethodSelected = {
            viewModel.selectPaymentMethod(it)
        }
        // Shown with childFragmentManager, so the bottom sheet belongs to this fragment rather
        // than to the activity.
        fragment.show(childFragmentManager, null)
    }

    private fun finish() {
        reservationActivity.setResult(Activity.RESULT_OK)
        reservationActivity.finish()
    }

    private fun reserveCar() {
        // The loading dialog goes into alertDialog. A later error dialog assigned there replaces
        // and dismisses it, while success closes the whole activity.
        showLoadingDialog()
        viewModel.reserveCar(binding.vouchersSwitch.isChecked)
    }

    private fun handleReservationError(error: ACError) {
        // Error 2048 with a required minimum wallet amount offers a wallet top-up
        if (error.errorCode == 2048 && viewModel.minWalletAmount > 0.0) {
            // The error's message becomes the dialog body, and the !! makes a null message throw
            // here.
            showTopUpNeededDialog(error.message!!)
        } else {
            alertDialog = ACDialogHelper.showErrorDialog(reservationActivity, error)
        }
    }

    private fun showLoadingDialog() {
        alertDialog =
            ACDialogHelper.showLoadingDialog(
                reservationActivity,
                getString(R.string.car_info_reserving_car)
            )
    }

    /**
     * A failed check (false) does nothing, leaving the screen as it was with no dialog.
     */
    private fun onAuthenticationFinished(isAuthenticated: Boolean) {
        if (isAuthenticated) {
            reserveCar()
        }
    }

    private fun authenticationFailed() {
        // Started for a result, so returning with RESULT_OK reaches the LOGIN_REQUEST_CODE branch
        // of onActivityResult.
        startActivityForResult(
            Intent(activity, ACLoginActivity::class.java),
            LOGIN_REQUEST_CODE
        )
    }
}
