/*
 * Runs the assessment step before a rental starts, inside ACStartRentalActivity: the user rates
 * the car's outdoor cleanliness, may open a damage report, and then confirms. Confirming without a
 * rating shakes the rating view and sends nothing. With a rating, it stores the rating on the
 * reservation's car, shows a loading dialog and calls ACReservationClient.startRental. On success
 * it stops the active reservation service and returns the reservation to the caller with RESULT_OK
 * before finishing the activity; on failure it shows an error dialog. setDialog keeps only one
 * dialog open at a time, and onDestroy dismisses it.
 */
package com.sytarex.a2go.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.shake
import com.sytarex.a2go.helpers.ACActiveReservationService
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACInteractiveOnboardingState
import com.sytarex.a2go.helpers.ACRemoteConfig
import com.sytarex.a2go.helpers.ACServiceAction
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACReservationClient
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.views.activities.ACStartRentalActivity
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.showCase.FancyShowCaseView
import kotlinx.android.synthetic.main.fragment_start_rental.*
import java.io.Serializable

class ACStartRentalFragment : Fragment() {

    /**
     * Lazy, so the cast to ACStartRentalActivity happens on first use at confirm time; any other
     * host activity throws ClassCastException there.
     */
    private val reservation: ACReservation by lazy { (activity as ACStartRentalActivity).reservation }

    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }

    /**
     * Holds the single dialog on screen; replacing it through setDialog dismisses the previous
     * one.
     */
    private var dialog: ACDialog? = null

    private fun setDialog(value: ACDialog?) {
        dialog?.dismiss()
        dialog = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_start_rental, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        showReportDamageOnboarding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading or error dialog still open so it does not stay after the fragment
        // is gone.
        dialog?.dismiss()
    }

    /**
     * Shows the report damage showcase once, after layout is ready,
     * when it is enabled in the remote config.
     */
    private fun showReportDamageOnboarding() {
        if (!ACRemoteConfig.showDamageReportShowcase) return
        if (ACInteractiveOnboardingState.reportDamageOnboardingShown) return
        // The flag is set before the post runs, so the showcase counts as shown even if the posted
        // block never runs.
        ACInteractiveOnboardingState.reportDamageOnboardingShown = true
        // focusRectAt needs the button's bounds, and those exist only after layout, so the builder
        // runs in the posted block.
        reportButton.post {
            FancyShowCaseView.Builder(activity as Activity)
                .focusRectAt(reportButton)
                .roundRectRadius(24)
                .title(getString(R.string.start_rental_quick_start))
                .fitSystemWindows(true)
                .enableAutoTextPosition()
                .build()
                .show()
        }
    }

    override fun onResume() {
        // Set on every resume, not once, so the title comes back each time this fragment returns
        // to the foreground.
        super.onResume()
        (activity as ACStartRentalActivity).toolbar.title = getString(R.string.start_rental_assessment)
    }

    private fun setOnClickListeners() {
        confirmRentalButton.setOnClickListener { confirmRentalButtonClicked() }
        reportButton.setOnClickListener { showDamageReport() }
    }

    private fun confirmRentalButtonClicked() {
        // A rating is required; without one the user gets a shake and no request is sent.
        if (outdoorRatingView.isRated) {
            // The rating is stored on the car as a Double, while startRental sends currentRating
            // unchanged.
            reservation.car!!.outdoorCleanliness = outdoorRatingView!!.currentRating.toDouble()
            startRentalProcess()
        } else {
            shakeTheRating()
        }
    }

    private fun showDamageReport() {
        (activity as ACStartRentalActivity).showNewDamageReportFragment()
        ACTracking.trackButtonClickEvent(ACTrackedButton.ReportDamage)
    }

    /**
     * Starts the rental, sending the outdoor rating
     */
    private fun startRentalProcess() {
        showLoadingDialog()
        reservationClient.startRental(reservation.id!!, outdoorRatingView!!.currentRating, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // The callback can come after the fragment has left, when requireActivity would
                // throw.
                if (!isAdded) return

                //Stop the active reservation service once the rental has started
                val intent = ACActiveReservationService.getIntent(requireActivity(), ACServiceAction.STOP_SERVICE)
                requireActivity().startService(intent)

                val returnIntent = Intent()
                // The caller reads the result under "reservationExtra"; the value is the
                // reservation the callback received, which may be null.
                returnIntent.putExtra("reservationExtra", reservation as Serializable?)
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) return
                // The error dialog goes through setDialog, which dismisses the loading dialog.
                showFailureDialog(error.message)
            }
        })
    }

    private fun shakeTheRating() {
        outdoorRatingView.shake()
    }

    private fun showLoadingDialog() {
        // Any dialog already showing is dismissed before the loading dialog takes its place.
        setDialog(ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.start_rental_reserving_car)))
    }

    private fun showFailureDialog(contentText: String?) {
        setDialog(ACDialogHelper.showErrorDialog(requireContext(), contentText!!, null))
    }
}
