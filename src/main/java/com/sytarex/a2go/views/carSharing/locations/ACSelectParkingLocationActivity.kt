/*
 * Hosts the drop-off variant of the locations fragment for a car passed in the launching intent,
 * under a title asking for a parking location. The companion holds the extra keys, a request code
 * and a helper that wraps a chosen ACLocation in a result Intent.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.content.Intent
import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.activities.ACBaseActivity

class ACSelectParkingLocationActivity : ACBaseActivity() {

    /**
     * This is read on first use. The cast throws if EXTRA_CAR is absent or is not an ACCar, so the
     * starting intent must carry one.
     */
    private val car: ACCar by lazy {
        intent.getSerializableExtra(EXTRA_CAR) as ACCar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setTitle(getString(R.string.end_rental_select_parking_location))

        setContentView(R.layout.activity_select_parking_location)

        setLocationsFragment()
    }

    private fun setLocationsFragment() {
        // The fragment is always created in DROP_OFF mode with this car's id.
        val fragment = ACMainLocationsFragment.getInstance(LocationType.DROP_OFF, car.id)

        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .commit()
    }

    companion object {
        const val EXTRA_LOCATION = "extraLocation"

        const val EXTRA_CAR = "extraReservation"

        const val REQUEST_CODE = 21

        /**
         * The key EXTRA_LOCATION is what a caller reads the chosen location back from.
         */
        fun getIntentForResult(location: ACLocation): Intent {
            return Intent().apply {
                putExtra(EXTRA_LOCATION, location)
            }
        }
    }
}
