/*
 * Shows the details of a past rental in rentalDetailsView. The data comes either from an
 * ACReservation or ACReservedRentOffer passed in the intent, or from a reservation loaded by ID
 * through ACUserHistoryClient. While loading or after a failure, errorView is used, and showError
 * makes exactly one of the two views visible. The intent extras also choose the theme, which must
 * be set before super.onCreate.
 */
package com.sytarex.a2go.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.network.carSharing.clients.ACUserHistoryClient
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import kotlinx.android.synthetic.main.activity_history_details.*

class ACHistoryDetailsActivity : ACBaseActivity() {
    // region >> companion
    companion object {
        /**
         * Each key belongs to one createIntent overload, and each overload sets only its own
         * extra; the lazy properties below read the extras back.
         */
        const val KEY_RESERVATION = "reservation"
        const val KEY_RESERVED_RENT_OFFER = "reservedRentOffer"
        const val KEY_RESERVATION_ID = "reservationID"

        fun createIntent(context: Context, reservation: ACReservation?): Intent {
            val intent = Intent(context, ACHistoryDetailsActivity::class.java)
            intent.putExtra(KEY_RESERVATION, reservation)
            return intent
        }

        fun createIntent(context: Context, offer: ACReservedRentOffer?): Intent {
            val intent = Intent(context, ACHistoryDetailsActivity::class.java)
            intent.putExtra(KEY_RESERVED_RENT_OFFER, offer)
            return intent
        }

        fun createIntent(context: Context, reservationID: String): Intent {
            val intent = Intent(context, ACHistoryDetailsActivity::class.java)
            intent.putExtra(KEY_RESERVATION_ID, reservationID)
            return intent
        }
    }
    // endregion

    private fun setActivityTheme() {
        // A reservation object or a reservation ID selects the car-sharing theme; an offer, or no
        // extra at all, falls back to the rent theme.
        setTheme(
            if (reservation != null || reservationID != null) R.style.TransparentAppThemeCarSharing
            else R.style.TransparentAppThemeRent
        )
    }

    // region >> lazy vars
    private val reservation by lazy {
        // The safe cast gives null when the extra is absent or of another type, so only the
        // matching branch in onCreate runs.
        intent?.extras?.get(KEY_RESERVATION) as? ACReservation
    }

    private val offer by lazy {
        intent?.extras?.get(KEY_RESERVED_RENT_OFFER) as? ACReservedRentOffer
    }

    private val reservationID by lazy {
        intent?.extras?.getString(KEY_RESERVATION_ID)
    }

    private val historyClient: ACUserHistoryClient by lazy { ACUserHistoryClient() }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it; this is also where the lazy extras are first read.
        setActivityTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_details)
        supportActionBar?.title = "${getString(R.string.history_details_title)}"

        // Retry only reloads when the screen was opened with an ID; otherwise it does nothing.
        errorView.setOnRetry { reservationID?.let { getReservation(it) } }
        reservation?.let { rentalDetailsView.setDataSource(it) }
        offer?.let { rentalDetailsView.setDataSource(it) }
        reservationID?.let { getReservation(it) }
    }

    private fun getReservation(reservationID: String) {
        errorView.showLoadingState()
        historyClient.loadReservationInfo(reservationID, object : ReservationResponseHandler {
            override fun onFailure(error: ACError) {
                showError(true)
                errorView.showError(error)
            }

            override fun onReservationReceived(reservation: ACReservation?) {
                // A null reservation with no error leaves both views as they are.
                if (reservation != null) {
                    showError(false)
                    rentalDetailsView.setDataSource(reservation = reservation)
                }
            }
        })
    }

    private fun showError(shouldShow: Boolean) {
        rentalDetailsView.visibility = if (shouldShow) View.GONE else View.VISIBLE
        errorView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
