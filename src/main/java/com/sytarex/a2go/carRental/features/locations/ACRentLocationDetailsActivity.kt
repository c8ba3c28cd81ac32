/*
 * Shows the details of one rental location that arrives in the launching intent under the
 * "location" extra. It shows the name, the address, the weekly opening hours with today's row in
 * bold, an open or closed badge, and a map marker. onCreate inflates the layout, asks for the map
 * asynchronously and then fills the views right away, so onMapReady can run after renderUI. The
 * call button opens the dialer for the location's phone, and a navigation menu item passes the
 * coordinates to an external app through an ACTION_VIEW intent.
 */
package com.sytarex.a2go.carRental.features.locations

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.content.ActivityNotFoundException
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.ActivityRentLocationDetailsBinding
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.sytarex.a2go.main.features.ACBaseActivity
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ACRentLocationDetailsActivity : ACBaseActivity(), MapKit.OnMapReadyCallback {
    private lateinit var binding: ActivityRentLocationDetailsBinding

    /**
     * Read lazily on first use, which is renderUI during onCreate. The cast is non-null, so a
     * missing extra or one of another type throws at that point.
     */
    private val location: ACRentLocation by lazy { intent.extras?.getSerializable("location") as ACRentLocation }
    /**
     * Full English weekday name, such as "Monday", computed once. renderUI compares it to each day
     * string exactly, so the day strings must use the same spelling and case.
     */
    private val todaysDay: String by lazy { SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date()) }
    private var mapClient: MapClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentLocationDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.rent_location_details_title)
        // The safe cast means that if the fragment is absent or of another type, getMapAsync is
        // never called and onMapReady never runs.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as? MapFragment
        mapFragment?.getMapAsync(this)

        renderUI()

        binding.callButton.setOnClickListener {
            openCallSupport()
        }
        showNavigationMenuItem {
            openNavigation()
        }
    }

    /**
     * Builds a geo Uri from the location's coordinates, labelled with a string resource, and lets
     * any app that can handle ACTION_VIEW open it.
     */
    private fun openNavigation() {
        MapKit.newLatLng(
            location.geoLocation.lat,
            location.geoLocation.lng
        ).navigationIntentUri(
            getString(
                R.string.rent_location_details_map_avant_location
            )
        ).let {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    it
                )
            )
        }
    }

    private fun renderUI() {
        binding.nameOfLocationTextView.text = location.name

        binding.addressTextView.text = location.address.address
        binding.cityTextView.text = location.address.zipCode + " " + location.address.city

        // Each entry adds exactly one view to each of the two layouts, so the day column and the
        // hours column stay aligned row by row. Here times holds the day label and days holds the
        // hour range.
        for (hours in location.openingHours) {
            val times = TextView(baseContext)
            val days = TextView(baseContext)
            if (todaysDay == hours.day) {
                //bolding
                times.setTypeface(null, Typeface.BOLD)
                days.setTypeface(null, Typeface.BOLD)
                //Checking if the location is opened or not
                if (isOpened(hours.open + '-' + hours.close)) {
                    binding.textViewStatusOpened.text =
                        "\u00B7 ${getString(R.string.rent_location_details_opened)} \u00B7"
                    binding.textViewStatusOpened.setTextColor(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.avant_green
                        )
                    )
                } else {
                    binding.textViewStatusOpened.text =
                        "\u00B7 ${getString(R.string.rent_location_details_closed)} \u00B7"
                    binding.textViewStatusOpened.setTextColor(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.red
                        )
                    )
                }
            }
            times.text = hours.day + ": "
            days.text = hours.open + " - " + hours.close


            binding.workHoursLinearLayout.addView(days)
            binding.workDayLinearLayout.addView(times)
        }

        // Without a phone the call button is hidden, so openCallSupport is only reachable when a
        // phone exists.
        if (location.phone == null) {
            binding.callButton.visibility = View.GONE
        }
    }

    private fun openCallSupport() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. For example,
        // country code "+43" and number "123" give "tel:+43123". If no dialer is present, the
        // number is shown in a toast instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${location.phone?.countryCode}${location.phone?.number}")
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(
                baseContext,
                "tel: ${location.phone?.countryCode}${location.phone?.number}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Puts the marker and the camera, at zoom 13, on the same coordinates. The marker listener
     * returns false, so the map's default marker handling still runs.
     */
    override fun onMapReady(mapClient: MapClient) {
        this.mapClient = mapClient

        this.mapClient?.addMarker(
            MapKit.newMarkerOptions()
                .position(
                    MapKit.newLatLng(
                        location.geoLocation.lat,
                        location.geoLocation.lng
                    )
                )
        )

        this.mapClient?.moveCamera(
            MapKit.getCameraUpdateFactory().newLatLngZoom(
                MapKit.newLatLng(
                    location.geoLocation.lat,
                    location.geoLocation.lng
                ), 13f
            )
        )

        this.mapClient?.uiSettings?.isMapToolbarEnabled = false

        this.mapClient?.setOnMapClickListener { }

        this.mapClient?.setOnMarkerClickListener { _ ->
            false
        }
    }

    /**
     * Builds today's date with the hour and minute replaced, and checks that now lies strictly
     * between start and end. For example, "08:00-17:30" gives true at 12:15 and false at 18:00. An
     * end earlier than the start, such as "22:00-02:00", always gives false. The input needs two
     * "H:mm" parts, otherwise the indexing or toInt throws.
     */
    private fun isOpened(time: String): Boolean {
        val timeStart = Calendar.getInstance()
        val timeEnd = Calendar.getInstance()
        val now = Calendar.getInstance()

        val arrOfTimes = time.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val opens = arrOfTimes[0].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val closes =
            arrOfTimes[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        timeStart.set(Calendar.HOUR_OF_DAY, opens[0].toInt())
        timeStart.set(Calendar.MINUTE, opens[1].toInt())

        timeEnd.set(Calendar.HOUR_OF_DAY, closes[0].toInt())
        timeEnd.set(Calendar.MINUTE, closes[1].toInt())

        return now.after(timeStart) && now.before(timeEnd)
    }
}
