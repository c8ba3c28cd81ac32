/*
 * Shows the details of one rental, fed by whichever extra the launching intent carries: a
 * reservation, a reserved rent offer, or a reservation ID. Before super.onCreate it picks a theme
 * from those extras. initUi then hands any passed object straight to rentalDetailsView. When only
 * an ID is present, getReservation loads the reservation through the history client, using
 * errorView for loading, error and retry. The binding is released in onDestroy, so the
 * asynchronous callbacks check it before touching views.
 */
package com.sytarex.a2go.main.features.history.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ActivityHistoryDetailsBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACUserHistoryClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.features.ACBaseActivity

class ACHistoryDetailsActivity : ACBaseActivity() {

    /**
     * Each createIntent overload stores one extra under its own key, and the lazy properties below
     * read that key back.
     */
    companion object {
        const val KEY_RESERVATION = "reservation"
        const val KEY_RESERVED_RENT_OFFER = "reservedRentOffer"
        const val KEY_RESERVATION_ID = "reservationID"

        fun createIntent(context: Context, reservation: ACReservation?): Intent {
            val intent = Intent(context, ACHistoryDetailsActivity::class.java)
            intent.putExtra(KEY_RESERVATION, reservation)
            return intent
        }

        fun createIntent(context: Context, offer: ACRentReservedOffer?): Intent {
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

    /**
     * The binding is nullable so onDestroy can drop it. The binding getter throws before inflation
     * or after destroy.
     */
    private var _binding: ActivityHistoryDetailsBinding? = null
    private val binding: ActivityHistoryDetailsBinding get() = _binding!!

    /**
     * The as? cast yields null when the extra is missing or holds another type, so each of these
     * three properties may be null.
     */
    private val reservation: ACReservation? by lazy {
        intent?.extras?.get(KEY_RESERVATION) as? ACReservation
    }

    private val offer: ACRentReservedOffer? by lazy {
        intent?.extras?.get(KEY_RESERVED_RENT_OFFER) as? ACRentReservedOffer
    }

    private val reservationID: String? by lazy {
        intent?.extras?.getString(KEY_RESERVATION_ID)
    }

    private val historyClient: ACUserHistoryClient by lazy { ACUserHistoryClient() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and inflation so the views are built with it.
        // This reads the lazy extras early, which works because the intent is already attached.
        setActivityTheme()
        super.onCreate(savedInstanceState)

        _binding = ActivityHistoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUi()
        // Only the ID path starts a network load; the object paths were already rendered in
        // initUi.
        reservationID?.let { getReservation(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun initUi() {
        supportActionBar?.title = getString(R.string.history_details_title)
        // Retry reloads the same ID. It does nothing when the screen was opened with an object.
        binding.errorView.onRetry = { reservationID?.let { getReservation(it) } }

        reservation?.let {
            binding.rentalDetailsView.setDataSource(it)
        }
        // If both extras were present, the offer would be set last and would be the one shown.
        offer?.let {
            binding.rentalDetailsView.setDataSource(it)
        }

        // The toolbar takes the status bar inset as top padding and the root takes the bottom
        // inset. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = insets.top)
            view.updatePadding(bottom = insets.bottom)
            windowInsets
        }
    }

    private fun getReservation(reservationID: String) {
        // errorView shows a loading state until a callback replaces it. A null reservation in the
        // success callback leaves the views unchanged.
        binding.errorView.showLoadingState()

        historyClient.loadReservationInfo(reservationID, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                // The response can arrive after onDestroy. Returning here avoids the binding
                // getter throwing on a null binding.
                if (_binding == null) return
                if (reservation != null) {
                    showError(false)
                    binding.rentalDetailsView.setDataSource(reservation)
                }
            }

            override fun onFailure(error: ACError) {
                if (_binding == null) return
                showError(true)
                binding.errorView.showError(error)
            }
        })
    }

    /**
     * Shows exactly one of the two views: true shows errorView and hides the details, false does
     * the reverse.
     */
    private fun showError(shouldShow: Boolean) {
        binding.rentalDetailsView.visibility = if (shouldShow) View.GONE else View.VISIBLE
        binding.errorView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun setActivityTheme() {
        // Only an intent without a reservation or an ID, such as one carrying just an offer, gets
        // the rent theme. Every other case gets the car sharing theme.
        setTheme(if (reservation == null && reservationID == null) R.style.TransparentAppThemeRent else R.style.TransparentAppThemeCarSharing)
    }
}
