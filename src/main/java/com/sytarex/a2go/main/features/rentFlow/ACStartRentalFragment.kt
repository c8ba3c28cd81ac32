/*
 * Shows the start-rental assessment screen, where the user rates the car's outdoor cleanliness
 * before the rental starts. Confirming without a rating shakes the rating view. With a rating, the
 * value is written into the activity's reservation and sent through
 * ACReservationClient.startRental while a loading dialog shows. On success the returned
 * reservation is passed back to the caller as the activity result and the activity finishes; on
 * failure an error dialog replaces the loading one.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentStartRentalBinding
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking

class ACStartRentalFragment : Fragment() {

    private lateinit var binding: FragmentStartRentalBinding
    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }
    private val reservation: ACReservation by lazy {
        (activity as ACStartRentalActivity).reservation
    }

    /**
     * Assigning a new dialog dismisses the previous one, so the loading dialog closes when the
     * error dialog replaces it.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStartRentalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    /**
     * Set on every resume rather than once, so the title is restored whenever this fragment
     * becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        (activity as ACStartRentalActivity).toolbar.title = getString(R.string.start_rental_assessment)
    }

    private fun setOnClickListeners() {
        binding.confirmRentalButton.setOnClickListener { confirmRentalButtonClicked() }
        binding.reportButton.setOnClickListener { showDamageReport() }
    }

    private fun confirmRentalButtonClicked() {
        if (binding.outdoorRatingView.isRated) {
            // This writes into the same reservation instance the activity holds, since the
            // property is read from the activity.
            reservation.car!!.outdoorCleanliness = binding.outdoorRatingView.currentRating.toDouble()
            startRentalProcess()
        } else {
            shakeTheRating()
        }
    }

    private fun showDamageReport() {
        (activity as ACStartRentalActivity).showNewDamageReportFragment()
        ACTracking.trackButtonClickEvent(ACTrackedButton.ReportDamage)
    }

    private fun startRentalProcess() {
        showLoadingDialog()

        // Throws if the reservation has no id.
        val reservationId = reservation.id!!
        reservationClient.startRental(
            reservationId,
            binding.outdoorRatingView.currentRating,
            object : ReservationResponseHandler {
                override fun onReservationReceived(reservation: ACReservation?) {
                    // The response can arrive after the fragment is detached; requireContext and
                    // the activity calls below would then fail or act on a screen that is gone.
                    if (!isAdded) return

                    ACActiveReservationNotification.cancelNotification(requireContext())

                    val intent = Intent()
                    // The caller reads the result under this key; the reservation from the server
                    // may be null.
                    intent.putExtra("reservationExtra", reservation)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }

                override fun onFailure(error: ACError) {
                    if (!isAdded) return
                    showFailureDialog(error.message)
                }
            }
        )
    }

    private fun shakeTheRating() {
        binding.outdoorRatingView.shake()
    }

    private fun showLoadingDialog() {
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.start_rental_reserving_car))
    }

    private fun showFailureDialog(contentText: String?) {
        dialog = ACDialogHelper.showErrorDialog(requireContext(), contentText!!, null)
    }
}
