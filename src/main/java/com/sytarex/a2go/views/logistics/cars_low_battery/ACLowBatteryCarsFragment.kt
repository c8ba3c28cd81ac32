/*
 * Builds the map-and-list screen for low-battery cars. It hands a list fragment and a map fragment
 * to the base class, passing itself to the map fragment as the car listener. Both fragments are
 * created once, with this fragment.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery

import androidx.fragment.app.Fragment

import com.sytarex.a2go.views.logistics.base.ACBaseMapListFragment
import com.sytarex.a2go.views.logistics.cars_low_battery.listeners.OnLowBatteryCarListener

class ACLowBatteryCarsFragment : ACBaseMapListFragment(), OnLowBatteryCarListener {

    override var listFragment: Fragment = ACLowBatteryCarListFragment.getInstance()
    override var mapFragment: Fragment = ACLowBatteryCarsMapFragment.getInstance(this)

    override fun onCarClick() {
    }
}
