/*
 * Shows locations as markers on a map and loads them for whatever area the camera settles on.
 * onViewCreated hands the fragment arguments to the view model, onStart observes its LiveData, and
 * initMapIfNeeded asks for the map, whose onMapReady wires the listeners. Each camera idle shows a
 * loading label and requests the visible bounds, and the results replace the markers. Tapping a
 * marker turns the parent's action button from locate-me into navigation, and tapping an info
 * window returns or reserves that location. The loading label slides in and out through one
 * tracked animator.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationMap

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.sytarex.a2go.main.common.extensions.onAnimationEnd
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsFragment
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.reservationFlow.LocationType
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Marker

class ACLocationsMapFragment : Fragment(), MapKit.OnMapReadyCallback, MapClient.OnInfoWindowClickListener,
    MapClient.OnMarkerClickListener, MapClient.OnInfoWindowCloseListener {

    companion object {
        /**
         * Stores the location type and the optional car id under the view model's own keys, which
         * passArguments reads back; a null carId is stored as a null string entry.
         */
        fun getInstance(locationType: LocationType, carId: String? = null): ACLocationsMapFragment {
            val fragment = ACLocationsMapFragment()
            val bundle = Bundle()

            bundle.putSerializable(ACLocationsMapViewModel.ARG_LOCATION_TYPE, locationType)
            bundle.putString(ACLocationsMapViewModel.ARG_CAR_ID, carId)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val viewModel: ACLocationsMapViewModel by viewModels()
    private var mapClient: MapClient? = null
    /**
     * Set on each marker click and read only by openNavigation; closing the info window leaves it
     * set.
     */
    private var selectedMarkerCoordinates: LatLng? = null
    /**
     * Chooses what the action button does: navigate to the selected marker when true, request
     * permission and center on the user when false.
     */
    private var isNavigationFab = false
    /**
     * Only one loading animator is kept, so a new show can cancel a pending hide and a hide can
     * chain onto the running show.
     */
    private var currentLoadingAnimation: ObjectAnimator? = null
    /**
     * Added to the 16dp top position of the sliding label; at density 2 with offset 10 the label
     * settles at y = 42px.
     */
    var loadingViewYOffset: Int = 0
    private val loadingAnimationDuration = 150L

    /**
     * Links each marker now on the map to its location; info-window clicks look locations up here
     * and showLocations prunes it.
     */
    private val markerMap by lazy {
        HashMap<Marker, ACLocation>()
    }

    /**
     * The FAB belongs to the parent ACMainLocationsFragment. This is null while the parent has no
     * view; the FAB-related calls then do nothing.
     */
    private val mapActionButton: FloatingActionButton?
        get() = (parentFragment as? ACMainLocationsFragment)?.mapActionFab

    /**
     * Registered as a field initializer so it exists before the fragment is started; on RESULT_OK
     * the host activity switches to the reservation screen.
     */
    private val openReservationActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_locations_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before onStart, where initData observes view model data that depends on these
        // arguments.
        viewModel.passArguments(requireArguments())
        // If the parent has no view yet, mapActionButton is null and no click listener is
        // attached.
        setOnClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Observers use viewLifecycleOwner, so they stop delivering when the view is destroyed.
        initData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the request code is forwarded; the view model checks the permission state itself
        // and reports it through permissionChanged.
        viewModel.onRequestPermissionsResult(requestCode)
    }

    override fun onMapReady(map: MapClient) {
        mapClient = map
        // The fragment's own action button replaces the built-in my-location button.
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        // Setting this throws SecurityException while location permission is missing.
        // enableLocationOnMap retries it once the permission is granted.
        try {
            map.setMyLocationEnabled(true)
        } catch (e: SecurityException) {
            print(e)
        }
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.let { inflater ->
            map.setInfoWindowAdapter(
                ACInfoWindowAdapter(inflater)
            )
        }

        map.setOnInfoWindowClickListener(this)
        map.setOnInfoWindowCloseListener(this)
        map.setOnMarkerClickListener(this)
        // Every time the camera settles, the label shows loading and locations are requested for
        // the visible bounds.
        map.setOnCameraIdleListener {
            showLoadingState()
            val visibleBounds = map.projection.visibleRegion.latLngBounds
            // Converts the map kit bounds into the Google Maps LatLngBounds type that the view
            // model takes.
            val bounds = LatLngBounds(
                com.google.android.gms.maps.model.LatLng(visibleBounds.southwest.latitude, visibleBounds.southwest.longitude),
                com.google.android.gms.maps.model.LatLng(visibleBounds.northeast.latitude, visibleBounds.northeast.longitude)
            )
            viewModel.loadLocationsForCurrentMapBounds(bounds)
        }

        // Places the camera on the last known location, if one exists, without animation.
        setInitialMapZoom()
    }

    override fun onInfoWindowClick(marker: Marker) {
        // A marker that is not tracked, for example one already pruned, gives null and the click
        // does nothing.
        val location = markerMap[marker]

        location?.let {
            // Drop-off selection returns the location to the calling activity and closes it; every
            // other type opens the reservation screen.
            if (viewModel.locationType == LocationType.DROP_OFF) {
                val activity = requireActivity()
                activity.setResult(Activity.RESULT_OK, ACSelectParkingLocationActivity.getIntentForResult(location))
                activity.finish()
            } else {
                openReservationActivity.launch(ACReservationActivity.getIntent(requireContext(), ACReservation(it)))
            }
        }
    }

    override fun onInfoWindowClose(marker: Marker) {
        showNavigationButton(false)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        showNavigationButton(true)
        selectedMarkerCoordinates = MapKit.newLatLng(marker.position.latitude, marker.position.longitude)
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs.
        return false
    }

    /**
     * Reloads the locations of the bounds shown last, e.g. after the filters changed.
     */
    fun loadLocations() {
        viewModel.loadLocationsForLastMapBounds()
    }

    private fun initData() {
        viewModel.locations.observe(viewLifecycleOwner) { locationList -> showMapLocations(locationList) }
        viewModel.locationsError.observe(viewLifecycleOwner) { showError() }
        viewModel.permissionChanged.observe(viewLifecycleOwner) { permissionGranted -> enableLocationOnMap(permissionGranted) }
        // A new user location recenters the map, subject to the check in animateMapToUserLocation.
        viewModel.lastKnownLocation.observe(viewLifecycleOwner) { animateMapToUserLocation() }
    }

    private fun setOnClickListeners() {
        mapActionButton?.setOnClickListener {
            if (isNavigationFab) {
                openNavigation()
            } else {
                // The animation uses whatever location is already known; if none is known yet, the
                // lastKnownLocation observer recenters later.
                viewModel.requestLocationPermission(this)
                animateMapToUserLocation()
            }

        }
    }

    private fun showError() {
        // Errors end loading with the default count of 0 in the label.
        hideLoadingState()
    }

    private fun showMapLocations(locationList: List<ACLocation>) {
        // With 12 locations the label is formatted with 12 before the markers are drawn.
        hideLoadingState(locationList.size)
        showLocations(locationList)
    }

    private fun enableLocationOnMap(permissionGranted: Boolean) {
        // Only a granted permission acts; a denial leaves the map's location layer as it is.
        when {
            permissionGranted -> {
                try {
                    mapClient?.setMyLocationEnabled(true)
                } catch (e: SecurityException) {
                    print(e)
                }
            }
        }
    }

    fun initMapIfNeeded() {
        // getMapAsync is requested only while no map is held. onMapReady assigns mapClient, which
        // stops further requests.
        if (mapClient == null) {
            (childFragmentManager.findFragmentById(R.id.mapFragment) as? MapFragment)?.getMapAsync(this)
        }
    }

    private fun setInitialMapZoom() {
        // Without a known location the camera stays where the map starts.
        viewModel.lastKnownLocation.value?.let { lastKnownLocation ->
            mapClient?.moveCamera(
                MapKit.getCameraUpdateFactory().newLatLngZoom(
                    MapKit.newLatLng(lastKnownLocation.latitude, lastKnownLocation.longitude),
                    viewModel.getZoomLevel()
                )
            )
        }
    }

    private fun animateMapToUserLocation() {
        viewModel.lastKnownLocation.value?.let { userLocation ->
            if (viewModel.locationsFirstUpdate) {
                mapClient?.animateCamera(
                    MapKit.getCameraUpdateFactory().newLatLngZoom(
                        MapKit.newLatLng(userLocation.latitude, userLocation.longitude),
                        viewModel.getZoomLevel()
                    )
                )
            }
        }
    }

    private fun showLocations(locations: List<ACLocation>) {
        // Snapshot taken before adding, so the markers added below are never pruned. Example:
        // tracked A and B, A's info window open; after the update A stays, B is removed and the
        // new markers remain. A location shown in an open info window therefore ends up with two
        // markers.
        val existingMarkers = markerMap.keys.toMutableList()

        locations.forEach { location ->
            addMarker(location)
        }

        //Show only new and selected markers
        existingMarkers.forEach {
            if (!it.isInfoWindowShown) {
                markerMap.remove(it)
                it.remove()
            }
        }
    }

    private fun addMarker(location: ACLocation) {
        // Both labels are looked up again for every marker.
        val reservableCars = getString(R.string.location_map_filter_vehicles)
        val allPlaces = getString(R.string.location_map_parking_places)

        // Without a map the location is skipped and not tracked.
        mapClient?.let {
            // With 3 reservable cars and 10 public places the snippet reads "<vehicles label>: 3,
            // <places label>: 10".
            val markerOptions = MapKit.newMarkerOptions()
                .position(MapKit.newLatLng(location.geoLocation.lat, location.geoLocation.lng))
                .title(location.name)
                .snippet(String.format("$reservableCars: %d, $allPlaces: %d", location.reservableCars,
                    location.allPublicPlaces))
            val newMarker = it.addMarker(markerOptions.icon(
                MapKit.getBitmapDescriptorFactory().fromBitmap(
                    location.getMarkerBitmap(
                        requireContext()
                    )
                )
            ))
            // A null marker from the map is not tracked.
            newMarker?.let { marker ->
                markerMap[marker] = location
            }
        }
    }

    private fun openNavigation() {
        // Does nothing until a marker has been clicked.
        selectedMarkerCoordinates?.let {
            val startNavIntentUri = it.navigationIntentUri(getString(R.string.location_map_avant_location))
            // The URI comes from the selected coordinates and a label string; any app that handles
            // ACTION_VIEW for it can open it.
            val mapIntent = Intent(Intent.ACTION_VIEW, startNavIntentUri)
            startActivity(mapIntent)
        }
    }

    private fun showNavigationButton(show: Boolean) {
        // The flag changes even when the button is missing, so the next click follows it.
        isNavigationFab = show
        val animatedDrawable = AnimatedVectorDrawableCompat.create(requireContext(),
            if (show) R.drawable.anim_gps_to_nav else R.drawable.anim_nav_to_gps)
        mapActionButton?.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
    }

    private fun getLoadingShowAnimation() : ObjectAnimator? {
        view?.findViewById<TextView>(R.id.loadingTextView)?.let {
            val newYValue = ACUtility.dpToPx(requireContext(), 16).toFloat() + loadingViewYOffset
            val oa = ObjectAnimator.ofFloat(it, "y", newYValue);
            oa.interpolator = AccelerateDecelerateInterpolator()
            oa.duration = loadingAnimationDuration
            return oa
        }

        return null
    }

    private fun getLoadingHideAnimation() : ObjectAnimator? {
        view?.findViewById<TextView>(R.id.loadingTextView)?.let {
            // Moves the label fully above the top edge; before layout its height is 0, so -250px
            // is used. A 40px label goes to y = -40.
            val newYValue = if (it.height > 0) -it.height else -250
            val oa = ObjectAnimator.ofFloat(it, "y", newYValue.toFloat());
            oa.interpolator = AccelerateDecelerateInterpolator()
            oa.duration = loadingAnimationDuration
            // Keeps the result count readable for two seconds before the label leaves.
            oa.startDelay = 2000L
            return oa
        }

        return null
    }

    private fun showLoadingState() {
        view?.findViewById<TextView>(R.id.loadingTextView)?.let { loadingView ->
            loadingView.text = getString(R.string.location_map_loading_locations)
        }
        // Cancelling stops a pending hide, including its delay, so the label doesn't slide out
        // while loading restarts.
        currentLoadingAnimation?.cancel()
        currentLoadingAnimation = getLoadingShowAnimation()
        currentLoadingAnimation?.start()
    }

    private fun hideLoadingState(resultNumber: Int = 0) {
        view?.findViewById<TextView>(R.id.loadingTextView)!!.text =
            String.format(getString(R.string.location_map_showing_locations_number), resultNumber)
        // The hide starts only after the current animation ends, so the label finishes sliding in
        // first; with no animator yet, the label stays in place.
        currentLoadingAnimation?.onAnimationEnd {
            currentLoadingAnimation = getLoadingHideAnimation()
            currentLoadingAnimation?.start()
        }
    }
}
