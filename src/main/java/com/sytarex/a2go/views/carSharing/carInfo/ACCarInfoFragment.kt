/*
 * Shows a reservation's car details and lets the user reserve that car. getInstance puts the
 * reservation into the fragment's arguments, and onCreate hands those arguments to the view model.
 * onViewCreated then binds the views, observes the view model's LiveData and attaches listeners.
 * The pick-car flow checks login, then may offer a passcode prompt or the passcode screen, and
 * finally calls reserveCar, which reads the voucher switch. Results from the launched screens
 * return through onActivityResult, keyed by request code, and a single alertDialog slot holds
 * whichever loading or error dialog is current.
 */
package com.sytarex.a2go.views.carSharing.carInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.activities.ACPriceCalculatorActivity
import com.sytarex.a2go.views.activities.ACReservationActivity
import com.sytarex.a2go.views.common.selectPaymentMethod.ACSelectPaymentMethodsActivity
import com.sytarex.a2go.views.customViews.ACBatteryView
import com.sytarex.a2go.views.customViews.ACCarFeaturesView
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACGalleryView
import com.sytarex.a2go.views.customViews.ACPriceInfoView
import com.sytarex.a2go.views.customViews.ACSelectPaymentMethodView
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener
import com.sytarex.a2go.views.passcode.ACAuthenticationActivity
import com.sytarex.a2go.views.passcode.PasscodeInputType

// Shows information about a car.
class ACCarInfoFragment : Fragment() {
    private val viewModel: ACCarInfoViewModel by viewModels()
    /**
     * The cast runs lazily, on first use. It throws ClassCastException if the fragment is hosted
     * by any activity other than ACReservationActivity.
     */
    private val reservationActivity by lazy { activity as ACReservationActivity }
    private var alertDialog: ACDialog? = null
        set(value) {
            // Dismissing the old dialog before storing the new one keeps at most one dialog on
            // screen. For example, the error dialog replaces the loading dialog.
            field?.dismiss()
            field = value
        }

    companion object {
        // Used to identify the result from operation that selects a payment method.
        private const val PAYMENT_METHOD_REQUEST_CODE = 21

        // Used to identify the result from operation that logs a user in.
        private const val LOGIN_REQUEST_CODE = 22

        // Used to identify the result from the passcode authentication screen.
        private const val AUTHENTICATION_REQUEST_CODE = 99
        /**
         * The reservation is stored with putSerializable, so ACReservation must be Serializable.
         * onCreate reads it back through requireArguments.
         */
        fun getInstance(reservation: ACReservation): ACCarInfoFragment {
            val fragment = ACCarInfoFragment()
            val args = Bundle()
            args.putSerializable("argReservation", reservation)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments, that is, not through getInstance.
        viewModel.passArguments(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi checks the voucher switch before the observers in initData can fire. All four
        // steps call requireView, so they must run only after the view exists.
        initUi()
        initData()
        initOnClickListener()
        initGalleryClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading or error dialog that is still showing, so it does not outlive the
        // fragment.
        alertDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Backing out of login, payment selection or the passcode
        // screen leaves the state unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            PAYMENT_METHOD_REQUEST_CODE -> {
                // Reads the payment method the user chose from the "extraPaymentMethod" extra and
                // passes it to the view model.
                val paymentMethod = data?.getSerializableExtra(
                    "extraPaymentMethod"
                ) as ACPaymentMethod
                viewModel.selectPaymentMethod(paymentMethod)
            }
            LOGIN_REQUEST_CODE -> {
                // After a successful login the view model falls back to the default payment
                // method. The user still has to press the button again to reserve.
                viewModel.useDefaultPaymentMethod()
            }
            AUTHENTICATION_REQUEST_CODE -> {
                // The "isAuthenticated" extra defaults to false when it is absent.
                val isAuthenticated = data?.getBooleanExtra("isAuthenticated", false)!!
                onAuthenticationFinished(isAuthenticated)
            }
        }
    }

