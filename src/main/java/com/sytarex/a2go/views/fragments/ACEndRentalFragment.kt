/*
 * Walks the user through ending a car-sharing rental, then submits it and, if needed, confirms
 * payment. The reservation comes in through the fragment arguments and the screen edits it in
 * place: cleanliness ratings, checklist steps, travel purpose and note, and drop-off location.
 * When every mandatory field is filled, it goes to `ACReservationClient.endRental`. The server's
 * reservation replaces the local one. If the payment method is Braintree, `ACPaymentVerificator`
 * runs, calls back through `PaymentVerificationListener`, and `confirmRentalPayment` follows;
 * every path ends in `showRentFinishedActivity`. All dialogs go through `alertDialog`, whose
 * setter dismisses the previous dialog.
 */
package com.sytarex.a2go.views.fragments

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
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.shake
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.ACRateReviewManager
import com.sytarex.a2go.models.ACCarCheckSteps
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACLocationClient
import com.sytarex.a2go.network.carSharing.clients.ACReservationClient
import com.sytarex.a2go.network.interfaces.CarCheckStepsResponseHandler
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.payment.ACPaymentVerificator
import com.sytarex.a2go.payment.PaymentVerificationListener
import com.sytarex.a2go.views.activities.ACRentFinishedActivity
import com.sytarex.a2go.views.carSharing.locations.ACSelectParkingLocationActivity
import com.sytarex.a2go.views.customViews.ACCheckView
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity

import kotlinx.android.synthetic.main.activity_end_rental.view.*

class ACEndRentalFragment : Fragment(), PaymentVerificationListener {

    companion object {
        private const val ARG_RESERVATION = "argReservation"

        /**
         * Create the fragment through this method: `onCreate` reads the serialized reservation
         * from the arguments and casts it without a null check.
         */
        fun getInstance(reservation: ACReservation): ACEndRentalFragment {
            val fragment = ACEndRentalFragment()

            val args = Bundle()
            args.putSerializable(ARG_RESERVATION, reservation)
            fragment.arguments = args

            return fragment
        }
    }

    // Is true only for a business payment method; a missing payment method gives false. It is used
    // only to preselect the business-trip button.
    private val travelPurposeRequired by lazy {
        reservation.paymentMethod?.isBusiness ?: false
    }

