/*
 * Shows a live car reservation with a circular countdown, car details, and buttons to locate,
 * price, cancel, extend or start the rental. onCreate hands the argument bundle to
 * ACActiveReservationViewModel. Once the view exists, three LiveData streams are observed.
 * Reservation updates refill the views and start or freeze the timer, timeLeft ticks move the
 * progress bar and text, and dialogEvent shows loading or error dialogs. Outcomes that end or
 * change the reservation go to reservationStateListener, and only one dialog is held at a time.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentActiveReservationBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.priceCalculator.ACPriceCalculatorActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import java.util.concurrent.TimeUnit

class ACActiveReservationFragment : Fragment() {

    private var _binding: FragmentActiveReservationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding: FragmentActiveReservationBinding
        get() = _binding!!

    private val viewModel by viewModels<ACActiveReservationViewModel>()

    /**
     * Set by the host; while it is null, end and update signals are dropped without notice.
     */
    var reservationStateListener: ReservationStateListener? = null

    private var dialog: ACDialog? = null
        set(value) {
            // Dismisses the previous dialog before replacing it, so assigning null, as onDestroy
            // does, just closes the current one.
            field?.dismiss()
            field = value
        }

    companion object {
        const val EXTRA_RESERVATION = "reservationExtra"
        /**
         * onActivityResult never checks this code, so any result carrying a reservation extra is
         * forwarded.
         */
        const val REQUEST_RESERVATION = 0x01

        fun getInstance(reservation: ACReservation): ACActiveReservationFragment {
            val fragment = ACActiveReservationFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_RESERVATION, reservation)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without the bundle that getInstance creates.
        viewModel.passArguments(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActiveReservationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the observers use viewLifecycleOwner, so they stop at the
        // same point.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.cancelCountDownTimer()
        dialog = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val reservation =
            data?.extras?.getSerializable(EXTRA_RESERVATION) as? ACReservation
        if (reservation != null)
            reservationStateListener?.onReservationUpdated(reservation)
    }

    private fun initData() {
        viewModel.reservation.observe(viewLifecycleOwner) {
            handleReservationUpdated(it)
        }
        viewModel.timeLeft.observe(viewLifecycleOwner) {
            // Zero or negative time fills the bar and reports the end instead of showing a
            // negative countdown.
            if (it <= 0) {
                binding.circleProgressBar.progress = binding.circleProgressBar.max.toFloat()
                reservationStateListener?.onReservationEnded()
            } else
                updateProgress(it)
        }
        viewModel.dialogEvent.observe(viewLifecycleOwner) {
            // Null events are ignored; each shown dialog is acknowledged through
            // viewModel.dialogShown().
            it?.let {
                when (it.type) {
                    ACActiveReservationViewModel.DialogType.LOADING -> showLoadingDialog(it.message)
                    ACActiveReservationViewModel.DialogType.ERROR -> showErrorDialog(it.message)
                    else -> {}
                }
            }
        }
    }

    private fun initUi() {
        binding.priceInfoView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.activity_background_light
            )
        )

        binding.locationButtonSmall.setOnClickListener { openCarLocation() }
        binding.priceInfoView.setOnClickListener { openCalculator() }
        binding.cancelButton.setOnClickListener { showCancelDialog() }

        binding.extendButton.setOnClickListener { showExtendDialog() }
        binding.startRentalButton.setOnClickListener { openStartRentalActivity() }
    }

    private fun handleReservationUpdated(reservation: ACReservation?) {
        // A null reservation closes the screen through the activity's back handling.
        if (reservation == null) {
            closeFragment()
        } else {
            // The max must share the unit of remainingMilliseconds, because updateProgress
            // subtracts one from the other.
            binding.circleProgressBar.max = reservation.initialReservationDuration.toInt()
            // Assumes both car and pricing are present; the !! throws otherwise.
            val car = reservation.car!!
            ACGlideHelper.loadImage(car.carModel.mainImageResource.href, binding.carImageView)
            binding.carNameTextView.text = car.carModel.name
            binding.licensePlateTextView.text = car.plateNumber
            binding.priceInfoView.setDataSource(car.pricing!!)

            // While on hold, the countdown is stopped and the bar frozen at the remaining time;
            // otherwise the view model counts down from it.
            if (reservation.isOnHold) {
                viewModel.cancelCountDownTimer()
                updateProgress(reservation.remainingMilliseconds)
            } else {
                viewModel.startCountDownTimer(reservation.remainingMilliseconds)
            }
        }
    }

    private fun updateProgress(millisUntilFinished: Long) {
        // For 125000 ms, minutes is 2 and seconds is 125 - 120 = 5, formatted through
        // general_time_min_sec.
        binding.timeLeftTextView.text = getString(
            R.string.general_time_min_sec,
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
        // Shows elapsed time: with a max of 900000 and 300000 left, progress is 600000, so the bar
        // fills as time runs out.
        binding.circleProgressBar.progress =
            (binding.circleProgressBar.max - millisUntilFinished).toFloat()
    }

    /**
     * Open bottom sheet dialog to display car location.
     */
    private fun openCarLocation() {
        // Throws if tapped before the view model holds a reservation with a car.
        val car = viewModel.reservation.value!!.car!!
        val carLocationBottomSheet =
            ACCarLocationBottomSheetFragment.getInstance(car.geoLocation.latLng)

        carLocationBottomSheet.show(childFragmentManager, null)
    }

    private fun openCalculator() {
        // Passes the current reservation, which may still be null.
        startActivity(
            ACPriceCalculatorActivity.getIntent(
                requireActivity(),
                viewModel.reservation.value
            )
        )
        ACTracking.trackButtonClickEvent(ACTrackedButton.PriceCalculator, ACTrackedView.ActiveReservation)
    }

    /**
     * Open alert dialog to confirm cancel of reservation.
     */
    private fun showCancelDialog() {
        dialog = ACDialogHelper.showInfoDialog(
            requireActivity(),
            getString(R.string.active_reservation_cancel),
            getString(R.string.active_reservation_cancel_question),
            R.string.general_yes,
            R.string.general_no,
            { currentDialog ->
                viewModel.cancelReservation(requireActivity()) {
                    // Runs in the view model's completion callback; it dismisses whatever dialog
                    // the field holds by then, which may differ from the confirmation dialog.
                    reservationStateListener?.onReservationEnded()
                    dialog?.dismiss()
                }
            }
        )
    }

    /**
     * Open alert dialog to confirm extension of reservation.
     */
    private fun showExtendDialog() {
        dialog = ACDialogHelper.showInfoDialog(
            requireActivity(),
            requireContext().getString(R.string.active_reservation_prolong_reservation),
            viewModel.getExtendContentText(requireContext()),
            R.string.active_reservation_prolong, R.string.general_cancel,
            { currentDialog ->
                viewModel.extendReservation(requireActivity()) {
                    // A null result skips the notification and only dismisses the dialog;
                    // otherwise a notification is shown for the new expiry.
                    if (it != null) {
                            ACActiveReservationNotification.showNotification(
                                requireContext(),
                                it.expiresInMillis
                            )
                    }
                    dialog?.dismiss()
                }

            }
        )
    }

    private fun openStartRentalActivity() {
        // The returned reservation arrives in onActivityResult and is passed on to the listener.
        startActivityForResult(
            ACStartRentalActivity.createIntent(requireActivity(), viewModel.reservation.value!!),
            REQUEST_RESERVATION
        )
    }

    private fun closeFragment() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    private fun showLoadingDialog(message: String) {
        dialog = ACDialogHelper.showLoadingDialog(requireActivity(), message)
        // Acknowledging right after showing keeps the same event from being handled twice by the
        // observer.
        viewModel.dialogShown()
    }


    private fun showErrorDialog(message: String) {
        dialog = ACDialogHelper.showErrorDialog(
            requireContext(),
            message
        )
        viewModel.dialogShown()
    }
}
