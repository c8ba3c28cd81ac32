/*
 * Hosts the drop-off location picker used while returning a car. The activity reads the car from
 * its launch intent. onCreate inflates the layout, sets the action bar title and puts a drop-off
 * locations fragment for that car's id into the frame layout. The companion builds the launch
 * intent and a result intent that carries a chosen location under EXTRA_LOCATION.
 */
package com.sytarex.a2go.main.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivitySelectParkingLocationBinding
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsFragment
import com.sytarex.a2go.main.features.reservationFlow.LocationType
import dagger.hilt.android.AndroidEntryPoint

/**
 * This class represents activities which allow user to select location of the parking
 * of the car that is about to be returned.
 */
@AndroidEntryPoint(ACBaseActivity::class)
class ACSelectParkingLocationActivity : Hilt_ACSelectParkingLocationActivity() {

    companion object {

        const val EXTRA_LOCATION = "extraLocation"
        const val EXTRA_CAR = "extraReservation"
        /**
         * Request code that callers can use when starting this screen for a result.
         */
        const val REQUEST_CODE = 21

        /**
         * The car parameter may be null, but the lazy car property casts the extra to a non-null
         * ACCar, so launching without a car makes its first access in onCreate throw.
         */
        fun getIntent(context: Context, car: ACCar?): Intent {
            val intent = Intent(context, ACSelectParkingLocationActivity::class.java)
            intent.putExtra(EXTRA_CAR, car)
            return intent
        }

        fun getIntentForResult(location: ACLocation): Intent {
            val intent = Intent()
            intent.putExtra(EXTRA_LOCATION, location)
            return intent
        }
    }

    private lateinit var binding: ActivitySelectParkingLocationBinding

    private val car: ACCar by lazy {
        intent.getSerializableExtra(EXTRA_CAR) as ACCar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectParkingLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.end_rental_select_parking_location)

        setLocationsFragment()
    }

    private fun setLocationsFragment() {
        // Uses replace rather than add, so when the activity is recreated the restored fragment in
        // frameLayout is swapped out instead of stacked.
        val fragment = ACMainLocationsFragment.getInstance(LocationType.DROP_OFF, car.id)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .commit()
    }
}
