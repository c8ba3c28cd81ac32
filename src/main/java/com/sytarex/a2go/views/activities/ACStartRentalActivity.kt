/*
 * Shows the start of a rental for a reservation passed in by createIntent. ACStartRentalFragment
 * fills the frame first; showNewDamageReportFragment pushes a damage report for the reservation's
 * car on top of it. The toolbar home button goes through onBackPressed, so it first pops the
 * damage report and only then leaves the activity.
 */
package com.sytarex.a2go.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.damageReport.ACReportDamageFragment
import com.sytarex.a2go.views.fragments.ACStartRentalFragment

class ACStartRentalActivity : ACBaseActivity() {

    companion object {
        private const val EXTRA_RESERVATION = "extraReservation"

        fun createIntent(activity: Activity, reservation: ACReservation): Intent {
            val intent = Intent(activity, ACStartRentalActivity::class.java)
            intent.putExtra(EXTRA_RESERVATION, reservation)

            return intent
        }
    }

    /**
     * Read as a serializable extra under the key createIntent used, on first access; a missing
     * extra fails at the cast.
     */
    val reservation: ACReservation by lazy { intent.getSerializableExtra(EXTRA_RESERVATION) as ACReservation }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_rental)
        setSupportActionBar(toolbar)
        showStartRentalFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showStartRentalFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout, ACStartRentalFragment())
        // A plain commit is used because this runs from onCreate, before any state is saved.
        transaction.commit()
    }

    fun showNewDamageReportFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        // Throws if the reservation carries no car.
        transaction.replace(R.id.frameLayout, ACReportDamageFragment.getInstance(reservation.car!!))
        // The back stack entry lets back or home return to the start rental fragment, using the
        // pop animations above.
        transaction.addToBackStack(null)
        transaction.commit()
    }

}
