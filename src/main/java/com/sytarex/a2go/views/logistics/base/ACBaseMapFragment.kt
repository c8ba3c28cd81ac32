/*
 * Abstract map screen that forwards the fragment lifecycle to an embedded MapView, obtains the
 * GoogleMap asynchronously and, once it is ready, sets the camera, info window adapter and click
 * listeners. Whenever the fragment resumes, or the camera goes idle while shouldRefreshOnEveryMove
 * is true, it cancels any earlier request and asks the subclass for a new Call covering the
 * visible bounds, sliding a loading label into view. Subclasses hand results back through
 * showItems, which keeps markerMap in step with the markers on the map. They also call
 * hideLoadingState, which shows the item count and slides the label away after the show animation
 * ends. Location updates run only between onResume and onPause.
 */
package com.sytarex.a2go.views.logistics.base

import android.animation.ObjectAnimator
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getLatLng
import com.sytarex.a2go.extensions.onAnimationEnd
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.views.adapters.ACInfoWindowAdapter
import com.sytarex.a2go.views.fragments.ACLocationManager
import com.sytarex.a2go.views.logistics.base.listeners.OnBaseMapItemListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import kotlinx.android.synthetic.main.fragment_locations_map.view.*
import retrofit2.Call

abstract class ACBaseMapFragment : Fragment(),
        OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowCloseListener,
        ACLocationManager.ACLocationListener {

    /**
     * Null until onMapReady and again after onDestroyView; initMapIfNecessary and
     * loadItemsForCurrentMapBounds use this to decide whether to act.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var locationManager: ACLocationManager

    /**
     * Extra pixels added to the 16 dp target y of the loading label's show animation.
     */
    private var loadingViewYOffset = 0
    /**
     * Holds whichever animator ran last, show or hide, so a new show can cancel it and
     * hideLoadingState can chain onto it.
     */
    private var currentLoadingAnimation: ObjectAnimator? = null
    private val loadingAnimationDuration: Long = 150

    /**
     * Every circle in this list is removed from the map and the list emptied at the start of each
     * showItems call.
     */
    private val circles = ArrayList<Circle>()

    abstract var itemSelectedListener: OnBaseMapItemListener
    /**
     * When false, camera movement no longer triggers a reload, but onResume still does.
     */
    var shouldRefreshOnEveryMove = true

    /**
     * Latest request from the subclass; it is cancelled before the next one is created, so an
     * older request never outlives a newer one.
     */
    private var itemsCall : Call<*>? = null

    /**
     * Subclasses draw one item and return its marker, or null to skip the item, which showItems
     * then does not track; the Call from itemsRequestForMapBounds is kept here only so it can be
     * cancelled.
     */
    abstract fun addMarker(googleMap: GoogleMap?, item: Any): Marker?
    abstract fun itemsRequestForMapBounds(bounds: LatLngBounds) : Call<*>

    /**
     * Stores the map items with their corresponding marker on the map as a key.
     */
    private val markerMap = HashMap<Marker, Any>()

    /**
     * Saves the coordinates of the most recently clicked marker on the map.
     */
    private var selectedMarkerCoordinates: LatLng? = null

    companion object {
        private const val MAP_ZOOM = 16f
    }

    override fun onInfoWindowClose(marker: Marker) {
        // Required by GoogleMap.OnInfoWindowCloseListener; nothing to do here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because onResume and onPause use it without a null check.
        locationManager = ACLocationManager(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_locations_map, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must get onCreate before getMapAsync is called in initMapIfNecessary.
        this.view?.mapView?.onCreate(savedInstanceState)

        initMapIfNecessary()
    }

    override fun onStart() {
        super.onStart()
        view?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        view?.mapView?.onResume()

        // Does nothing while the map is not ready; the first load then comes from the camera idle
        // that follows setInitialMapZoom.
        loadItemsForCurrentMapBounds()
        locationManager.setListener(this)
        locationManager.startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        view?.mapView?.onPause()

        // Mirrors onResume, so location callbacks are wired only while the fragment is resumed.
        locationManager.setListener(null)
        locationManager.stopLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        view?.mapView?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.mapView?.onDestroy()
        // Cleared so that a recreated view asks its new MapView for a map instead of keeping the
        // one tied to the destroyed view.
        googleMap = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.mapView?.onLowMemory()
    }

    override fun onPermissionChanged(granted: Boolean) {
        // Only a grant turns the my-location layer on; a denial leaves the map as it is.
        if (!granted) return
        try {
            // Enabling the my-location layer throws SecurityException without location permission,
            // so it is caught here and in onMapReady.
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            print(e)
        }
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // Only the first fix moves the camera, so later updates do not pull the map away from
        // where the user panned.
        if (firstUpdate) {
            animateMapToUserLocation()
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false

        try {
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            print(e)
        }

        // The custom info window adapter is installed only when an inflater can be obtained, which
        // needs an attached context.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (inflater != null) {
            googleMap?.setInfoWindowAdapter(ACInfoWindowAdapter(inflater))
        }

        googleMap?.setOnInfoWindowClickListener(this)
        googleMap?.setOnInfoWindowCloseListener(this)
        googleMap?.setOnMarkerClickListener(this)
        // Fires after every pan or zoom, including the moveCamera in setInitialMapZoom.
        googleMap?.setOnCameraIdleListener {
            if (shouldRefreshOnEveryMove) loadItemsForCurrentMapBounds()
        }

        setInitialMapZoom()
    }

    override fun onInfoWindowClick(marker: Marker) {
        // A marker not stored by showItems gives null, and the click is ignored.
        val mapItem = markerMap[marker]
        if (mapItem != null) itemSelectedListener.onItemClick(mapItem)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            selectedMarkerCoordinates = LatLng(
                    marker.position.latitude,
                    marker.position.longitude
            )
        }
        // Returning false keeps the map's default marker click handling.
        return false
    }


    ///////////////////////////////////////////////
    // -- Map Manipulation --
    ///////////////////////////////////////////////

    private fun initMapIfNecessary() {
        // Prevents a second getMapAsync once a map is already held.
        if (googleMap == null) view?.mapView?.getMapAsync(this)
    }

    private fun setInitialMapZoom() {
        // With a last known fix the camera opens at zoom 16 on it; without one it opens at zoom 12
        // on the fixed coordinates below.
        val mapZoom = if (locationManager.lastKnownLocation != null) {
            MAP_ZOOM
        } else {
            12f
        }

        val mapCenter = locationManager.lastKnownLocation?.getLatLng() ?: LatLng(46.045308, 14.504982)
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, mapZoom))
    }

    private fun animateMapToUserLocation() {
        // Without a known location the camera stays where it is.
        val location = locationManager.lastKnownLocation ?: return
        googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                        LatLng(location.latitude, location.longitude),
                        MAP_ZOOM
                )
        )
    }


    ///////////////////////////////////////////////
    // -- Items Manipulation --
    ///////////////////////////////////////////////

    private fun loadItemsForCurrentMapBounds() {
        // Before the map is ready nothing is requested and the loading label is not shown.
        googleMap ?: return
        showLoadingState()

        this.itemsCall?.cancel()
        // Despite its name, this holds the visible bounds, not a zoom level.
        val currentZoom = googleMap!!.projection.visibleRegion.latLngBounds
        this.itemsCall = itemsRequestForMapBounds(currentZoom)

    }

    fun showItems(items: List<*>) {
        val markersToDelete = ArrayList<Marker>()
        // The old markers are copied before new ones are added, so only markers from earlier calls
        // are candidates for removal.
        markersToDelete.addAll(markerMap.keys)

        // Remove all old circles
        circles.forEach { it.remove() }
        circles.clear()

        items.forEach { item ->
            item ?: return@forEach
            val marker = addMarker(googleMap, item) ?: return@forEach
            markerMap[marker] = item
        }

        markersToDelete.forEach {
            // A marker whose info window is open is kept, and stays in markerMap, so the window
            // does not vanish; e.g. old markers A and B, A open, new items give C: A and C remain
            // and B is removed.
            if (!it.isInfoWindowShown) {
                markerMap.remove(it)
                it.remove()
            }
        }

    }


    ///////////////////////////////////////////////
    // -- Loading State --
    ///////////////////////////////////////////////

    private fun getLoadingShowAnimation(): ObjectAnimator? {
        // Without the label the result is null, and showLoadingState starts nothing.
        view?.loadingTextView ?: return null
        // 16 dp is converted for the screen density, e.g. 32 px at density 2, before the offset is
        // added.
        val yValue =
                ACUtility.dpToPx(requireContext(), 16).toFloat() + loadingViewYOffset

        return ObjectAnimator.ofFloat(view?.loadingTextView, "y", yValue).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = loadingAnimationDuration
        }
    }

    private fun getLoadingHideAnimation(): ObjectAnimator? {
        view?.loadingTextView ?: return null
        // Moves the label up by its own height, just off the top edge; before layout its height is
        // 0, so 250 px is used instead.
        val yValue = if (view?.loadingTextView!!.height > 0) {
            -view?.loadingTextView!!.height
        } else {
            -250
        }

        return ObjectAnimator.ofFloat(view?.loadingTextView, "y", yValue.toFloat()).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = loadingAnimationDuration
            // Waits 2000 ms so the result count stays readable before the label leaves.
            startDelay = 2000
        }
    }

    private fun showLoadingState() {
        view?.loadingTextView?.text = getString(R.string.location_map_loading_locations)

        // Cancel currently running animation
        currentLoadingAnimation?.cancel()

        // Show loading text with animation
        currentLoadingAnimation = getLoadingShowAnimation()
        currentLoadingAnimation?.start()
    }

    fun hideLoadingState(resultNumber: Int? = 0) {
        view?.loadingTextView?.text = String.format(
                getString(R.string.location_map_showing_locations_number),
                resultNumber
        )

        // Run hide animation after showing animation is done
        currentLoadingAnimation?.onAnimationEnd {
            // Storing the hide animator lets a following showLoadingState cancel it.
            currentLoadingAnimation = getLoadingHideAnimation()
            currentLoadingAnimation?.start()
        }
    }

}
