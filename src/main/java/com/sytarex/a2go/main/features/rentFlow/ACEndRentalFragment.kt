/*
 * Runs the end-of-rental screen: it collects indoor and outdoor cleanliness ratings, the server's
 * car check steps, the trip purpose and note, and the drop-off location, then ends the rental on
 * the server. onCreate reads the reservation from the arguments. onViewCreated starts loading the
 * check steps and a recommended drop-off location. The end button first checks canEndRental, then
 * calls endRental. On success, a reservation whose payment method is Braintree goes through
 * ACPaymentVerificator, whose listener callbacks lead to confirmRentalPayment. Every route ends in
 * showRentFinishedActivity. The mutable reservation and the single alertDialog are shared by all
 * steps, and network callbacks return early once the fragment is no longer added.
 */
package com.sytarex.a2go.main.features.rentFlow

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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentEndRentalBinding
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.ACRateReviewManager
import com.sytarex.a2go.main.common.extensions.setupScrollToViewOnFocusListener
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.remote.ACLocationClient
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.CarCheckStepsResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.payment.ACPaymentVerificator
import com.sytarex.a2go.main.features.payment.PaymentVerificationListener
import java.io.Serializable

class ACEndRentalFragment : Fragment(), PaymentVerificationListener {

    // View
    private var _binding: FragmentEndRentalBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView. For that reason, callbacks
     * check isAdded first, and selectDropOffLocation uses _binding instead.
     */
    private val binding get() = _binding!!

    // Data
    private var alertDialog: Dialog? = null
        set(value) {
            // Dismisses the previous dialog before storing the new one, so at most one stored
            // dialog is visible. Assigning null just dismisses the current one.
            field?.dismiss()
            field = value
        }
    /**
     * Set in onCreate from the arguments. After a successful endRental it is replaced by the
     * server's completed reservation, so payment verification and the finished screen use the
     * server's pricing.
     */
    lateinit var reservation: ACReservation