    private fun updateVoucherSwitchView(showVouchersSwitch: Boolean) {
        val voucherSwitch = requireView().findViewById<View>(R.id.vouchersSwitch)
        // GONE also removes the switch's space from the layout. INVISIBLE would keep the space.
        voucherSwitch.visibility = if (showVouchersSwitch) View.VISIBLE else View.GONE
    }

    private fun initData() {
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed,
        // even if the fragment itself survives.
        viewModel.showVouchersSwitch.observe(viewLifecycleOwner) {
            updateVoucherSwitchView(it)
        }
        viewModel.reservation.observe(viewLifecycleOwner) {
            populateViews(it)
        }
        viewModel.activeReservation.observe(viewLifecycleOwner) {
            // Any emission of an active reservation is treated as success and closes the host
            // activity.
            finish()
        }
        viewModel.activeReservationError.observe(viewLifecycleOwner) {
            // Assigning the error dialog through the alertDialog setter also dismisses the loading
            // dialog shown by reserveCar.
            showFailureDialog(it)
        }
    }

    private fun populateViews(reservation: ACReservation) {
        val car = reservation.car
        val pickUpLocation = reservation.pickUpLocation
        val paymentMethod = reservation.paymentMethod

        requireView().findViewById<ACGalleryView>(R.id.galleryView).apply {
            setImageResources(car?.carModel?.additionalImageResources)
        }
        requireView().findViewById<ACGalleryView>(R.id.galleryView).autoSwipeImages()
        requireView().findViewById<TextView>(R.id.carNameTextView).text = "${car?.carModel?.manufacturer} ${car?.carModel?.name}"
        requireView().findViewById<TextView>(R.id.locationTextView).text = pickUpLocation?.name
        requireView().findViewById<TextView>(R.id.licensePlateTextView).text = car?.plateNumber
        // The charge level is converted with toInt, which truncates, so 87.9 becomes 87.
        requireView().findViewById<ACBatteryView>(R.id.batteryView).setData(car?.batteryChargeLevel?.toInt(), car?.range)
        requireView().findViewById<TextView>(R.id.fuelTypeTextView).text = car?.carModel?.fuelType
        requireView().findViewById<ACCarFeaturesView>(R.id.carFeaturesView).setCar(car)
        // The price view is only updated when pricing exists. The maximum daily price passes
        // through the round extension first.
        car?.pricing?.let {
            requireView().findViewById<ACPriceInfoView>(R.id.priceInfoView).setDataSource(it, car.carModel.maxDailyPrice.round())
        }
        requireView().findViewById<ACSelectPaymentMethodView>(R.id.selectPaymentMethodView)?.setPaymentMethod(paymentMethod)
    }

