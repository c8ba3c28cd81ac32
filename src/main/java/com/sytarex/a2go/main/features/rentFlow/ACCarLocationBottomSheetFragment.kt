/*
 * Shows a non-draggable bottom sheet with a map centred on a car's position, plus a button that
 * opens external directions to it. getInstance stores a Google LatLng in the arguments, and
 * onCreate reads it back. onViewCreated asks the embedded map fragment for its map. onMapReady
 * then keeps the client, places the car marker and moves the camera there. The view binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCarLocationBinding
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.sytarex.a2go.main.features.bottomSheetMenu.ACBaseBottomSheetFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient

class ACCarLocationBottomSheetFragment : ACBaseBottomSheetFragment(), MapKit.OnMapReadyCallback {

    /**
     * Throws if read outside the view lifecycle, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding: FragmentCarLocationBinding
        get() = _binding!!

    private var _binding: FragmentCarLocationBinding? = null
    private var mapClient: MapClient? = null
    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var carPosition: LatLng

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Dragging is turned off, so swiping does not move or dismiss the sheet. The close icon in
        // the header calls dismiss instead.
        dialog.behavior.isDraggable = false
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments make requireArguments throw, and a missing position makes this throw.
        // Either way the fragment cannot run without the position that getInstance stores.
        carPosition = requireArguments().getParcelable(ARG_POSITION) ?: throw Exception("Can't create ACCarLocationBottomSheetFragment without car position.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCarLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerView.titleTextView.text = getString(R.string.active_rent_vehicle_location)
        initMapIfNecessary()
        binding.directionsButton.setOnClickListener { openDirections() }
        binding.headerView.closeImageView.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep references to destroyed views.
        _binding = null
    }

    private fun openDirections() {
        // The stored Google LatLng is converted to the MapKit type, because navigationIntentUri is
        // called on that type.
        val destination = MapKit.newLatLng(carPosition.latitude, carPosition.longitude)
        val intent = Intent(
            Intent.ACTION_VIEW,
            destination.navigationIntentUri(
                destinationName = getString(R.string.car_location_sheet_directions_title)
            )
        )
        // startActivity throws ActivityNotFoundException if no installed app handles the
        // ACTION_VIEW URI.
        startActivity(intent)
    }
    
    private fun initMapIfNecessary() {
        // The map is requested only while no client is stored. If the layout has no MapFragment
        // with that id, the safe cast gives null and nothing is requested.
        if (mapClient == null) {
            (childFragmentManager.findFragmentById(R.id.mapFragment) as? MapFragment)?.getMapAsync(this)
        }
    }

    override fun onMapReady(map: MapClient) {
        mapClient = map
        map.uiSettings?.setMyLocationButtonEnabled(false)
        map.uiSettings?.setMapToolbarEnabled(false)
        // setMyLocationEnabled throws SecurityException without location permission. Catching it
        // lets the marker and camera steps below still run.
        try {
            map.setMyLocationEnabled(true)
        } catch (e: SecurityException) {
            print(e)
        }
        addMarker(MapKit.newLatLng(carPosition.latitude, carPosition.longitude))
        zoomTo(MapKit.newLatLng(carPosition.latitude, carPosition.longitude))
    }

    private fun addMarker(latLng: dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng?) {
        if (latLng == null) return
        val markerOptions = MapKit.newMarkerOptions()
            .position(latLng)
            .icon(MapKit.getBitmapDescriptorFactory().fromResource(R.drawable.ic_marker_car_sharing_use_car))

        mapClient?.addMarker(markerOptions)
        // Returning true marks every marker click as handled, which suppresses the map's default
        // marker click behaviour.
        mapClient?.setOnMarkerClickListener {
            true
        }
    }

    private fun zoomTo(latLng: dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng?) {
        if (latLng == null) return
        // Moves the camera instantly, without animation, to the car at zoom level 15.
        val update = MapKit.getCameraUpdateFactory().newLatLngZoom(latLng, 15f)
        mapClient?.moveCamera(update)
    }

    companion object {

        private const val ARG_POSITION = "argPosition"

        fun getInstance(carPosition: LatLng): ACCarLocationBottomSheetFragment {
            val fragment = ACCarLocationBottomSheetFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_POSITION, carPosition)
            fragment.arguments = arguments
            return fragment
        }
    }
}
