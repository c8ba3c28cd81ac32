/*
 * Shows an active car reservation: a countdown ring, car details, and buttons to cancel, extend,
 * start the rental, see the car on a map or open the price calculator. The fragment observes three
 * LiveData streams from its view model. The reservation stream fills in the car details and starts
 * or pauses the timer, timeLeft drives the ring and the expired state, and dialogEvent opens
 * loading and error dialogs. Changes that matter to the host are reported through
 * reservationStateListener. Every dialog goes through setDialog, which dismisses the one shown
 * before it.
 */
package com.sytarex.a2go.main.features.rentFlow.activeReservation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentActiveReservationBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.views.ACPriceInfoView
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.PickupDropOffSection
import com.sytarex.a2go.main.features.priceCalculator.ACPriceCalculatorActivity
import com.sytarex.a2go.main.features.rentFlow.ACCarLocationBottomSheetFragment
import com.sytarex.a2go.main.features.rentFlow.ReservationStateListener
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import java.util.concurrent.TimeUnit

class ACActiveReservationFragment : Fragment() {

    private var _binding: FragmentActiveReservationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var dialog: ACDialog? = null
    /**
     * Set by the host; while it is null, every callback to it is silently skipped through the safe
     * calls.
     */
    var reservationStateListener: ReservationStateListener? = null

    private val viewModel: ACActiveReservationViewModel by viewModels()

