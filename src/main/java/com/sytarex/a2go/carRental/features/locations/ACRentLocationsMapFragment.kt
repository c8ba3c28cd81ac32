/*
 * Shows rental locations as pins on a map and lets the user either pick a location or start
 * navigation to a tapped pin. The parent calls initMapIfNecessary, which asks the child map
 * fragment for its map. onMapReady then stores the client, registers this fragment as marker and
 * info-window listener, sets the camera and asks ACRentLocationsClient for locations with this
 * fragment as handler. Each delivered list goes through addMarkers, which replaces all pins and
 * rebuilds markerMap. A marker tap shows the action button and records its position for
 * openNavigation, and an info-window tap is resolved through markerMap and forwarded to
 * locationSelectedListener.
 */
package com.sytarex.a2go.carRental.features.locations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentLocationsClient
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.FragmentRentLocationsMapBinding
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentLocationListResponseHandler
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit.OnMapReadyCallback
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit.getBitmapDescriptorFactory
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit.getCameraUpdateFactory
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit.newLatLng
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit.newMarkerOptions
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient.OnInfoWindowClickListener
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient.OnInfoWindowCloseListener
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient.OnMarkerClickListener
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Marker

class ACRentLocationsMapFragment: Fragment(), OnMapReadyCallback,
    RentLocationListResponseHandler, OnInfoWindowClickListener, OnMarkerClickListener,
    OnInfoWindowCloseListener {

    /**
     * Set by the parent; when null, info-window taps resolve the location but go nowhere.
     */
    var locationSelectedListener: OnRentLocationSelectedListener? = null

    private val locationsClient by lazy { ACRentLocationsClient() }
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws a NullPointerException.
     */
    private var _binding: FragmentRentLocationsMapBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Null until onMapReady; initMapIfNecessary skips the map request once it is set, and
     * addLocationMarker adds nothing while it is null.
     */
    private var mapClient: MapClient? = null
    /**
     * Links each pin on the map to its location so info-window taps can find the location; it is
     * rebuilt on every list delivery.
     */
    private var markerMap: HashMap<Marker, ACRentLocation> = hashMapOf()
    /**
     * Position of the last tapped marker; it is not cleared when the info window closes, and
     * openNavigation does nothing while it is null.
     */
    private var selectedMarkerCoordinates: LatLng? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRentLocationsMapBinding.inflate(
        inflater,
        container,
        false,
    ).run {
        // Kept so the binding getter works until onDestroyView clears it.
        _binding = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mapActionButton.setOnClickListener {
            openNavigation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMapReady(mapClient: MapClient) {
        // Listeners are registered before the locations are requested, so pins added later already
        // respond to taps.
        this.mapClient = mapClient.apply {
            setOnInfoWindowClickListener(this@ACRentLocationsMapFragment)
            setOnInfoWindowCloseListener(this@ACRentLocationsMapFragment)
            setOnMarkerClickListener(this@ACRentLocationsMapFragment)
            setInitialMapZoom()
            // Turns off the map's own location button and toolbar.
            uiSettings.apply {
                isMyLocationButtonEnabled = false
                isMapToolbarEnabled = false
            }
        }

        // Loading starts only here because addLocationMarker needs mapClient to draw pins.
        locationsClient.loadLocations(null, this)
    }

    override fun onInfoWindowClick(marker: Marker) {
        // A marker that is not in markerMap is ignored.
        val location = markerMap[marker] ?: return
        locationSelectedListener?.onLocationSelected(location)
    }

    override fun onInfoWindowClose(marker: Marker) {
        binding.mapActionButton.hide()
    }

    /**
     * Returning false does not consume the click, so the map still runs its default marker
     * handling.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        binding.mapActionButton.show()
        selectedMarkerCoordinates = newLatLng(
            marker.position.latitude,
            marker.position.longitude
        )
        return false
    }

    /**
     * Both cached and received lists go through addMarkers, so whichever arrives later replaces
     * the pins of the earlier one.
     */
    override fun fromCache(locationList: List<ACRentLocation>) {
        addMarkers(locationList)
    }

    override fun onRentLocationListReceived(locationList: List<ACRentLocation>?) {
        // A null list removes all pins and adds none.
        addMarkers(locationList)
    }

    override fun onFailure(error: ACError) {
        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called by the parent when the map tab is selected; if the child with id mapFragment is
     * missing or is not a MapFragment, nothing happens.
     */
    fun initMapIfNecessary() {
        if (mapClient == null) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as? MapFragment
            mapFragment?.getMapAsync(this)
        }
    }

    private fun MapClient.setInitialMapZoom() {
        // Fixed starting position and zoom, applied before any pins are loaded.
        val latLng = newLatLng(46.045308, 14.504982)
        val zoom = 6.0f
        moveCamera(
            getCameraUpdateFactory().newLatLngZoom(latLng, zoom)
        )
    }

    private fun addMarkers(locationsList: List<ACRentLocation>?) {
        // Pins are removed from the map before the map is cleared; otherwise they would stay drawn
        // with no entry left to reach them.
        markerMap.keys.forEach { marker ->
            marker.remove()
        }
        markerMap.clear()
        locationsList?.forEach { location ->
            addLocationMarker(location)
        }
    }

    private fun addLocationMarker(location: ACRentLocation) {
        mapClient?.apply {
            val marker = addMarker(
                newMarkerOptions()
                    .position(
                        newLatLng(
                            location.geoLocation.latLng.latitude,
                            location.geoLocation.latLng.longitude
                        )
                    )
                    .title(location.name)
                    .snippet(location.address.fullAddressName)
                    .icon(
                        getBitmapDescriptorFactory().fromResource(
                            R.drawable.ic_marker_rental_location_pin
                        )
                    )
            )
            // Only markers the client actually returned are recorded.
            marker?.run { markerMap[this] = location }
        }
    }

    private fun openNavigation() {
        // Builds a navigation URI for the stored position, labelled with a string resource, and
        // opens it with ACTION_VIEW so the system picks the app.
        selectedMarkerCoordinates?.run {
            val uri = newLatLng(this.latitude, this.longitude)
                .navigationIntentUri(getString(R.string.location_map_avant_location))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
