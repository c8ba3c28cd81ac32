/*
 * Hosts the start-rental flow in one frame layout. On first creation it shows the start fragment
 * for the reservation held by the view model. The damage-report fragment is later swapped in with
 * slide animations and a back-stack entry, so back (including the toolbar home arrow) returns to
 * the start fragment. The reservation reaches the view model through the intent extra set by
 * createIntent, and the toolbar is padded down by the status-bar height.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityStartRentalBinding
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACReportDamageFragment
import com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView.ACStartRentalFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity with only purpose of containing the fragments of the Start Rental flow (new damage report, main).
 */
@AndroidEntryPoint(ACBaseActivity::class)
class ACMainStartRentalActivity : Hilt_ACMainStartRentalActivity() {
    /**
     * The reservation is read from saved state, which for an activity-scoped view model starts
     * with the launching intent's extras.
     */
    private val viewModel: ACMainStartRentalViewModel by viewModels()
    private lateinit var binding: ActivityStartRentalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartRentalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on first creation only, placing a fresh start fragment built from the reservation;
        // on restore the fragment manager brings back what was shown.
        if (savedInstanceState == null) {
            showStartRentalFragment(viewModel.reservation)
        }

        // Only the top padding follows the status-bar inset; the other sides keep their values,
        // and the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val topPadding = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, topPadding, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through back handling, so it pops the damage report first and
        // finishes the activity only from the start fragment.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * There is no back-stack entry here, so this fragment is the root that back returns to.
     */
    private fun showStartRentalFragment(reservation: ACReservation) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameLayout, ACStartRentalFragment.newInstance(reservation))
            .commit()
    }


    /**************************************************************
     ************************ Damage Reporting ********************
     **************************************************************/

    fun showNewDamageReportFragment() {
        // Only keyless reservations pass their id as the service id; every other service type
        // passes null. The reservation must have a car, or the non-null assertion below throws.
        val serviceId = if (viewModel.reservation.serviceType == ACReservation.ServiceType.Keyless) {
            viewModel.reservation.id
        } else null
        // The four animations are enter, exit, pop-enter and pop-exit, so popping slides the start
        // fragment back in from the left.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(
                R.id.frameLayout,
                ACReportDamageFragment.getInstance(
                    viewModel.reservation.car!!,
                    serviceId
                )
            )
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * The same key is read by ACMainStartRentalViewModel, so the two must stay equal.
         */
        const val EXTRA_RESERVATION = "extraReservation"

        fun createIntent(activity: Activity, reservation: ACReservation): Intent {
            val intent = Intent(activity, ACMainStartRentalActivity::class.java)
            intent.putExtra(EXTRA_RESERVATION, reservation)
            return intent
        }
    }
}