    private fun initUi() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.apply {
            inflateMenu(R.menu.toolbar)
            title = ""
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
            // Every menu item opens the support dialog. Returning true marks the click as handled.
            setOnMenuItemClickListener {
                activity?.let { activity ->
                    ACDialogHelper.showSupportDialog(activity)
                }
                true
            }
        }
        // Vouchers are reserved by default. reserveCar reads this switch when the request is sent.
        requireView().findViewById<SwitchCompat>(R.id.vouchersSwitch).isChecked = true
    }

    private fun initOnClickListener() {
        requireView().findViewById<AppCompatButton>(R.id.pickCarButton).setOnClickListener {
            // Users who are not logged in are sent to the login screen instead of reserving.
            if (viewModel.isUserLoggedIn()) {
                reserveCarWithAuthentication()
            } else {
                authenticationFailed()
            }
        }

        requireView().findViewById<ACSelectPaymentMethodView>(R.id.selectPaymentMethodView).setOnClickListener {
            if (viewModel.isUserLoggedIn()) {
                val intent =  ACSelectPaymentMethodsActivity.createIntent(reservationActivity, false)
                startActivityForResult(intent, PAYMENT_METHOD_REQUEST_CODE)
            } else {
                authenticationFailed()
            }
        }

        requireView().findViewById<ACPriceInfoView>(R.id.priceInfoView).setOnClickListener {
            val intent = Intent(reservationActivity, ACPriceCalculatorActivity::class.java)
            // Sends the reservation's current LiveData value, which can be null before the first
            // emission.
            intent.putExtra("reservation", viewModel.reservation.value)
            startActivity(intent)
            ACTracking.trackButtonClickEvent(ACTrackedButton.PriceCalculator, ACTrackedView.CarInfo)
        }
    }

    private fun initGalleryClickListener() {
        requireView().findViewById<ACGalleryView>(R.id.galleryView).setOnImageClickListener(object: OnImageClickListener {
            override fun onClick(position: Int, imageView: ImageView) {
                // Passing the clicked position opens the gallery at that image. The tapped
                // ImageView drives the transition bundle.
                val intent = ACGalleryActivity.createIntent(requireContext(), viewModel.getAdditionalImageUrls(), position)
                startActivity(intent, ACGalleryActivity.getBundleTransition(requireActivity(), imageView))
            }
        })
    }

    private fun reserveCarWithAuthentication() {
        // The first-time passcode prompt takes priority over everything else. Only when it is not
        // due does an existing passcode route to the check screen; otherwise the car is reserved
        // at once.
        if (viewModel.shouldShowPasscodeDialog) {
            showEnablePasscodePromptDialog()
            // Recording the prompt as shown tells the view model, so later presses can skip
            // straight to the other branches.
            viewModel.markPasscodeDialogShown()
        } else if (viewModel.isPasscodeProtected()) {
            showAuthenticationActivity(PasscodeInputType.CHECK_PASSCODE, animate = true)
        } else {
            reserveCar()
        }
    }

    private fun showEnablePasscodePromptDialog() {
        ACDialog(requireContext(), isImportant = false).apply {
            setIcon(R.drawable.ic_shield)
            setHeadline(getString(R.string.car_info_question_enable_security_step))
            setBody(getString(R.string.car_info_description_enable_security_step))
            setPositiveButton(getString(R.string.car_info_enable_passcode)) {
                // Creating a passcode returns through AUTHENTICATION_REQUEST_CODE. The car is
                // reserved only if isAuthenticated comes back true.
                showAuthenticationActivity(PasscodeInputType.CREATE_PASSCODE)
            }
            // Declining the passcode still reserves the car, without any authentication.
            setNegativeButton(getString(R.string.general_cancel)) { reserveCar() }
        }.show()
    }

    private fun showAuthenticationActivity(passcodeMode: PasscodeInputType, animate: Boolean = false) {
        startActivityForResult(
            ACAuthenticationActivity.getIntent(requireActivity(), passcodeMode),
            AUTHENTICATION_REQUEST_CODE
        )
        // overridePendingTransition is called right after startActivityForResult, so the slide-up
        // animation applies to that launch.
        if (animate) requireActivity().overridePendingTransition(
            R.anim.enter_from_bottom,
            R.anim.no_animation
        )
    }

    private fun finish() {
        reservationActivity.apply {
            // The caller of the reservation activity receives RESULT_OK before the activity
            // closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun reserveCar() {
        // The loading dialog stays up until the activeReservation observer closes the activity or
        // the error dialog replaces it.
        showLoadingDialog()
        val shouldReserveVouchers = requireView().findViewById<SwitchCompat>(R.id.vouchersSwitch).isChecked
        viewModel.reserveCar(shouldReserveVouchers)
    }

    private fun showLoadingDialog() {
        alertDialog = ACDialogHelper.showLoadingDialog(
            reservationActivity, getString(R.string.car_info_reserving_car)
        )
    }

    private fun showFailureDialog(error: ACError) {
        alertDialog = ACDialogHelper.showErrorDialog(reservationActivity, error)
    }

    // Reserves the car once the user has been authenticated
    private fun onAuthenticationFinished(isAuthenticated: Boolean) {
        // A false result ends the flow without reserving and without showing a message.
        if (isAuthenticated) {
            reserveCar()
        }
    }

    // User is not logged in, show login activity
    private fun authenticationFailed() {
        startActivityForResult(Intent(activity, ACLoginActivity::class.java), LOGIN_REQUEST_CODE)
    }
}