    // Api
    private val locationClient: ACLocationClient by lazy { ACLocationClient() }
    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }
    private lateinit var paymentVerificator: ACPaymentVerificator
    /**
     * Evaluated once, on first access in initViews. Replacing the reservation later does not
     * change it.
     */
    private val travelPurposeRequired by lazy { reservation.paymentMethod?.isBusiness == true }

    // Other
    var bleConnection: BleConnection? = null
    /**
     * Null when the host activity is of another type. In that case showRentFinishedActivity starts
     * the next screen without resetting the drawer's fragment.
     */
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy { activity as? ACCarSharingDrawerActivity }
    private val isTravelTypeBusiness: Boolean
        get() = reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business
    /**
     * The checks run in the same order as in showMandatoryFieldsError, so the toast shown there
     * matches the first condition that fails here.
     */
    private val canEndRental: Boolean
        get() = binding.run {
            when {
                !indoorRatingView.isRated -> false
                !outdoorRatingView.isRated -> false
                !areAllStepsChecked() -> false
                isTravelTypeBusiness && noteEditText.text.isEmpty() -> false
                else -> true
            }
        }

    // Listeners
    private val notesTextListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Refreshes the note border on every edit. This listener is attached only while the
        // business trip option is selected.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateDescriptionBorderIfNecessary(s)
        }
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was not created through getInstance, because requireArguments
        // needs a bundle and the cast needs an ACReservation.
        reservation = requireArguments().getSerializable(ARG_RESERVATION) as ACReservation
        // Passes this fragment as the listener, so verification results arrive through the
        // onVerification callbacks below.
        paymentVerificator = ACPaymentVerificator(requireActivity(), this, true, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEndRentalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar stays visible until the steps callback or the failure callback hides
        // it.
        showStepsLoadingState(true)
        // initViews runs after this request and presets the pick-up location. Whichever
        // selectDropOffLocation call runs last decides the drop-off shown.
        loadRecommendedDropOffLocation()
        loadCarCheckSteps()
        setClickListeners()
        initViews()
        initScrollToViewOnFocusListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog from outliving the fragment's window.
        alertDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. From here on, binding throws, so late callbacks must not touch it.
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 21 matches the startActivityForResult call in the locationView click
        // listener. A missing or wrongly typed extra is ignored without any message.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            val location = data?.getSerializableExtra("extraLocation") as? ACLocation ?: return
            selectDropOffLocation(location)
        }
    }

    // Setup
    private fun loadRecommendedDropOffLocation() {
        // Null when there is no BLE connection or no data has arrived yet. The fee lookup then
        // runs without a current location.
        val currentLocation = bleConnection?.requireManager()?.bleData?.value?.geoLocation?.latLng
        reservation.car?.let { car ->
            locationClient.loadOneWayFeesPage(car.id, null, currentLocation, 0, null, object : PagingResponseHandler<ACOneWayFee> {
                override fun onPageReceived(page: ACPage<ACOneWayFee>?) {
                    // An empty or null page leaves the drop-off unchanged. A late result still
                    // updates the reservation even if the view is gone, because
                    // selectDropOffLocation tolerates a null binding.
                    page?.results?.firstOrNull()?.let { selectDropOffLocation(it.location) }
                }

                override fun onFailure(error: ACError) {
                }
            })
        }
    }

    private fun initViews() {
        binding.run {
            locationView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.activity_background_light))
            // Presets the drop-off to the pick-up location. Without a pick-up location,
            // reservation.dropOffLocation keeps its previous value.
            reservation.pickUpLocation?.let { selectDropOffLocation(it) }
            // setClickListeners has already run, so checking this button triggers the
            // tripToggleSwitch listener. That listener sets the purpose to Business and attaches
            // the note watcher.
            businessTrip.isChecked = travelPurposeRequired

            noteEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            // Setting the raw input type keeps text wrapping over several lines while the keyboard
            // still shows the Done action instead of a newline key.
            noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        }
    }

    private fun initScrollToViewOnFocusListener() = binding.run {
        setupScrollToViewOnFocusListener(scrollView, noteEditText, buttonLayout)
    }

    // Navigation
    private fun showRentFinishedActivity() {
        // Passes the current reservation, which after a successful end is the completed one
        // returned by the server.
        val intent = Intent(requireContext(), ACRentFinishedActivity::class.java).apply { putExtra("extraReservation", reservation) }
        startActivity(intent)
        // Returns the drawer activity to its default fragment, which takes this screen out of the
        // back flow.
        carSharingActivity?.setDefaultFragment()
    }

    // Functions
    private fun selectDropOffLocation(dropOffLocation: ACLocation) {
        // Uses the nullable binding because network callbacks may call this after the view is
        // destroyed. The reservation field is still updated in that case.
        _binding?.locationView?.run {
            setDataSource(dropOffLocation)
            showAdditionalInfo(false)
        }
        reservation.dropOffLocation = dropOffLocation
    }

    private fun areAllStepsChecked(): Boolean {
        for (i in 0 until binding.stepsLinearLayout.childCount) {
            // Children that are not ACCheckView are skipped. An empty layout, for example after
            // steps failed to load, counts as all checked and does not block ending.
            val checkView = binding.stepsLinearLayout.getChildAt(i) as? ACCheckView ?: continue
            if (!checkView.isChecked) return false
        }
        return true
    }

    private fun loadCarCheckSteps() {
        // Throws if the reservation has no id. A cached result and a network result may both
        // arrive; each one rebuilds the list, so ticks made before the second result are lost.
        reservationClient.getReservationCheckSteps(reservation.id!!, object : CarCheckStepsResponseHandler {
            override fun fromCache(carCheckSteps: ACCarCheckSteps) {
                if (!this@ACEndRentalFragment.isAdded) return
                populateCarCheckSteps(carCheckSteps)
                showStepsLoadingState(false)
            }

            override fun onCarCheckStepsReceived(carCheckSteps: ACCarCheckSteps?) {
                if (!this@ACEndRentalFragment.isAdded) return
                populateCarCheckSteps(carCheckSteps)
                showStepsLoadingState(false)
            }

            override fun onFailure(error: ACError) {
                if (!this@ACEndRentalFragment.isAdded) return
                showStepsLoadingState(false)
                // The title is hidden only when nothing is displayed. Steps already shown from the
                // cache stay visible after a network failure.
                if (binding.stepsLinearLayout.childCount == 0) binding.stepsTitleTextView.visibility = View.GONE
            }
        })
    }

    private fun populateCarCheckSteps(carCheckSteps: ACCarCheckSteps?) {
        binding.run {
            stepsLinearLayout.removeAllViews()
            // Null steps leave the layout empty, which areAllStepsChecked treats as passing.
            carCheckSteps?.steps?.forEach { step ->
                val stepView = ACCheckView(requireContext()).apply { setDataSource(step) }
                stepsLinearLayout.addView(stepView)
            }
        }
    }

    private fun showStepsLoadingState(show: Boolean) {
        binding.stepsProgressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Dialogs
    private fun showLoadingDialog() {
        alertDialog?.dismiss()
        alertDialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_finishing_rental))
    }

    private fun showMandatoryFieldsError() {
        binding.run {
            when {
                // Only the first unmet condition is reported. When all conditions hold, no toast
                // is shown.
                !indoorRatingView.isRated || !outdoorRatingView.isRated ->
                    Toast.makeText(requireContext(), R.string.end_rental_warning_car_not_rated, Toast.LENGTH_SHORT).show()
                !areAllStepsChecked() ->
                    Toast.makeText(requireContext(), R.string.end_rental_warning_steps_not_checked, Toast.LENGTH_SHORT).show()
                isTravelTypeBusiness && noteEditText.text.isEmpty() ->
                    Toast.makeText(requireContext(), R.string.end_rental_warning_travel_purpose_empty, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Clicks
    private fun setClickListeners() {
        binding.run {
            // Business trip
            tripToggleSwitch.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // Restores the normal border and detaches the watcher, so an empty note no
                    // longer turns the border pink.
                    R.id.privateTrip -> {
                        updateDescriptionNotNecessary()
                        reservation.travelPurposeEnum = ACReservation.TravelPurpose.Private
                    }
                    R.id.businessTrip -> {
                        // Attaching the watcher is the only step here: the border turns pink only
                        // on the next edit or on a failed end press.
                        updateDescriptionNecessary()
                        reservation.travelPurposeEnum = ACReservation.TravelPurpose.Business
                    }
                }
            }

            // Finish rental
            endRentalButton.setOnClickListener {
                if (canEndRental) {
                    endRental()
                } else {
                    // For a business trip with an empty note, the pink border and the shake appear
                    // in addition to the toast. Ratings and steps are reported first if they also
                    // fail.
                    if (reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business && noteEditText.text.isEmpty()) {
                        noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)
                        tripDescriptionContainer.shake()
                    }
                    showMandatoryFieldsError()
                }
            }

            // Select parking
            locationView.setOnClickListener {
                val intent = Intent(requireContext(), ACSelectParkingLocationActivity::class.java).apply {
                    // The car is sent under the key "extraReservation". The chosen location comes
                    // back through onActivityResult with code 21.
                    putExtra("extraReservation", reservation.car as Serializable?)
                }
                startActivityForResult(intent, 21)
            }
        }
    }

    private fun updateDescriptionNotNecessary() {
        binding.run {
            noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
            noteEditText.removeTextChangedListener(notesTextListener)
        }
    }

    private fun updateDescriptionNecessary() {
        binding.noteEditText.addTextChangedListener(notesTextListener)
    }

    private fun updateDescriptionBorderIfNecessary(text: CharSequence?) {
        // For example, deleting the last character of a business note turns the border pink again.
        if (text.isNullOrEmpty()) binding.noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)
        else binding.noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
    }

    // Client
    private fun endRental() {
        showLoadingDialog()
        // This copies the reference, not the object, so the ratings and note written below land on
        // the fragment's reservation too.
        val reservation = this.reservation
        // Ratings are written only when the reservation has a car.
        reservation.car?.outdoorCleanliness = binding.outdoorRatingView.currentRating.toDouble()
        reservation.car?.indoorCleanliness = binding.indoorRatingView.currentRating.toDouble()

        // Newlines become spaces and double quotes are removed. For example, Left "early" followed
        // by a newline and ok becomes Left early ok.
        val noteText = binding.noteEditText.text.toString().replace("\n", " ").replace("\"", "")
        reservation.note = noteText

        val lastBleData = bleConnection?.requireManager()?.bleData?.value
        reservationClient.endRental(reservation, lastBleData, object : ReservationResponseHandler {
            override fun onReservationReceived(completedReservation: ACReservation?) {
                if (!this@ACEndRentalFragment.isAdded) return
                // Throws if the server reports success with a null reservation. The endRental
                // loading dialog stays stored in alertDialog.
                this@ACEndRentalFragment.reservation = completedReservation!!
                ACRateReviewManager.increaseRentCount()
                // Non-Braintree payment methods skip verification and go straight to the finished
                // screen.
                if (this@ACEndRentalFragment.reservation.paymentMethod?.isBraintree == true) verifyPaymentMethod()
                else showRentFinishedActivity()
            }

            override fun onFailure(error: ACError) {
                if (!this@ACEndRentalFragment.isAdded) return
                showEndRentalError(error)
            }
        })
    }

    private fun showEndRentalError(error: ACError) {
        // For HTTP 409, the server's errorCode selects a specific message. Any other 409 shows the
        // server text, which throws if null. All other codes go to the helper's error overload.
        val errorDialog = when (error.code) {
            409 -> when (error.errorCode) {
                6024 -> ACDialogHelper.showErrorDialog(requireContext(), getString(R.string.end_rental_error_))
                6026 -> ACDialogHelper.showErrorDialog(requireContext(), getString(R.string.end_rental_error_vehicle_unlocked))
                6028 -> ACDialogHelper.showErrorDialog(requireContext(), getString(R.string.end_rental_error_engine_on))
                else -> ACDialogHelper.showErrorDialog(requireContext(), error.message!!)
            }
            else -> ACDialogHelper.showErrorDialog(requireContext(), error)
        }
        // Storing the dialog dismisses the loading dialog through the setter.
        alertDialog = errorDialog
    }

    // Payment verification
    private fun verifyPaymentMethod() {
        // Skips verification when there is no method id, or when the total charge is null, 0.0 or
        // negative. For example, a totalCharge of 0.0 opens the finished screen directly.
        if (reservation.paymentMethod?.id == null || (reservation.pricing?.totalCharge ?: 0.0) <= 0.0) {
            showRentFinishedActivity()
            return
        }

        // The not-null assertions hold because of the check above.
        val paymentMethodId = reservation.paymentMethod!!.id
        val totalCharge = reservation.pricing!!.totalCharge
        paymentVerificator.verify(paymentMethodId, totalCharge)
    }

    /**
     * Pressing the error dialog's button after a failed payment confirmation still proceeds to the
     * finished screen.
     */
    private val paymentErrorHandler = object : ACDialog.OnDialogButtonPressed {
        override fun onClick(dialog: ACDialog) {
            showRentFinishedActivity()
        }
    }

    private fun confirmRentalPayment(nonce: String) {
        // Verification can finish after the fragment is detached, so nothing happens in that case.
        if (!isAdded) return

        // Replaces, and thereby dismisses, whatever dialog is stored, usually the endRental
        // loading dialog.
        alertDialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_confirming_payment))
        // Sends the nonce from verification together with the reservation and payment method ids.
        // Both ids are asserted not null.
        reservationClient.confirmPayment(reservation.id!!, reservation.paymentMethod!!.id, nonce, object : EmptyResponseHandler {
            override fun onSuccess() {
                if (!this@ACEndRentalFragment.isAdded) return
                showRentFinishedActivity()
            }

            override fun onFailure(error: ACError) {
                if (!this@ACEndRentalFragment.isAdded) return
                alertDialog = ACDialogHelper.showErrorDialog(requireContext(), error, paymentErrorHandler)
            }
        })
    }

    // PaymentVerificationListener
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        // A canceled verification shows the verificator's info dialog and does not move on to the
        // finished screen.
        alertDialog = paymentVerificator.showInfoDialog()
    }

    override fun onVerificationSucceess(nonce: String?) {
        // Throws if verification succeeds without a nonce.
        confirmRentalPayment(nonce!!)
    }

    override fun onVerificationError(error: ACError) {
        // A verification error does not block the flow: the finished screen opens without
        // confirmPayment being called.
        showRentFinishedActivity()
    }

    // Companion
    companion object {
        private const val ARG_RESERVATION = "argReservation"

        /**
         * The only route that fills ARG_RESERVATION, which onCreate requires.
         */
        fun getInstance(reservation: ACReservation): ACEndRentalFragment =
            ACEndRentalFragment().apply { arguments = Bundle().apply { putSerializable(ARG_RESERVATION, reservation) } }
    }
}
