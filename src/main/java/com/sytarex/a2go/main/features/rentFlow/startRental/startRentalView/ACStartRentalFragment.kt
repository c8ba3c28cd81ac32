/*
 * Shows the start-rental assessment screen, where the user rates the outdoor condition and
 * confirms the rental or opens a damage report instead. Confirming with a rating shows a loading
 * dialog and asks ACStartRentalViewModel to start the rental. The view model's events then either
 * finish the host activity with RESULT_OK and the started reservation, or replace the loading
 * dialog with an error dialog. The reservation reaches the view model through the arguments bundle
 * that newInstance builds.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentStartRentalBinding
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ACStartRentalFragment : Hilt_ACStartRentalFragment() {

    private lateinit var binding: FragmentStartRentalBinding

    private val viewModel: ACStartRentalViewModel by viewModels()

    private var dialog: ACDialog? = null
        /**
         * Dismisses whatever dialog is showing before storing the new one, so at most one dialog
         * is open and the error dialog closes the loading dialog.
         */
        private set(value) {
            field?.dismiss()
            field = value
        }

    companion object {

        /**
         * Key shared with ACStartRentalViewModel, which reads the reservation from its
         * SavedStateHandle under this same name.
         */
        const val EXTRA_RESERVATION = "extraReservation"

        fun newInstance(reservation: ACReservation): ACStartRentalFragment =
            ACStartRentalFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_RESERVATION, reservation)
                }
            }
    }


    // ============================================================================================
    // region Fragment Lifecycle
    // ============================================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentStartRentalBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()

        // Observed with viewLifecycleOwner, so the observer goes away with the view rather than
        // with the fragment.
        viewModel.uiEvent.observe(viewLifecycleOwner) { uiEvent ->
            when (uiEvent) {
                is UiEvent.RentStarted -> {
                    finishWithSuccessfulRentStart(uiEvent.reservation)
                }
                is UiEvent.Failure -> {
                    showFailureDialog(uiEvent.error.message)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Closes any dialog still open when the fragment is destroyed, such as a loading dialog
        // whose request has not answered yet.
        dialog?.dismiss()
    }

    override fun onResume() {
        // The title is set again on each resume, and the cast requires the host activity to be
        // ACMainStartRentalActivity.
        super.onResume()

        // set toolbar title
        (activity as ACMainStartRentalActivity).toolbar.title =
            getString(R.string.start_rental_assessment)
    }

    // endregion


    // ============================================================================================
    // region Click Actions
    // ============================================================================================

    private fun setOnClickListeners() {
        binding.confirmRentalButton.setOnClickListener { confirmRentalButtonClicked() }
        binding.reportButton.setOnClickListener { showDamageReport() }
    }

    private fun confirmRentalButtonClicked() {
        // A rating is required; without one the rating view shakes and no request is sent.
        if (binding.outdoorRatingView.isRated()) {
            // The loading dialog stays up until an event replaces it through the dialog setter or
            // the activity finishes.
            showLoadingDialog()
            viewModel.startRental(binding.outdoorRatingView.currentRating)
        } else {
            shakeTheRating()
        }
    }

    /**
     * Navigation is left to the host activity, and the click is then recorded for tracking.
     */
    private fun showDamageReport() {
        (activity as ACMainStartRentalActivity).showNewDamageReportFragment()

        ACTracking.trackButtonClickEvent(ACTrackedButton.ReportDamage)
    }

    // endregion

    // ============================================================================================
    // region Action methods
    // ============================================================================================

    private fun shakeTheRating() {
        binding.outdoorRatingView.shake()
    }

    private fun showLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(
            requireContext(),
            getString(R.string.start_rental_reserving_car)
        )
    }

    private fun showFailureDialog(contentText: String?) {
        // Assigning through the setter dismisses the loading dialog before the error dialog takes
        // its place.
        dialog = ACDialogHelper.showErrorDialog(requireContext(), contentText!!, null)
    }

    private fun finishWithSuccessfulRentStart(reservation: ACReservation) {
        // The started reservation is returned under "reservationExtra", a key that differs from
        // EXTRA_RESERVATION.
        activity?.setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("reservationExtra", reservation)
            }
        )
        activity?.finish()
    }

    // endregion
}
