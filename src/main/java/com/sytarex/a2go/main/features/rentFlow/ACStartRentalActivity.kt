/*
 * Hosts the start-rental flow for one reservation passed in the launching intent. createIntent
 * stores the reservation as an extra, and the lazy reservation property reads it back on first
 * access, so fragments can share it through the activity. onCreate shows the rating fragment in
 * the frame layout. That fragment later calls showNewDamageReportFragment, which swaps in the
 * damage report and pushes the change on the back stack, so back returns to the rating screen.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityStartRentalBinding
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.rentFlow.damageReport.ACReportDamageFragment

class ACStartRentalActivity : ACBaseActivity() {
    private lateinit var binding: ActivityStartRentalBinding
    /**
     * The cast fails unless the activity was started with an intent built by createIntent.
     */
    val reservation: ACReservation by lazy {
        intent.getSerializableExtra(EXTRA_RESERVATION) as ACReservation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStartRentalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(toolbar)
        // After recreation the fragment manager restores the current fragment, so adding one again
        // would discard it.
        if (savedInstanceState == null) {
            showStartRentalFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts as back, popping the damage report if it is shown.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showStartRentalFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, ACStartRentalFragment()).commit()
    }

    fun showNewDamageReportFragment() {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(
                R.id.frameLayout,
                ACReportDamageFragment.getInstance(reservation.car!!)
            )
            addToBackStack(null)
            commit()
        }
    }

    companion object {
        private const val EXTRA_RESERVATION = "extraReservation"
        fun createIntent(activity: Activity, reservation: ACReservation): Intent {
            val intent = Intent(activity, ACStartRentalActivity::class.java)
            intent.putExtra(EXTRA_RESERVATION, reservation)
            return intent
        }
    }
}
