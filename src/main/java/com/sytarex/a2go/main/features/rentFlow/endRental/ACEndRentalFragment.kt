/*
 * Drives the end-of-rental screen: the user rates the car inside and out, ticks the car-check
 * steps loaded by the view model, may enter a trip note and may pick another drop-off location,
 * then presses the end button. onViewCreated starts the view-model loads and subscribes to its
 * uiEvent stream, and each event goes to the drop-off, check-step, error or payment handler. After
 * RentEnded, payment is verified either through a redirect activity or the Braintree verifier, and
 * a returned nonce is confirmed through the view model. Verification success, skipped
 * verification, verification errors and payment-error dialogs all end in showRentFinishedActivity,
 * and each dialog shown through alertDialog dismisses the previous one.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentEndRentalBinding
import com.sytarex.a2go.main.common.extensions.setupScrollToViewOnFocusListener
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import com.sytarex.a2go.main.features.rentFlow.ACCheckView
import com.sytarex.a2go.main.features.rentFlow.mainFragment.BleConnection
import com.sytarex.a2go.main.features.rentFlow.rentFinished.ACRentFinishedActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint(Fragment::class)
class ACEndRentalFragment : Hilt_ACEndRentalFragment(), PaymentVerificationListener {

    /**
     * Set from outside the fragment; when null, no car position goes to the drop-off
     * recommendation and endRental receives null BLE data.
     */
    var bleConnection: BleConnection? = null
    private val viewModel: ACEndRentalViewModel by viewModels()
    private var _binding: FragmentEndRentalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why selectDropOffLocation goes through _binding instead.
     */
    private val binding get() = _binding!!

    private var alertDialog: Dialog? = null
        set(value) {
            // Dismissing the old dialog before storing the new one means assigning a dialog here
            // replaces whatever was on screen, such as the loading dialog when an error arrives.
            field?.dismiss()
            field = value
        }

    /**
     * Created in onCreate with this fragment as its listener, so verifyPaymentMethod must not run
     * before onCreate.
     */
    private lateinit var braintreePaymentVerificator: ACPaymentVerificator

    /**
     * All three conditions must hold, and the note is required only for business travel; for
     * example, a business trip with both ratings and every step ticked but an empty note gives
     * false.
     */
    private val canEndRental: Boolean
        get() = binding.indoorRatingView.isRated()
                && binding.outdoorRatingView.isRated()
                && areAllStepsChecked()
                && ((viewModel.isTravelTypeBusiness && binding.noteEditText.text.isNotEmpty())
                || !viewModel.isTravelTypeBusiness)

    /**
     * Null when the host is another activity, in which case showRentFinishedActivity only starts
     * the next activity and does not reset the drawer.
     */
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy {
        activity as? ACCarSharingDrawerActivity
    }

    /**
     * Attached only when the reservation is paid with a business method, and it recolours the note
     * border on every text change.
     */
    private val notesTextListener = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            updateDescriptionBorderIfNecessary(text)
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is started. A result with no data or no "result_status" extra leaves the
     * view model untouched.
     */
    private val bankartPaymentVerificationContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getParcelableExtra<ACPaymentVerificationActivity.Result>("result_status")
                ?.let {
                    viewModel.updatePaymentVerificationStatus(it)
                }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        braintreePaymentVerificator = ACPaymentVerificator(requireActivity(), this, true, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEndRentalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays visible until showCheckSteps hides it on the first ShowCheckSteps
        // event.
        showStepsLoadingState(true)

        // Any null link in this chain yields a null location, and the recommendation is still
        // requested.
        val geoLocation = bleConnection?.requireManager()?.bleData?.value?.geoLocation?.latLng
        viewModel.loadRecommendedDropOffLocation(geoLocation)
        viewModel.loadCarCheckSteps()

        // Listeners and the initial UI are set before initData subscribes, so events that arrive
        // on subscription find the views ready.
        setClickListeners()
        initUi()
        initData()
        initScrollToViewOnFocusListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so that a dialog left open does not outlive the fragment.
        alertDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and rebuilt in
        // onCreateView.
        _binding = null
    }

    private fun initData() {
        // Observed with the view lifecycle, so no handler runs after the view is destroyed.
        viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiEvent.UpdateDropOffLocation -> selectDropOffLocation(event.location)
                is UiEvent.EndRentalError -> showEndRentalError(event.error)
                is UiEvent.ShowCheckSteps -> showCheckSteps(event.carCheckSteps)
                is UiEvent.PaymentError -> showPaymentError(event.error)
                is UiEvent.PaymentConfirmed -> showRentFinishedActivity()
                is UiEvent.RentEnded -> verifyPaymentOrFinishActivity()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for this request code count; an extra that is missing or not an
        // ACLocation is ignored.
        if (requestCode == REQUEST_DROP_OFF_LOCATION && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("extraLocation") as? ACLocation)?.let(
                ::selectDropOffLocation
            )
        }
    }

    private fun initUi() {
        binding.locationView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.activity_background_light
            )
        )

        // The pick-up location is the default drop-off until the view model or the location picker
        // supplies another.
        viewModel.reservation.pickUpLocation?.let(::selectDropOffLocation)

        binding.noteEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        // A raw input type keeps the field multi-line while the keyboard still shows the Done
        // action set above.
        binding.noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)

        // The border listener depends on the payment method here, while canEndRental relies on
        // viewModel.isTravelTypeBusiness.
        val isTravelTypeBusiness = viewModel.reservation.paymentMethod?.isBusiness() == true
        if (isTravelTypeBusiness) {
            updateDescriptionNecessary()
        } else {
            updateDescriptionNotNecessary()
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding changes, matching the navigation bar height so the end
            // button stays above it.
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.bottom
            )

            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }
    }

    private fun initScrollToViewOnFocusListener() {
        binding.scrollView.setupScrollToViewOnFocusListener(
            binding.noteEditText,
            binding.tripDescriptionContainer
        )
    }

    private fun showRentFinishedActivity() {
        startActivity(ACRentFinishedActivity.createIntent(requireContext(), viewModel.reservation))
        carSharingActivity?.setDefaultFragment()
    }

    /**
     * The view updates only while a binding exists, but the location is always recorded on the
     * reservation that endRental relies on.
     */
    private fun selectDropOffLocation(dropOffLocation: ACLocation) {
        _binding?.locationView?.setDataSource(dropOffLocation)
        _binding?.locationView?.showAdditionalInfo(false)

        viewModel.reservation.dropOffLocation = dropOffLocation
    }

    /**
     * Children that are not ACCheckView are skipped, and an empty layout returns true, so an empty
     * list of steps never blocks ending.
     */
    private fun areAllStepsChecked(): Boolean {
        for (i in 0 until binding.stepsLinearLayout.childCount) {
            (binding.stepsLinearLayout.getChildAt(i) as? ACCheckView)?.isChecked?.let {
                if (!it) {
                    return false
                }
            }
        }
        return true
    }

    private fun populateCarCheckSteps(carCheckSteps: ACCarCheckSteps?) {
        // Clearing first keeps a repeated ShowCheckSteps event from adding duplicate check views.
        binding.stepsLinearLayout.removeAllViews()
        carCheckSteps?.steps?.forEach { checkStep ->
            val checkView = ACCheckView(requireContext())
            checkView.setDataSource(checkStep)
            binding.stepsLinearLayout.addView(checkView)
        }
    }

    private fun showStepsLoadingState(isLoading: Boolean) {
        binding.stepsProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showLoadingDialog() {
        alertDialog?.dismiss()
        alertDialog =
            ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_finishing_rental))
    }

    /**
     * Shows at most one toast, in priority order: missing ratings, then unticked steps, then an
     * empty business note.
     */
    private fun showMandatoryFieldsError() {
        if (binding.indoorRatingView.isRated() && binding.outdoorRatingView.isRated()) {
            // rating is checked
            if (!areAllStepsChecked()) {
                Toast.makeText(
                    requireContext(),
                    R.string.end_rental_warning_steps_not_checked,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                if (viewModel.isTravelTypeBusiness && binding.noteEditText.text.isEmpty()) {
                    Toast.makeText(
                        requireContext(),
                        R.string.end_rental_warning_travel_purpose_empty,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else {
            // rating not checked
            Toast.makeText(requireContext(), R.string.end_rental_warning_car_not_rated, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun setClickListeners() {
        binding.endRentalButton.setOnClickListener {
            if (canEndRental) {
                endRental()
            } else {
                // A business trip with an empty note gets a pink border and a shake on top of the
                // toast.
                if (viewModel.reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business
                    && binding.noteEditText.text.isEmpty()
                ) {
                    binding.noteEditText.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)
                    binding.tripDescriptionContainer.shake()
                }
                showMandatoryFieldsError()
            }
        }

        binding.locationView.setOnClickListener {
            // The view model decides whether the drop-off location may be changed; if not, the tap
            // does nothing.
            if (!viewModel.canChangeDropOffLocation) {
                return@setOnClickListener
            }
            val intent = Intent(requireContext(), ACSelectParkingLocationActivity::class.java)
            intent.putExtra(
                "extraReservation", viewModel.reservation.car as Serializable
            )
            // The result returns to onActivityResult under the same request code.
            startActivityForResult(intent, REQUEST_DROP_OFF_LOCATION)
        }
    }

    private fun updateDescriptionNotNecessary() {
        binding.noteEditText.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
        // Removing the listener stops a non-business note from turning pink when it is emptied.
        binding.noteEditText.removeTextChangedListener(notesTextListener)
    }

    private fun updateDescriptionNecessary() {
        binding.noteEditText.addTextChangedListener(notesTextListener)
    }

    private fun updateDescriptionBorderIfNecessary(text: CharSequence?) {
        // For example, deleting the last character gives an empty text and a pink border, and
        // typing one character restores the normal border.
        if (text.isNullOrEmpty()) {
            binding.noteEditText.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)
        } else {
            binding.noteEditText.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
        }
    }

    /**
     * Null hides the spinner without touching existing steps; the title is hidden only when no
     * steps were shown by an earlier event.
     */
    private fun showCheckSteps(carCheckSteps: ACCarCheckSteps?) {
        if (carCheckSteps != null) {
            populateCarCheckSteps(carCheckSteps)
            showStepsLoadingState(false)
        } else {
            showStepsLoadingState(false)
            if (binding.stepsLinearLayout.childCount == 0) {
                binding.stepsTitleTextView.visibility = View.GONE
            }
        }
    }

    private fun endRental() {
        showLoadingDialog()
        val outdoorRating = binding.outdoorRatingView.currentRating.toDouble()
        val indoorRating = binding.indoorRatingView.currentRating.toDouble()
        // Newlines become spaces and double quotes are removed, so a note typed as Fuel, a line
        // break, then "low" in quotes is sent as Fuel low.
        val note = binding.noteEditText.text.toString().replace("\n", " ").replace("\"", "")
        val bleData = bleConnection?.requireManager()?.bleData?.value
        // The outcome arrives later as a RentEnded or EndRentalError event.
        viewModel.endRental(outdoorRating, indoorRating, note, bleData)
    }

    private fun verifyPaymentOrFinishActivity() {
        // 3DS runs only when the payment method is a credit card and the view model also asks for
        // it.
        val shouldPerform3DS =
            viewModel.reservation.paymentMethod?.isCreditCard() == true && viewModel.shouldPerform3DS
        if (shouldPerform3DS) {
            verifyPaymentMethod()
        } else {
            showRentFinishedActivity()
        }
    }

    private fun showEndRentalError(error: ACError) {
        // The dialog is assigned to alertDialog, which also closes the loading dialog from
        // endRental. Under code 409, three error codes map to fixed messages and any other uses
        // the error's own message; every other code shows a dialog built from the error.
        alertDialog = when (error.code) {
            409 -> when (error.errorCode) {
                6028 -> {
                    ACDialogHelper.showErrorDialog(
                        requireContext(),
                        getString(R.string.end_rental_error_engine_on)
                    )
                }
                6026 -> {
                    ACDialogHelper.showErrorDialog(
                        requireContext(),
                        getString(R.string.end_rental_error_vehicle_unlocked)
                    )
                }
                6024 -> {
                    ACDialogHelper.showErrorDialog(
                        requireContext(),
                        getString(R.string.end_rental_error_)
                    )
                }
                else -> {
                    ACDialogHelper.showErrorDialog(requireContext(), error.message!!)
                }
            }
            else -> ACDialogHelper.showErrorDialog(requireContext(), error)
        }
    }

    private fun verifyPaymentMethod() {
        val paymentMethodId = viewModel.reservation.paymentMethod?.id
        // Keyless additional pricing is preferred over regular pricing, and a missing charge
        // counts as 0.0; for example, with no keyless pricing and a pricing charge of 12.5 the
        // amount is 12.5.
        val amount = (viewModel.reservation.keylessAdditionalPricing
            ?: viewModel.reservation.pricing)?.charged ?: 0.0
        val paymentRedirectUrl = viewModel.reservation.paymentRedirectUrl

        // A redirect URL takes precedence over Braintree, whatever the amount.
        if (paymentRedirectUrl != null) {
            bankartPaymentVerificationContract.launch(
                ACPaymentVerificationActivity.getIntent(
                    requireContext(),
                    paymentRedirectUrl
                )
            )
        } else if (paymentMethodId != null && amount > 0.0) {
            // Payment with Braintree
            braintreePaymentVerificator.verify(paymentMethodId, amount)
        } else {
            // Without a redirect URL, a payment method id or a positive amount, there is nothing
            // to verify and the flow finishes directly.
            showRentFinishedActivity()
        }
    }

    private fun confirmRentalPayment(paymentNonce: String) {
        // The answer comes back as a PaymentConfirmed or PaymentError event.
        alertDialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_confirming_payment))
        viewModel.confirmPayment(paymentNonce)
    }

    private fun showPaymentError(error: ACError) {
        // Pressing the dialog button still moves on to the finished screen, because the rental has
        // already ended by this point.
        alertDialog = ACDialogHelper.showErrorDialog(
            requireContext(), error,
            object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    showRentFinishedActivity()
                }
            }
        )
    }

    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        // Cancelling leaves the user on this screen with an info dialog, even though the rental
        // has already ended.
        alertDialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        confirmRentalPayment(nonce!!)
    }

    override fun onVerificationError(error: ACError) {
        // The error is not shown; the flow proceeds to the finished screen.
        showRentFinishedActivity()
    }

    companion object {
        /**
         * getInstance stores the reservation in the fragment arguments under this key.
         */
        const val ARG_RESERVATION = "argReservation"
        /**
         * Shared by the picker launch and the check in onActivityResult.
         */
        private const val REQUEST_DROP_OFF_LOCATION = 21

        fun getInstance(reservation: ACReservation) = ACEndRentalFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_RESERVATION, reservation)
            }
        }
    }
}
