package com.sytarex.a2go.views.carSharing.locations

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
import com.sytarex.a2go.extensions.navigationIntentUri
import com.sytarex.a2go.extensions.onAnimationEnd
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.activities.ACReservationActivity
import com.sytarex.a2go.views.adapters.ACInfoWindowAdapter
import com.sytarex.a2go.views.drawer.ACBaseDrawerActivity
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ACLocationsMapFragment : Fragment(), OnMapReadyCallback,  GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowCloseListener{

    companion object {
        fun getInstance(locationType: LocationType, carId: String? = null): ACLocationsMapFragment {
            val fragment = ACLocationsMapFragment()
            val bundle = Bundle()

            // The whole bundle is handed to the view model in onViewCreated.
            bundle.putSerializable("argLocationType", locationType)
            bundle.putString("argCarId", carId)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val viewModel: ACLocationsMapViewModel by viewModels()
    private var googleMap: GoogleMap? = null
    private var selectedMarkerCoordinates: LatLng? = null
    private var isNavigationFab = false
    private var currentLoadingAnimation: ObjectAnimator? = null
    var loadingViewYOffset: Int = 0
    private val loadingAnimationDuration = 150L

    /**
     * Keys are the markers currently on the map, so an info window click can be mapped back to its
     * location.
     */
    private val markerMap by lazy {
        HashMap<Marker, ACLocation>()
    }

    /**
     * This is null when the host is not an ACBaseDrawerActivity. The FAB-related calls then do
     * nothing.
     */
    private val mapActionButton: FloatingActionButton? by lazy {
        (activity as? ACBaseDrawerActivity)?.getMapActionButton()
    }

    private val openReservationActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
            }
        }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_locations_map, container, false)
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView needs every host lifecycle call forwarded to it. The same is done in the
        // overrides below.
        this.view?.findViewById<MapView>(R.id.mapView)?.onCreate(savedInstanceState)
        viewModel.passArguments(requireArguments())
        setOnClickListeners()
    }

    @Override
    override fun onStart() {
        super.onStart()
        this.view?.findViewById<MapView>(R.id.mapView)?.onStart()
        initData()
    }

    @Override
    override fun onResume() {
        super.onResume()
        this.view?.findViewById<MapView>(R.id.mapView)?.onResume()
        viewModel.onResume()
    }

    @Override
    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.mapView)?.onPause()
        viewModel.onPause()
    }

    @Override
    override fun onStop() {
        super.onStop()
        view?.findViewById<MapView>(R.id.mapView)?.onStop()
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<MapView>(R.id.mapView)?.onDestroy()
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    @Override
    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    @Override
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        // Setting this throws SecurityException while location permission is missing.
        // enableLocationGoogleMaps retries it once the permission is granted.
        try {
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            print(e)
        }
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.let { inflater ->
            googleMap?.setInfoWindowAdapter(
                ACInfoWindowAdapter(inflater)
            )
        }

        googleMap?.setOnInfoWindowClickListener(this)
        googleMap?.setOnInfoWindowCloseListener(this)
        googleMap?.setOnMarkerClickListener(this)
        // Every time the camera settles, the label shows loading and locations are requested for
        // the visible bounds. googleMap is already assigned above, so the !! holds here.
        googleMap?.setOnCameraIdleListener {
            showLoadingState()
            val bounds: LatLngBounds = googleMap!!.projection.visibleRegion.latLngBounds
            viewModel.loadLocationsForCurrentMapBounds(bounds)
        }

        setInitialMapZoom()
    }

    @Override
    override fun onInfoWindowClick(marker: Marker) {
        // The lookup returns null for markers that are no longer in markerMap, and the click is
        // then ignored.
        val location = markerMap[marker]

        location?.let {
            // For drop-off, the chosen location is returned as the host activity's result and the
            // activity closes. Otherwise the reservation screen opens; its RESULT_OK switches the
            // drawer to the reservation fragment.
            if (viewModel.locationType == LocationType.DROP_OFF) {
                val activity = requireActivity()
                activity.setResult(Activity.RESULT_OK, ACSelectParkingLocationActivity.getIntentForResult(location))
                activity.finish()
            } else {
                openReservationActivity.launch(ACReservationActivity.getIntent(requireContext(), ACReservation(it)))
            }
        }
    }

    @Override
    override fun onInfoWindowClose(marker: Marker) {
        showNavigationButton(false)
    }

    @Override
    override fun onMarkerClick(marker: Marker?): Boolean {
        showNavigationButton(true)
        marker?.let {
            selectedMarkerCoordinates = LatLng(it.position.latitude, it.position.longitude)
        }
        // Returning false keeps the map's default click behaviour, which centres on the marker and
        // opens its info window.
        return false
    }

    private fun initData() {
        viewModel.getLocations().observe(viewLifecycleOwner) { locationList -> showMapLocations(locationList) }
        viewModel.getLocationsError().observe(viewLifecycleOwner) { showError() }
        viewModel.getPermissionChanged().observe(viewLifecycleOwner) {permissionGranted ->  enableLocationGoogleMaps(permissionGranted)}
        viewModel.getLastKnownLocation().observe(viewLifecycleOwner) { animateMapToUserLocation() }
    }

    private fun setOnClickListeners() {
        mapActionButton?.setOnClickListener{
            // The FAB has two roles. After a marker click it starts navigation to that marker.
            // Otherwise it asks for location permission and recentres on the user.
            if (isNavigationFab) {
                openNavigation()
            } else {
                activity?.let {
                    viewModel.showPermissionDialog(it)
                }
                animateMapToUserLocation()
            }

        }
    }

    private fun showError() {
        hideLoadingState()
    }

    private fun showMapLocations(locationList: List<ACLocation>) {
        hideLoadingState(locationList.size)
        showLocations(locationList)
    }

    private fun enableLocationGoogleMaps(permissionGranted: Boolean) {
        when {
             permissionGranted -> {
                 try {
                     googleMap?.isMyLocationEnabled = true
                 } catch (e: SecurityException) {
                     print(e)
                 }
             }
        }
    }

    fun initMapIfNecessary() {
        // getMapAsync is requested only while no map is held. onMapReady assigns googleMap, which
        // stops further requests.
        if (googleMap == null) {
            view?.findViewById<MapView>(R.id.mapView)?.getMapAsync(this)
        }
    }

    private fun setInitialMapZoom() {
        viewModel.getLastKnownLocation().value?.let { lastKnownLocation ->
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude), viewModel.zoomLevel))
        }
    }

    private fun animateMapToUserLocation() {
        viewModel.getLastKnownLocation().value?.let { userLocation ->
            if (viewModel.locationsFirstUpdate) {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(userLocation.latitude, userLocation.longitude), viewModel.zoomLevel))
            }
        }
    }

    /**
     * Snapshot the markers before adding the new set, so only markers from earlier loads are
     * removed afterwards. A marker whose info window is open is kept, so the selected location
     * stays open across reloads.
     */
    private fun showLocations(locations: List<ACLocation>) {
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
        val reservableCars = getString(R.string.location_map_filter_vehicles)
        val allPlaces = getString(R.string.location_map_parking_places)

        googleMap?.let {
            val markerOptions = MarkerOptions()
                .position(location.geoLocation.latLng)
                .title(location.name)
                .snippet(String.format("$reservableCars: %d, $allPlaces: %d", location.reservableCars,
                    location.allPublicPlaces))
            val newMarker = it.addMarker(markerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                    location.getMarkerBitmap(
                        requireContext()
                    )
                )
            ))
            newMarker?.let { marker ->
                markerMap[marker] = location
            }
        }
    }

    private fun openNavigation() {
        selectedMarkerCoordinates?.let {
            val startNavIntentUri = LatLng(it.latitude, it.longitude).navigationIntentUri(getString(R.string.location_map_avant_location))
            val mapIntent = Intent(Intent.ACTION_VIEW, startNavIntentUri)
            startActivity(mapIntent)
        }
    }

    private fun showNavigationButton(show: Boolean) {
        // This flag decides what the next FAB tap does. The drawable animates between the GPS and
        // navigation icons to match.
        isNavigationFab = show
        val animatedDrawable = AnimatedVectorDrawableCompat.create(requireContext(),
            if (show) R.drawable.anim_gps_to_nav else R.drawable.anim_nav_to_gps)
        mapActionButton?.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
    }

    private fun getLoadingShowAnimation() : ObjectAnimator? {
        view?.findViewById<TextView>(R.id.loadingTextView)?.let {
            // The target y is 16 dp plus loadingViewYOffset. On a density of 2.0 with an offset of
            // 40, the label lands at 32 + 40 = 72 px.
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
            // Before the label is laid out its height is 0, so it falls back to -250 px to still
            // push it above the top edge.
            val newYValue = if (it.height > 0) -it.height else -250
            val oa = ObjectAnimator.ofFloat(it, "y", newYValue.toFloat());
            oa.interpolator = AccelerateDecelerateInterpolator()
            oa.duration = loadingAnimationDuration
            oa.startDelay = 2000L
            return oa
        }

        return null
    }

    private fun showLoadingState() {
        view?.findViewById<TextView>(R.id.loadingTextView)?.let { loadingView ->
            loadingView.text = getString(R.string.location_map_loading_locations)
        }
        // Cancel any running show or hide animation first, so two animators never drive the
        // label's y at once.
        currentLoadingAnimation?.cancel()
        currentLoadingAnimation = getLoadingShowAnimation()
        currentLoadingAnimation?.start()
    }

    private fun hideLoadingState(resultNumber: Int = 0) {
        view?.findViewById<TextView>(R.id.loadingTextView)!!.text =
            String.format(getString(R.string.location_map_showing_locations_number), resultNumber)
        // The hide waits for the running show animation to finish, then slides the label away
        // after a 2000 ms delay. If no animation was ever started, nothing is scheduled and the
        // label stays where it is.
        currentLoadingAnimation?.onAnimationEnd {
            currentLoadingAnimation = getLoadingHideAnimation()
            currentLoadingAnimation?.start()
        }
    }
}
