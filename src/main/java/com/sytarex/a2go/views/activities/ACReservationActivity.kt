/*
 * Hosts a reservation flow in a single frame container. A caller builds the launch intent with
 * getIntent, which stores the reservation as an extra, and onCreate reads it back to open
 * ACCarListFragment as the first screen. Later screens are swapped in through setFragment, with or
 * without a back stack entry, and the toolbar home button pops that stack while it has entries.
 * The base context gets the current locale and the view pump wrapper before anything inflates, and
 * the locale is applied again on configuration changes.
 */
package com.sytarex.a2go.views.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.carSharing.carList.ACCarListFragment
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACReservationActivity : AppCompatActivity() {

    /**
     * Resolved on first use, which is setInitialFragment during onCreate; a launch without extras
     * fails at the !! and an extra of another type fails at the cast.
     */
    private val reservation: ACReservation by lazy { intent.extras!!.get(EXTRA_RESERVATION) as ACReservation }

    companion object {
        private const val EXTRA_RESERVATION = "extra_reservation"

        fun getIntent(context: Context, reservation: ACReservation): Intent {
            val intent = Intent(context, ACReservationActivity::class.java)
            intent.putExtra(EXTRA_RESERVATION, reservation)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation)

        setInitialFragment()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Locale changed, refresh
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With an empty back stack the press falls through to the superclass handling instead
            // of being consumed.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setInitialFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // The arguments are enter, exit, pop enter and pop exit, so the first screen appears
        // without animation while later pops still slide.
        transaction.setCustomAnimations(
            R.anim.no_animation,
            R.anim.no_animation,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        transaction.replace(R.id.reservationFrameLayout, ACCarListFragment.getInstance(reservation), "ACCarListFragment")
        // Commits even after the state was saved, in which case the change is not kept in the
        // saved state.
        transaction.commitAllowingStateLoss()
    }

    fun setFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            // Only with a back stack entry can home or back bring the previous fragment back,
            // sliding in from the left.
            transaction.addToBackStack(null)
        }
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        // The fragment's simple class name becomes its tag, so it can be found by class name like
        // the initial "ACCarListFragment" tag.
        transaction.replace(R.id.reservationFrameLayout, fragment, fragment.javaClass.simpleName)

        transaction.commitAllowingStateLoss()
    }

}
