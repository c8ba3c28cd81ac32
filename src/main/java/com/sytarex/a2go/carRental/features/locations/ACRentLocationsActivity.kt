/*
 * Hosts ACRentMainLocationsFragment for choosing a rental location and returns the choice to the
 * caller as an activity result. createIntent records whether a pick-up or drop-off location is
 * being chosen, and resultCode reads this back. On selection the location is put into the result
 * Intent and the activity finishes.
 */
package com.sytarex.a2go.carRental.features.locations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.ActivityRentLocationsSelectBinding
import com.sytarex.a2go.main.features.ACBaseActivity
import java.io.Serializable

class ACRentLocationsActivity : ACBaseActivity(), OnRentLocationSelectedListener {
    
    private lateinit var binding: ActivityRentLocationsSelectBinding
    /**
     * A missing extra defaults to true, so an intent built with a null isPickUpLocation, which
     * carries only KEY_LOCATION_DETAILS, also returns RESULT_PICK_UP.
     */
    val resultCode by lazy { 
        if (intent?.getBooleanExtra(KEY_LOCATION_PICKUP, true) == true) RESULT_PICK_UP
        else RESULT_DROP_OFF
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentLocationsSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setInitialFragment()
    }
    
    companion object {
        const val KEY_LOCATION_PICKUP = "pickUpDropOff"
        const val KEY_LOCATION_DETAILS = "locationDetails"
        const val RESULT_PICK_UP = 1
        const val RESULT_DROP_OFF = 2
        
        /**
         * True or false is stored under KEY_LOCATION_PICKUP; null stores KEY_LOCATION_DETAILS
         * instead and leaves the pick-up key unset.
         */
        fun createIntent(context: Context, isPickUpLocation: Boolean?): Intent {
            return Intent(context, ACRentLocationsActivity::class.java).apply {
                if (isPickUpLocation != null) {
                    putExtra(KEY_LOCATION_PICKUP, isPickUpLocation)
                } else {
                    putExtra(KEY_LOCATION_DETAILS, true)
                }
            }
        }
    }
    
    override fun onLocationSelected(location: ACRentLocation) {
        val result = Intent().apply {
            // The fragment's ARG_LOCATION key is reused for the result, and the cast requires
            // ACRentLocation to be Serializable, otherwise it throws.
            putExtra(ACRentLocationListFragment.ARG_LOCATION, location as Serializable)
        }
        setResult(resultCode, result)
        finish()
    }
    
    private fun setInitialFragment() {
        val rentMainLocationsFragment = ACRentMainLocationsFragment()
        // The listener is assigned before the transaction commits, so it is already in place when
        // the fragment is created.
        rentMainLocationsFragment.onLocationSelectedListener = this
        supportFragmentManager.beginTransaction().replace(R.id.container, rentMainLocationsFragment).commit()
    }
}
