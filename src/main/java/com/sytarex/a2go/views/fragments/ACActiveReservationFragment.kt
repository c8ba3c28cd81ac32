/*
 * Shows one active car reservation and keeps its countdown, notification service and server state
 * in step. The reservation comes from the fragment arguments, and every assignment to the
 * reservation property runs reservationUpdated. That refresh redraws the car and price views, then
 * either freezes the progress (on hold) or restarts the countdown timer. It also restarts and
 * rebinds the reservation service. Buttons open the location sheet, the price calculator and the
 * start-rental screen, or confirm a cancel or extend call on the reservation client. The dialog
 * property holds at most one dialog at a time, and onDestroy unbinds the service, dismisses the
 * dialog and stops the timer.
 */
package com.sytarex.a2go.views.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACActiveReservationService
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACServiceAction
import com.sytarex.a2go.helpers.interfaces.ReservationStateListener
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACReservationClient
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.views.activities.ACCarLocationBottomSheetFragment
import com.sytarex.a2go.views.activities.ACPriceCalculatorActivity
import com.sytarex.a2go.views.activities.ACStartRentalActivity
import com.sytarex.a2go.views.customViews.ACDialog

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_active_reservation.*
import timber.log.Timber

class ACActiveReservationFragment: Fragment() {
    companion object {
        /**
         * onActivityResult does not compare request codes, so any result whose extras carry a
         * reservation under EXTRA_RESERVATION is forwarded to the listener.
         */
        const val REQUEST_RESERVATION = 1

        /**
         * onViewCreated reads the reservation back with requireArguments and a hard cast, so the
         * fragment has to be built here, or with the same argument key, or it throws.
         */
        fun getInstance(reservation: ACReservation): ACActiveReservationFragment {
            val fragment = ACActiveReservationFragment()

            val args = Bundle()
            args.putSerializable(EXTRA_RESERVATION, reservation)
            fragment.arguments = args
            return fragment
        }

        const val EXTRA_RESERVATION = "reservationExtra"
    }

    /**
     * Told when the reservation ends (countdown finished or cancel succeeded) and when the
     * start-rental screen returns an updated reservation; while null those events are dropped.
     */
    var reservationStateListener: ReservationStateListener? = null

