/*
 * Runs the car-rental booking steps as fragments that take turns in one container. The first step
 * is an offer list built from the ACRentOptions in the launching intent. Later steps are pushed by
 * calling setFragment, which also records the fragment so back handling can tell which step is
 * showing. savedOfferList is a public slot that steps can read and write across the flow; this
 * class only declares it.
 */
package com.sytarex.a2go.carRental.features

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.features.offerList.ACRentOfferListFragment
import com.sytarex.a2go.databinding.ActivityRentFlowBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACRentFlowActivity : AppCompatActivity() {

    companion object {
        const val KEY_RENT = "acrent"
    }

    private lateinit var binding: ActivityRentFlowBinding

    /**
     * Read on first access. The cast throws if the intent has no ACRentOptions under KEY_RENT, so
     * every launcher must supply one.
     */
    val rent by lazy {
        intent.extras?.get(KEY_RENT) as ACRentOptions
    }

    /**
     * The locale is applied first and the result is then wrapped by ViewPump, so ViewPump works on
     * the localized context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        binding = ActivityRentFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only a fresh start adds the first step. After recreation the fragment manager restores
        // the visible fragment, and replacing it would reset the flow to the offer list.
        if (savedInstanceState == null) {
            setInitialFragment()
        } else {
            // Fields are lost on recreation, so the tracked fragment is read back from the
            // container.
            currentFragment = supportFragmentManager.findFragmentById(R.id.reservationFrameLayout)
        }
    }
    private var currentFragment: Fragment? = null
    /**
     * Back on the confirmation screen closes the whole flow instead of returning to earlier steps.
     * currentFragment is updated through setFragment and restored from the fragment manager on recreation.
     */
    override fun onBackPressed() {
        if (currentFragment is ACRentReservationConfirmedFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * No back stack entry is added here, so back on the first step leaves the activity.
     */
    private fun setInitialFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.reservationFrameLayout,
                ACRentOfferListFragment.newInstance(rent)
            )
            .commit()
    }

    var savedOfferList: List<ACRentOffer>? = null

    /**
     * Passing false for addToBackStack means back skips this step and returns to the one before
     * it. The first animation pair runs on forward replace and the second on pop.
     */
    fun setFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        // Recorded before commit, which runs asynchronously, so back handling sees the new step
        // straight away.
        this.currentFragment = fragment

        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )
        transaction.replace(R.id.reservationFrameLayout, fragment)
            .commit()
    }
}
