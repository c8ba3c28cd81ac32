/*
 * Bottom sheet that shows one car position on a Google map with a car marker, plus a button that
 * hands the position to an external navigation intent. The position travels in the fragment
 * arguments: getInstance sets it and onCreate reads it back, throwing if it is absent. The
 * layout's MapView is created in onViewCreated and then gets each fragment lifecycle callback
 * forwarded by hand, as the Maps SDK requires for a MapView. When getMapAsync delivers the map to
 * onMapReady, the marker is placed and the camera jumps to the car.
 */
package com.sytarex.a2go.views.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.navigationIntentUri
import com.sytarex.a2go.views.customViews.ACBaseBottomSheetFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog

class ACCarLocationBottomSheetFragment : ACBaseBottomSheetFragment(), OnMapReadyCallback {

    companion object {
        private const val ARG_POSITION = "argPosition"
        /**
         * Create the sheet through this factory: a plain constructor leaves the arguments empty,
         * and onCreate then throws.
         */
        fun getInstance(carPosition: LatLng): ACCarLocationBottomSheetFragment = ACCarLocationBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_POSITION, carPosition)
            }
        }
    }

    private var googleMap: GoogleMap? = null
    private lateinit var carPosition: LatLng

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // With dragging off, the sheet can't be swiped away or resized, so the close icon's
            // dismiss() is the way to close it.
            behavior.isDraggable = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so carPosition is set before onMapReady,
        // openDirections or the marker code can read the lateinit field.
        carPosition = requireArguments().getParcelable(ARG_POSITION) ?: throw Exception("Can't create ACCarLocationBottomSheetFragment without car position.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_car_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.titleTextView).text = getString(R.string.active_rent_vehicle_location)

        // The MapView must receive onCreate with the saved state before getMapAsync and before the
        // start, resume and other lifecycle calls forwarded below.
        requireView().findViewById<MapView>(R.id.mapView)?.onCreate(savedInstanceState)

        initMapIfNecessary()

        requireView().findViewById<AppCompatButton>(R.id.directionsButton).setOnClickListener {
            openDirections()
        }

        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<MapView>(R.id.mapView)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.mapView)?.onPause()
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<MapView>(R.id.mapView)?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment's view is still attached inside onDestroyView, so the MapView can still be
        // found here and destroyed along with the view.
        view?.findViewById<MapView>(R.id.mapView)?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    private fun openDirections() {
        val uri = LatLng(carPosition.latitude, carPosition.longitude).navigationIntentUri(getString(R.string.car_location_sheet_directions_title))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun initMapIfNecessary() {
        // Requests the map only while none has been delivered; onMapReady stores it in googleMap,
        // which ends further requests.
        if (googleMap == null) requireView().findViewById<MapView>(R.id.mapView)?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false

        try {
            // Enabling the my-location layer throws SecurityException when location permission has
            // not been granted; catching it lets the marker and camera setup below still run.
            googleMap?.isMyLocationEnabled = true
        } catch (ex: SecurityException) {
            print(ex)
        }

        addMarker(carPosition)
        zoomTo(carPosition)
    }

    private fun addMarker(latLng: LatLng?) {
        if (latLng == null) return
        val markerOptions = MarkerOptions()
            .position(
                LatLng(
                    latLng.latitude,
                    latLng.longitude
                )
            )
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_car_sharing_use_car))
        googleMap?.addMarker(markerOptions)
        // Returning true consumes marker taps, so the SDK's default of centring the camera and
        // opening an info window does not happen.
        googleMap?.setOnMarkerClickListener { true }
    }

    private fun zoomTo(latLng: LatLng?) {
        if (latLng == null) return
        // moveCamera jumps to the car without animation, at zoom level 15.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    latLng.latitude,
                    latLng.longitude
                ), 15f
            )
        )
    }
}