    /**
     * The setter also runs on null, and reservationUpdated then closes the screen, so a null
     * reservation from the extend call ends the fragment.
     */
    private var reservation: ACReservation? = null
        set(value) {
            field = value
            reservationUpdated()
        }
    private val reservationClient: ACReservationClient by lazy { ACReservationClient() }
    private var countDownTimer: CountDownTimer? = null
    private var activeReservationService: ACActiveReservationService? = null
    private var serviceConnected: Boolean = false
    private var serviceBound: Boolean = false
    /**
     * Replacing the dialog dismisses the previous one first, so an error dialog assigned after a
     * loading dialog takes its place instead of stacking on it.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_active_reservation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()

        // The assignment happens after initUi so that reservationUpdated finds the views already
        // inflated and wired.
        val reservation = requireArguments().getSerializable(EXTRA_RESERVATION) as ACReservation
        this.reservation = reservation
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding a connection that is not bound throws IllegalArgumentException, so it is only
        // done after bindService succeeded.
        if (serviceBound) {
            requireActivity().unbindService(connection)
            serviceBound = false
            serviceConnected = false
        }
        dialog?.dismiss()
        countDownTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing intent, missing extras or a value of another type gives null, and nothing is
        // forwarded.
        val reservation = data?.extras?.getSerializable(EXTRA_RESERVATION) as? ACReservation
        reservation?.run {
            reservationStateListener?.onReservationUpdated(reservation)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast only works when the service hands back its in-process LocalBinder.
            val binder = service as ACActiveReservationService.LocalBinder
            activeReservationService = binder.getService()
            serviceConnected = true
            // The callback can arrive after the fragment was removed, so the service is started
            // with the current reservation only while the fragment is still added.
            if (isAdded && reservation != null) {
                activeReservationService?.run {
                    startService(requireActivity(), this@ACActiveReservationFragment.reservation!!)
                } ?: Timber.e("Service is null")
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceConnected = false
        }
    }

    private fun initUi() {
        priceInfoView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.activity_background_light))
        locationButtonSmall.setOnClickListener { openCarLocation() }
        priceInfoView.setOnClickListener { openCalculator() }
        cancelButton.setOnClickListener { showCancelDialog() }
        extendButton.setOnClickListener { showExtendDialog() }
        startRentalButton.setOnClickListener { openStartRentalActivity() }
    }

    private fun reservationUpdated() {
        if (reservation == null) {
            closeFragment()
            return
        }
        // The progress bar's max is the initial duration, and updateProgress subtracts the
        // remaining milliseconds from it, so both must share the same unit.
        circleProgressBar?.run { max = reservation!!.initialReservationDuration.toInt() }
        carInfoView?.setDataSource(reservation!!.car!!, reservation!!.pickUpLocation!!)
        priceInfoView?.setDataSource(reservation!!.car!!.pricing!!, reservation!!.car!!.carModel.maxDailyPrice.round())

        // A reservation on hold shows a frozen remaining time; otherwise the timer is rebuilt from
        // the remaining milliseconds, which also replaces any timer from an earlier update.
        if (reservation!!.isOnHold) {
            countDownTimer?.cancel()
            updateProgress(reservation!!.remainingMilliseconds)
        } else {
            startCountDownTimer(reservation!!.remainingMilliseconds)
        }

        // Each update restarts the service, so it always runs with the newest reservation data.
        restartNotification(reservation!!)
    }

    private fun restartNotification(reservation: ACReservation) {
        val intent = ACActiveReservationService.getIntent(requireActivity(), ACServiceAction.START_SERVICE, reservation)
        // The service is started before binding so it keeps running apart from this binding;
        // serviceBound is set only when bindService reports success, which is what onDestroy
        // checks.
        requireActivity().startService(intent)
        if (requireActivity().bindService(intent, connection, Context.BIND_IMPORTANT)) serviceBound = true
    }

    private fun updateProgress(millisUntilFinished: Long) {
        timeLeftTextView?.run {
            // Minutes are whole minutes, and seconds are the remainder after them, e.g. 125400 ms
            // gives 2 minutes and 125 − 120 = 5 seconds, with the leftover 400 ms dropped.
            text = getString(
                R.string.general_time_min_sec,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            )
        }
        circleProgressBar?.run {
            // Progress is the elapsed part, e.g. max 900000 and 300000 remaining gives 600000.
            progress = (max - millisUntilFinished).toFloat()
        }
    }

    private fun openCarLocation() {
        // Throws if the reservation or its car is null.
        ACCarLocationBottomSheetFragment.getInstance(reservation!!.car!!.geoLocation.latLng)
            .show(childFragmentManager, null);
    }

    private fun openCalculator() {
        val priceCalculatorIntent = Intent(activity, ACPriceCalculatorActivity::class.java).apply {
            // The calculator receives the reservation under the key "reservation", not under
            // EXTRA_RESERVATION.
            putExtra("reservation", reservation as Serializable?)
        }
        startActivity(priceCalculatorIntent)
        ACTracking.trackButtonClickEvent(ACTrackedButton.PriceCalculator, ACTrackedView.ActiveReservation)
    }

    private fun showCancelDialog() {
        val title = getString(R.string.active_reservation_cancel)
        dialog = ACDialogHelper.showInfoDialog(
            requireActivity(),
            title,
            getString(R.string.active_reservation_cancel_question),
            R.string.general_yes,
            R.string.general_no,
            object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    // Runs only on the positive button; assigning this dialog dismissed any dialog
                    // that was open before.
                    cancelReservation()
                }
            })
    }

    private fun showExtendDialog() {
        // Throws if the settings or their reservation section are not loaded yet.
        val pricingSettings = ACAllSettingsRepository().currentSettings!!.reservation!!
        val messageFormat = getString(R.string.active_reservation_prolong_question)
        // The format arguments are, in order, the extend period, the car's prolong price and the
        // user's currency.
        val message = String.format(messageFormat, pricingSettings.prolongExtendPeriod,
            reservation!!.car!!.pricing!!.pricePerProlongReservation, ACLoginManager.userCurrency)
        val title = requireContext().getString(R.string.active_reservation_prolong_reservation)

        dialog = ACDialogHelper.showInfoDialog(
            requireActivity(),
            title,
            message,
            R.string.active_reservation_prolong,
            R.string.general_cancel,
            object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    extendReservation()
                }
            })
    }

    private fun openStartRentalActivity() {
        // The reservation is required here; its result comes back through onActivityResult.
        startActivityForResult(ACStartRentalActivity.createIntent(requireActivity(), reservation!!), REQUEST_RESERVATION)
    }

    private fun startCountDownTimer(millisInFuture: Long) {
        countDownTimer?.cancel()

        // Ticks every 100 ms so the seconds display stays current.
        countDownTimer = object: CountDownTimer(millisInFuture, 100) {
            override fun onTick(millisUntilFinished: Long) {
                updateProgress(millisUntilFinished)
            }

            override fun onFinish() {
                // The bar is forced to full because the last tick can come just before zero.
                circleProgressBar?.run { progress = max.toFloat() }
                fireReservationEndedCallback()
            }
        }.start()
    }

    private fun cancelReservation() {
        showLoadingDialog(R.string.active_reservation_cancelling_reservation)
        // Needs a reservation with an id; the loading dialog is shown before the request is sent.
        reservationClient.cancelReservation(reservation!!.id!!, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // The response can arrive after the fragment is detached, where requireActivity
                // would throw, so it is ignored then.
                if (!isAdded) {
                    return
                }

                // Tells the service to stop, then reports the reservation as ended.
                val stopIntent =
                    ACActiveReservationService.getIntent(requireActivity(), ACServiceAction.STOP_SERVICE)
                requireActivity().startService(stopIntent)

                fireReservationEndedCallback()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }
                // Assigning the error dialog dismisses the loading dialog through the dialog
                // setter.
                dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
            }
        })
    }

    private fun extendReservation() {
        showLoadingDialog(R.string.active_reservation_prolonging_reservation)
        reservationClient.extendReservation(reservation!!.id!!, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                if (!isAdded) {
                    return
                }
                // The assignment refreshes the views, restarts the timer and the service, or
                // closes the fragment if the server sent no reservation.
                this@ACActiveReservationFragment.reservation = reservation
                dialog?.dismiss()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }
                dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
            }
        })
    }

    private fun closeFragment() {
        // Does nothing once the fragment has no activity.
        activity?.onBackPressed()
    }

    private fun fireReservationEndedCallback() {
        reservationStateListener?.onReservationEnded()
    }

    private fun showLoadingDialog(@StringRes contentRes: Int) {
        // Replaces the confirmation dialog that triggered the request.
        dialog = ACDialogHelper.showLoadingDialog(requireActivity(), getString(contentRes))
    }
}
