/*
 * Hosts the keyless reservation flow in one frame: a caller builds the launch intent with
 * getIntent, and on first creation onCreate reads the search data back and shows the offers
 * fragment as the opening screen. Later screens go through setFragment, which swaps the frame's
 * content with slide animations and can add a back stack entry.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.ACKeylessOffersFragment
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ACKeylessReservationActivity : Hilt_ACKeylessReservationActivity() {

    companion object {

        const val EXTRA_SEARCH_DATA = "extra_search_data"

        /**
         * The extra is stored under EXTRA_SEARCH_DATA, the same key onCreate reads, so both must
         * keep using this constant.
         */
        fun getIntent(context: Context, searchData: KeylessSearchData): Intent {
            val intent = Intent(context, ACKeylessReservationActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_DATA, searchData)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyless_reservation)
        // When the activity is recreated, the fragment manager restores the shown fragment itself,
        // so the offers screen is only added on a fresh start.
        if (savedInstanceState == null) {
            // A launch without the search data extra fails here with IllegalArgumentException
            // rather than showing an empty flow.
            val searchData =
                intent.getParcelableExtra<KeylessSearchData>(EXTRA_SEARCH_DATA) ?: throw IllegalArgumentException("SearchData must be provided")
            setFragment(ACKeylessOffersFragment.newInstance(searchData), false)
        }
    }

    // Fragment manipulation
    fun setFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // With a back stack entry, Back undoes this replacement; the opening screen is added
        // without one, so Back there leaves the activity.
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // The four animations are enter, exit, pop enter and pop exit, so going back slides the
        // opposite way.
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        transaction.replace(R.id.reservationFrameLayout, fragment, fragment.javaClass.simpleName)
        // Allowing state loss keeps a commit made after state saving from throwing, though such a
        // change may not survive recreation.
        transaction.commitAllowingStateLoss()
    }
}