    companion object {
        const val EXTRA_RESERVATION = "reservationExtra"
        // Request code passed when launching the start-rental activity from
        // openStartRentalActivity.
        const val REQUEST_RESERVATION = 1

        // The reservation is stored as a Serializable argument under EXTRA_RESERVATION, so it
        // survives fragment recreation.
        fun getInstance(reservation: ACReservation) = ACActiveReservationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_RESERVATION, reservation)
            }
        }
    }

    /**
     * Dismisses the current dialog before replacing it; passing null just closes whatever is open.
     */
    private fun setDialog(value: ACDialog?) {
        dialog?.dismiss()
        dialog = value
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
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled only when the fragment itself is destroyed; ticks that arrive
        // while the view is gone never reach the binding, because the observers are tied to
        // viewLifecycleOwner.
        viewModel.cancelCountDownTimer()
        setDialog(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returned intent that carries a reservation under EXTRA_RESERVATION is forwarded to
        // the listener, whatever the request or result code; a missing extra or one of another
        // type is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        (data?.extras?.getSerializable(EXTRA_RESERVATION) as? ACReservation)
            ?.let { reservationStateListener?.onReservationUpdated(it) }
    }

    private fun initData() {
        viewModel.reservation.observe(viewLifecycleOwner) {
            handleReservationUpdated(it)
        }

        viewModel.timeLeft.observe(viewLifecycleOwner) {
            when {
                // A non-positive value fills the ring to max, swaps in the expired layout and
                // notifies the listener, and this repeats for each such value observed.
                it <= 0 -> {
                    binding.circleProgressBar.progress = binding.circleProgressBar.max.toFloat()
                    showReservationTimedOutState()
                    reservationStateListener?.onReservationTimeOut()
                }
                else -> {
                    updateProgress(it)
                    // Re-shows the content on every positive tick, which undoes an earlier
                    // timed-out state.
                    binding.activeReservationContent.isVisible = true
                }
            }
        }

        // A null event or null type does nothing; each dialog that is shown is acknowledged
        // through viewModel.dialogShown.
        viewModel.dialogEvent.observe(viewLifecycleOwner) { event ->
            when (event?.type) {
                ACActiveReservationViewModel.DialogType.LOADING -> showLoadingDialog(event.message)
                ACActiveReservationViewModel.DialogType.ERROR -> showErrorDialog(event.message)
                null -> {}
            }
        }
    }

    private fun initUi() {
        binding.priceInfoView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(), R.color.activity_background_light
            )
        )
        binding.locationButtonSmall.setOnClickListener { openCarLocation() }
        binding.priceInfoView.setOnClickListener { openCalculator() }
        binding.cancelButton.setOnClickListener { showCancelDialog() }
        binding.extendButton.setOnClickListener { showExtendDialog() }
        binding.startRentalButton.setOnClickListener { openStartRentalActivity() }
        binding.backToLocationsButton.setOnClickListener { navigateBackToLocations() }
    }

    private fun showReservationTimedOutState() {
        binding.activeReservationContent.isVisible = false
        binding.timedOutStateLayout.isVisible = true
        binding.timedOutTitleTextView.text = getString(R.string.active_reservation_expired_title)
        binding.timedOutMessageTextView.text =
            getString(R.string.active_reservation_expired_message)
    }

    private fun navigateBackToLocations() {
        reservationStateListener?.navigateBackToLocations()
    }

    private fun handleReservationUpdated(reservation: ACReservation?) {
        // A null reservation closes the screen through a back press.
        if (reservation == null) {
            closeFragment()
            return
        }
        // The ring max and the remaining time share one unit, since updateProgress subtracts
        // milliseconds from max.
        binding.circleProgressBar.max = reservation.initialReservationDuration.toInt()
        reservation.car?.let {
            ACGlideHelper.loadImage(
                it.carModel.mainImageResource.href,
                binding.carImageView
            )
            binding.carNameTextView.text = it.carModel.name
            binding.licensePlateTextView.text = it.plateNumber
            it.pricing?.let { pricing -> binding.priceInfoView.setDataSource(pricing) }
        }
        // When on hold, the timer stops and the text and ring freeze at the remaining time;
        // otherwise the timer restarts from remainingMilliseconds on every update.
        if (reservation.isOnHold()) {
            viewModel.cancelCountDownTimer()
            updateProgress(reservation.remainingMilliseconds)
        } else {
            viewModel.startCountDownTimer(reservation.remainingMilliseconds)
        }
        // Keyless reservations hide extend, pricing and the countdown, and render the Compose
        // pickup/drop-off section instead; all four location and date fields must be non-null
        // here, or the !! operators throw.
        if (reservation.serviceType == ACReservation.ServiceType.Keyless) {
            binding.extendButton.isVisible = false
            binding.priceInfoView.isVisible = false
            binding.priceViewBottomDivider.isVisible = false
            binding.reservationValidTextView.isVisible = false
            binding.progressLayout.isVisible = false
            binding.keylessReservationInfoView.setContent {
                PickupDropOffSection(
                    pickUpLocation = reservation.pickUpLocation!!,
                    pickUpDateTime = reservation.checkOutDate!!.toLocalDateTime(),
                    dropOffLocation = reservation.dropOffLocation!!,
                    dropOffDateTime = reservation.checkInDate!!.toLocalDateTime()
                )
            }
        }
    }

    private fun updateProgress(millisUntilFinished: Long) {
        // Splits the time into whole minutes and leftover seconds, e.g. 125000 ms gives 2 minutes
        // and 125 - 120 = 5 seconds.
        binding.timeLeftTextView.text = getString(
            R.string.general_time_min_sec,
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            millisUntilFinished
                        )
                    )
        )

        // The ring fills as time runs out, e.g. max 900000 with 300000 left gives progress 600000,
        // two thirds full.
        binding.circleProgressBar.progress =
            (binding.circleProgressBar.max - millisUntilFinished).toFloat()
    }

    private fun openCarLocation() {
        // Requires a loaded reservation with a car; if either is missing, the !! throws.
        val car = viewModel.reservation.value!!.car!!
        ACCarLocationBottomSheetFragment.getInstance(car.geoLocation.latLng)
            .show(childFragmentManager, null)
    }

    private fun openCalculator() {
        // The current reservation value is passed as is, including when it is null.
        startActivity(
            ACPriceCalculatorActivity.getIntent(
                requireActivity(), viewModel.reservation.value
            )
        )
        ACTracking.trackButtonClickEvent(
            ACTrackedButton.PriceCalculator, ACTrackedView.ActiveReservation
        )
    }

    private fun showCancelDialog() {
        // The cancellation text comes from the view model, so it can depend on the reservation's
        // state.
        val reason = viewModel.getCancellationMessage()
        val title = getString(R.string.active_reservation_cancel)

        setDialog(
            ACDialogHelper.showInfoDialog(
                requireActivity(),
                title,
                reason,
                R.string.general_confirm,
                R.string.general_close,
                {
                    // On success the listener is told, and whatever dialog the field holds at that
                    // moment is dismissed.
                    viewModel.cancelReservation(requireActivity(), onSuccess = {
                        reservationStateListener?.onReservationCancelled()
                        dialog?.dismiss()
                    })
                })
        )
    }

    private fun showExtendDialog() {
        val title = requireContext().getString(R.string.active_reservation_prolong_reservation)
        setDialog(
            ACDialogHelper.showInfoDialog(
                requireActivity(),
                title,
                viewModel.getExtendContentText(requireContext()),
                R.string.active_reservation_prolong,
                R.string.general_cancel,
                {
                    // A non-null extended reservation triggers a notification based on its new
                    // expiresInMillis; the dialog is dismissed either way.
                    viewModel.extendReservation(requireActivity(), onSuccess = { reservation ->
                        reservation?.apply {
                            ACActiveReservationNotification.showNotification(
                                requireContext(),
                                this.expiresInMillis
                            )
                        }
                        dialog?.dismiss()
                    })
                })
        )
    }

    private fun openStartRentalActivity() {
        // The result comes back in onActivityResult, which forwards any updated reservation to the
        // listener.
        startActivityForResult(
            ACMainStartRentalActivity.createIntent(requireActivity(), viewModel.reservation.value!!),
            REQUEST_RESERVATION
        )
    }

    private fun closeFragment() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    private fun showLoadingDialog(text: String) {
        setDialog(ACDialogHelper.showLoadingDialog(requireActivity(), text))
        // Called after the dialog is shown, so the view model learns that the event was consumed.
        viewModel.dialogShown()
    }

    private fun showErrorDialog(text: String) {
        setDialog(ACDialogHelper.showErrorDialog(requireContext(), text))
        viewModel.dialogShown()
    }
}
