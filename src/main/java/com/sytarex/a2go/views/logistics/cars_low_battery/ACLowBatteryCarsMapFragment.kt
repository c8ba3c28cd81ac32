/*
 * Loads every car with a low battery through the car client and shows each one as a marker on the
 * base map. The base fragment asks for a request through itemsRequestForMapBounds. On success the
 * response handler keeps a copy of the list in originalList, hands the list to showItems and then
 * ends the loading state with the list size. addMarker turns one ACCar into a titled marker, and
 * getMarkerBitmap decodes its icon from a drawable resource.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint

import androidx.annotation.DrawableRes

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.CarListResponseHandler
import com.sytarex.a2go.views.logistics.base.ACBaseMapFragment
import com.sytarex.a2go.views.logistics.base.listeners.OnBaseMapItemListener
import com.sytarex.a2go.views.logistics.cars_low_battery.listeners.OnLowBatteryCarListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import retrofit2.Call

class ACLowBatteryCarsMapFragment : ACBaseMapFragment() {
    /**
     * Taps on map items do nothing here; the empty object only satisfies the abstract member of
     * the base fragment.
     */
    override var itemSelectedListener: OnBaseMapItemListener =
        object : OnBaseMapItemListener {
            override fun onItemClick(item: Any) {
            }
        }

    private val client: ACCarClient by lazy { ACCarClient() }
    private var lowBatteryCarListener: OnLowBatteryCarListener? = null
    /**
     * Holds a separate copy made with toMutableList, so later changes to the list given to
     * showItems do not alter it.
     */
    var originalList: MutableList<ACCar> = mutableListOf()

    companion object {
        // Use this factory so the listener is stored; building the fragment through its
        // constructor leaves lowBatteryCarListener null.
        fun getInstance(listener: OnLowBatteryCarListener): ACLowBatteryCarsMapFragment {
            val fragment = ACLowBatteryCarsMapFragment()
            fragment.lowBatteryCarListener = listener
            return fragment
        }
    }


    /**
     * The bounds are not passed to the client, which loads all low-battery cars in one call.
     */
    override fun itemsRequestForMapBounds(bounds: LatLngBounds): Call<*> {
        // Set before the request is made, because the result does not depend on the visible area.
        shouldRefreshOnEveryMove = false

        return client.loadAllCarsWithLowBattery(object : CarListResponseHandler {
            override fun onCarListReceived(carList: MutableList<ACCar>?) {
                // A null list returns early, so the loading state stays on and originalList keeps
                // its previous contents.
                carList ?: return
                originalList = carList.toMutableList()
                showItems(carList)
                hideLoadingState(carList.size)
            }

            override fun onFailure(error: ACError) {
                // Failure ends loading through the overload that takes no count.
                hideLoadingState()
            }
        })
    }

    override fun addMarker(googleMap: GoogleMap?, item: Any): Marker? {
        // Decoding the icon needs resources, and an unattached Fragment throws when they are read,
        // so no marker is made.
        if (!isAdded) {
            return null
        }
        if (item !is ACCar) {
            return null
        }

        return googleMap?.addMarker(
            MarkerOptions()
                .position(item.geoLocation.latLng)
                .title(item.batteryPercentage + " " + item.carModel.manufacturer + " " + item.carModel.name)
                .snippet(item.plateNumber + "\n" + item.status)
                .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(item)))
        )
    }

    private fun getMarkerBitmap(item: ACCar): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        // RGB_565 uses 16 bits per pixel and has no alpha channel, and inMutable returns a bitmap
        // that can be drawn on.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inMutable = true

        // Every car gets this same drawable, whatever its battery level.
        @DrawableRes var icon = R.drawable.ic_battery_verticall_0_20

        return BitmapFactory.decodeResource(resources, icon, options)
    }
}