    private val locationClient: ACLocationClient by lazy { ACLocationClient() }
    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }

    // Assign this before the view is created to supply the car's location and BLE data; when it is
    // null, both are passed on as null.
    var bleConnection : BleConnection? = null
    lateinit var reservation: ACReservation

    // Each assignment dismisses the dialog already shown, so at most one dialog tracked here stays
    // visible; assigning null just dismisses.
    private var alertDialog: Dialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    // Is null when the host is another activity type, and then `setDefaultFragment` is skipped;
    // `lazy` caches the first result.
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy {
        activity as? ACCarSharingDrawerActivity
    }

    private val isTravelTypeBusiness: Boolean
        get() = (reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business)

    // Mirrors the checks in `showMandatoryFieldsError`: both ratings set, all steps checked, and a
    // non-empty note on business trips. `view!!` throws once the view is gone.
    private val canEndRental: Boolean
        get() = with(view!!) {
            if (!indoorRatingView.isRated || !outdoorRatingView.isRated || !areAllStepsChecked) {
                return@with false
            }

            if (isTravelTypeBusiness && noteEditText.text.isEmpty()) {
                return@with false
            }

            return@with true
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reservation = requireArguments().getSerializable(ARG_RESERVATION) as ACReservation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_end_rental, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar is shown before the steps request starts. Listeners are set before
        // `initViews`, so checking `businessTrip` there fires the trip listener, which sets the
        // travel purpose and attaches the note watcher.
        showStepsLoadingState(true)
        loadRecommendedDropOffLocation()
        loadCarCheckSteps()
        setClickListeners()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        alertDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 21 matches the request started from `locationView`; a missing or non-`ACLocation`
        // extra is ignored.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            val dropOffLocation = data?.getSerializableExtra("extraLocation") as? ACLocation
            dropOffLocation?.let { selectDropOffLocation(it) }
        }
    }

    private fun loadRecommendedDropOffLocation() {
        // Any null link in this chain leaves the location null, and the fee request is sent
        // without it.
        val currentLocation = bleConnection?.requireManager()?.bleData?.value?.geoLocation?.latLng

        reservation.car?.let { car ->
            locationClient.loadOneWayFeesPage(car.id, null, currentLocation, 0, null, object : PagingResponseHandler<ACOneWayFee>(){
                override fun onPageReceived(page: ACPage<ACOneWayFee>?) {
                    page?.results?.firstOrNull()?.let { fee ->
                        selectDropOffLocation(fee.location)
                    }
                }

                override fun onFailure(error: ACError) {
                    // Errors are ignored here.
                }
            })
        }
    }

    private fun initViews() {
        with(view!!) {
            locationView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.activity_background_light))

            // Preselects the pick-up location so a drop-off exists before the network reply or the
            // user's choice; whichever of these runs last wins.
            reservation.pickUpLocation?.let { dropOffLocation ->
                selectDropOffLocation(dropOffLocation)
            }

            businessTrip.isChecked = travelPurposeRequired

            // Multi-line text can be typed, but `endRental` turns newlines into spaces before
            // sending.
            noteEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }
    }

    private fun showRentFinishedActivity() {
        val intent = Intent(requireContext(), ACRentFinishedActivity::class.java)
        intent.putExtra("extraReservation", reservation)
        startActivity(intent)
        // Resets the host to its default fragment once the finished screen is launched.
        carSharingActivity?.setDefaultFragment()
    }

    private fun selectDropOffLocation(dropOffLocation: ACLocation) {
        view?.locationView?.setDataSource(dropOffLocation)
        view?.locationView?.showAdditionalInfo(false)
        // `endRental` sends this field with the reservation.
        reservation.dropOffLocation = dropOffLocation
    }

    private val areAllStepsChecked: Boolean
        get() {
            // Children that are not `ACCheckView` are skipped, and zero children gives true, so
            // failed step loading never blocks ending. Example: three steps with the second
            // unchecked gives false.
            val stepsLinearLayout = view!!.stepsLinearLayout
            val childrenCount = stepsLinearLayout.childCount

            if (childrenCount > 0) {
                for (i in 0 until childrenCount) {
                    val stepView = (stepsLinearLayout.getChildAt(i) as? ACCheckView) ?: continue
                    if (!stepView.isChecked) {
                        return false
                    }
                }
            }

            return true
        }

    private fun loadCarCheckSteps() {
        // `reservation.id!!` throws if the id is null. The cached and the network results both go
        // through `populateCarCheckSteps`, which clears the layout first, so a later result
        // replaces an earlier one instead of duplicating it.
        reservationClient.getReservationCheckSteps(reservation.id!!, object : CarCheckStepsResponseHandler {
            override fun onCarCheckStepsReceived(carCheckSteps: ACCarCheckSteps?) {
                if (!isAdded) {
                    return
                }

                populateCarCheckSteps(carCheckSteps)
                showStepsLoadingState(false)
            }

            override fun fromCache(carCheckSteps: ACCarCheckSteps) {
                if (!isAdded) {
                    return
                }

                populateCarCheckSteps(carCheckSteps)
                showStepsLoadingState(false)
            }

            // Steps already shown from cache stay; the title is hidden only when nothing was
            // populated.
            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }

                showStepsLoadingState(false)
                // If no rental steps are loaded in order to display them just hide the steps title.
                with(view!!) {
                    if (stepsLinearLayout.childCount == 0) {
                        stepsTitleTextView.visibility = View.GONE
                    }
                }
            }
        })
    }

    // Null steps leave the layout empty, which `areAllStepsChecked` treats as complete.
    private fun populateCarCheckSteps(carCheckSteps: ACCarCheckSteps?) {
        view!!.stepsLinearLayout.removeAllViews()
        carCheckSteps?.steps?.forEach { step ->
            val stepView = ACCheckView(requireContext())
            stepView.setDataSource(step)
            view!!.stepsLinearLayout.addView(stepView)
        }
    }

    private fun showStepsLoadingState(show: Boolean) {
        view?.stepsProgressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showLoadingDialog() {
        alertDialog?.dismiss()
        alertDialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_finishing_rental))
    }

    // Shows one toast, for the first failing check: ratings, then steps, then the business note.
    private fun showMandatoryFieldsError() {
        // Reviews have priority over anything else.
        with(view!!) {
            if (!indoorRatingView.isRated || !outdoorRatingView.isRated) {
                Toast.makeText(requireContext(), R.string.end_rental_warning_car_not_rated, Toast.LENGTH_SHORT).show()
                return
            }

            if (!areAllStepsChecked) {
                Toast.makeText(requireContext(), R.string.end_rental_warning_steps_not_checked, Toast.LENGTH_SHORT).show()
                return
            }

            if (isTravelTypeBusiness && noteEditText.text.isEmpty()) {
                Toast.makeText(requireContext(), R.string.end_rental_warning_travel_purpose_empty, Toast.LENGTH_SHORT).show()
                return
            }
        }
    }

    private fun setClickListeners() = with(view!!) {
        // Business attaches the watcher that paints the note border pink while the note is empty.
        // Private removes the watcher and restores the normal border.
        tripToggleSwitch.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.businessTrip -> {
                    updateDescriptionNecessary()
                    reservation.travelPurposeEnum = ACReservation.TravelPurpose.Business
                }
                R.id.privateTrip -> {
                    updateDescriptionNotNecessary()
                    reservation.travelPurposeEnum = ACReservation.TravelPurpose.Private
                }
            }
        }

        endRentalButton.setOnClickListener {
            if (canEndRental) {
                endRental()
            }
            else {
                // Flags the empty note visually before the toast explains it.
                if (reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business && noteEditText.text.isEmpty()) {
                    noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)

                    tripDescriptionContainer.shake()
                }

                showMandatoryFieldsError()
            }
        }

        locationView.setOnClickListener {
            val intent = Intent(requireContext(), ACSelectParkingLocationActivity::class.java)
            intent.putExtra("extraReservation", reservation.car)
            startActivityForResult(intent, 21)
        }
    }

    private fun updateDescriptionNotNecessary() {
        view!!.noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
        view!!.noteEditText.removeTextChangedListener(notesTextListener)
    }

    private fun updateDescriptionNecessary() {
        view!!.noteEditText.addTextChangedListener(notesTextListener)
    }

    // Property initializers run at construction, so this watcher exists before `onViewCreated`
    // attaches it.
    private val notesTextListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateDescriptionBorderIfNecessary(s)
        }
    }

    private fun updateDescriptionBorderIfNecessary(str: CharSequence?) {
        if (str.isNullOrEmpty()) {
            view!!.noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border_pink)
        } else {
            view!!.noteEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edittext_border)
        }
    }

    // Copies both ratings into the car and cleans the note. Example: `Late "return"` followed by a
    // newline and `sorry` becomes `Late return sorry`.
    private fun endRental() {
        showLoadingDialog()

        reservation.car?.outdoorCleanliness = view!!.outdoorRatingView.currentRating.toDouble()
        reservation.car?.indoorCleanliness = view!!.indoorRatingView.currentRating.toDouble()
        reservation.note = view!!.noteEditText.text.toString().replace("\n", " ").replace("\"", "")
        // The current BLE data of the car is sent along with the reservation.
        val bleData = bleConnection?.requireManager()?.bleData?.value
        reservationClient.endRental(reservation, bleData, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                if(!isAdded) {
                    return
                }

                // The server's copy replaces the local reservation and throws if null. The rent
                // count rises before any payment step runs.
                this@ACEndRentalFragment.reservation = reservation!!
                ACRateReviewManager.increaseRentCount()

                // Only Braintree payments need verification; all others finish at once.
                if (this@ACEndRentalFragment.reservation.paymentMethod?.isBraintree ==  true) {
                    verifyPaymentMethod()
                }
                else {
                    showRentFinishedActivity()
                }
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }

                showEndRentalError(error)
            }
        })
    }

    private fun showEndRentalError(error: ACError) {
        val dialog: ACDialog
        // Conflict errors get specific messages by error code; an unknown code shows the server
        // message, which must not be null. Other HTTP codes use the generic error dialog.
        if (error.code == 409) {
            val message = when (error.errorCode) {
                6024 -> {
                    getString(R.string.end_rental_error_)
                }
                6026 -> {
                    getString(R.string.end_rental_error_vehicle_unlocked)
                }
                6028 -> {
                    getString(R.string.end_rental_error_engine_on)
                }
                else -> {
                    error.message!!
                }
            }

            dialog = ACDialogHelper.showErrorDialog(requireContext(), message)
        }
        else {
            dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
        }

        // The setter dismisses the loading dialog from `showLoadingDialog`.
        alertDialog = dialog
    }

    private fun verifyPaymentMethod() {
        // No payment method id, a missing pricing, or a charge of zero or less skips verification.
        // Example: `totalCharge` of 0.0 goes straight to the finished screen.
        if (reservation.paymentMethod?.id == null || (reservation.pricing?.totalCharge ?: 0.0) <= 0.0) {
            showRentFinishedActivity()
            return
        }

        val paymentMethodId = reservation.paymentMethod!!.id
        val amount = reservation.pricing!!.totalCharge

        // Throws if the host is not an `AppCompatActivity`. Results return through the three
        // listener overrides below.
        ACPaymentVerificator(activity as AppCompatActivity, true, this).verify(paymentMethodId, amount)
    }

    private fun confirmRentalPayment(nonce: String) {
        if (!isAdded) {
            return
        }

        // Replacing the dialog dismisses any dialog left from verification.
        alertDialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.end_rental_confirming_payment))

        reservationClient.confirmPayment(reservation.id!!, reservation.paymentMethod!!.id, nonce, object : EmptyResponseHandler() {
            override fun onSuccess() {
                if (!isAdded) {
                    return
                }

                showRentFinishedActivity()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }

                // On failure, pressing the error dialog's button still moves on to the finished
                // screen through `paymentErrorHandler`.
                alertDialog = ACDialogHelper.showErrorDialog(requireContext(), error, paymentErrorHandler)
            }
        })
    }

    private val paymentErrorHandler = object : ACDialog.OnDialogButtonPressed {
        override fun onClick(dialog: ACDialog) {
            showRentFinishedActivity()
        }
    }

    // The user stays on this screen with the verificator's info dialog.
    override fun onVerificationCanceled(paymentVerificator: ACPaymentVerificator) {
        alertDialog = paymentVerificator.showInfoDialog()
    }

    // Throws if verification reports success without a nonce.
    override fun onVerificationSucceess(nonce: String?) {
        confirmRentalPayment(nonce!!)
    }

    // A verification error skips payment confirmation and shows the finished screen.
    override fun onVerificationError(error: ACError) {
        showRentFinishedActivity()
    }
}
