/*
 * Shows one car location on a Google map and lets the user send that location to a navigation app.
 * onCreateView reads the location from the fragment arguments before it requests the map, so the
 * location is already set when onMapReady places the marker and moves the camera. The floating
 * button wired in onViewCreated builds a view intent from that same location.
 */
package com.sytarex.a2go.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ACGoogleMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Stays null until onMapReady supplies the map, so addMarker and zoomTo reach it only through
     * ?. calls.
     */
    private var googleMap: GoogleMap? = null
    private var location: LatLng? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_google_map, container, false)
        initExtras()
        // The map is a child fragment inside the inflated layout. getMapAsync calls back
        // onMapReady on this fragment once the map can be used.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigationBtn = view.findViewById<FloatingActionButton>(R.id.navigationButton)!!
        navigationBtn.setOnClickListener {
            openNavigation()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        addMarker(location)
        zoomTo(location)
    }

    private fun openNavigation() {
        // When no location came in the arguments, tapping the button does nothing.
        location?.let { coordinates ->
            val locationTitle = getString(R.string.location_map_avant_location)
            val navigationIntentUri = coordinates.navigationIntentUri(locationTitle)
            startActivity(Intent(Intent.ACTION_VIEW, navigationIntentUri))
        }
    }

    private fun initExtras() {
        arguments?.let {
            val carCoordinates = it.get("carCoordinates")
            // The arguments are expected to hold a LatLng under "carCoordinates", and the cast
            // assumes that type.
            location = carCoordinates as LatLng
        }
    }

    private fun addMarker(latLng: LatLng?) {
        latLng ?: return
        val markerOptions = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_car_sharing_use_car))

        googleMap?.addMarker(markerOptions)
        // Returning true marks every marker click as handled, so the map skips its default marker
        // click behaviour.
        googleMap?.setOnMarkerClickListener { true }
    }

    private fun zoomTo(latLng: LatLng?) {
        latLng ?: return
        // Animates the camera to the point at zoom level 15.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }
}
