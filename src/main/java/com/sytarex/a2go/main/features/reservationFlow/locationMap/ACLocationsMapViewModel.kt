/*
 * Supplies the location map screen with the device position and with the locations inside the
 * visible map area. Location updates and permission results arrive from ACLocationManager through
 * the listener callbacks and are republished as LiveData. Queries by map bounds go to
 * ACLocationsRepository and end in either locations or locationsError. passArguments must run
 * before any load, since locationType is read there, and onResume and onPause attach and detach
 * this object as the location listener.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationMap

import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager
import com.sytarex.a2go.main.features.reservationFlow.LocationType
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.functions.Consumer

/**
 * With the default arguments, construction needs ACAppPreferences.currentProvider to be set; if it
 * is null, the !! throws.
 */
class ACLocationsMapViewModel(private val repository: ACLocationsRepository =
                                      ACLocationsRepository(ACCarSharingRestClient.instance.apiService, ACLocalStorage()),
                              private var locationFilterManager: ACLocationFilterManager = ACLocationFilterManager,
                              locationManager: ACLocationManager? = null,
                              private val provider: ACProvider = ACAppPreferences.currentProvider!!)
    : ACViewModel(), ACILocationManager.ACLocationListener {

    companion object {
        /**
         * Bundle keys read by passArguments.
         */
        const val ARG_LOCATION_TYPE = "argLocationType"
        const val ARG_CAR_ID = "argCarId"
    }

    lateinit var locationType: LocationType
    private var carId: String? = null

    private var lastLatLngBounds: LatLngBounds? = null

    private var locationManager: ACLocationManager? = locationManager

    private val _lastKnownLocation = MutableLiveData<LatLng>()
    val lastKnownLocation: LiveData<LatLng>
        get() = _lastKnownLocation

    private val _permissionChanged = MutableLiveData<Boolean>()
    val permissionChanged: LiveData<Boolean>
        get() = _permissionChanged

    private val _locations = MutableLiveData<List<ACLocation>>()
    val locations: LiveData<List<ACLocation>>
        get() = _locations

    private val _locationsError = MutableLiveData<ACError>()
    val locationsError: LiveData<ACError>
        get() = _locationsError

    /**
     * Mirrors the firstUpdate flag of the latest location callback, and stays true until the first
     * update arrives.
     */
    var locationsFirstUpdate = true

    /**
     * Creates its own location manager with this view model as listener. It seeds
     * lastKnownLocation with the manager's last fix, or with the provider's default coordinates
     * when there is no fix, so the map always has a starting point.
     */
    init {
        this.locationManager = ACLocationManager(this)
        _lastKnownLocation.value = this.locationManager?.lastKnownLocation?.latLng
                ?: getDefaultMapZoomCoordinates()
    }

    /**
     * Zooms in closer (16) when a device fix exists, and out wider (12) when the map starts from
     * the default coordinates.
     */
    fun getZoomLevel(): Float {
        return if (locationManager?.lastKnownLocation != null) 16.0f else 12.0f
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        locationsFirstUpdate = firstUpdate
        _lastKnownLocation.value = location.latLng
    }

    override fun onPermissionChanged(granted: Boolean) {
        _permissionChanged.value = granted
    }

    fun passArguments(args: Bundle) {
        // A missing or wrongly typed argument falls back to PICK_UP, and carId may stay null.
        locationType = (args.getSerializable(ARG_LOCATION_TYPE) as? LocationType) ?: LocationType.PICK_UP
        carId = args.getString(ARG_CAR_ID)
    }

    /**
     * The bounds are kept for loadLocationsForLastMapBounds. Only a drop-off with a known car
     * queries one-way fee locations; a pick-up, or a drop-off without carId, uses the filtered map
     * query. The local copy of carId lets the null check hold for the call.
     */
    fun loadLocationsForCurrentMapBounds(latLngBounds: LatLngBounds) {
        lastLatLngBounds = latLngBounds
        val carId = carId
        if (locationType == LocationType.DROP_OFF && carId != null) {
            loadOneWayFeeLocations(carId, latLngBounds)
        } else {
            loadMapLocations(latLngBounds)
        }
    }

    fun loadLocationsForLastMapBounds() {
        // Does nothing until some bounds have been loaded.
        loadLocationsForCurrentMapBounds(lastLatLngBounds ?: return)
    }

    fun onResume() {
        locationManager?.listener = this
        locationManager?.startLocationUpdates()
    }

    fun onPause() {
        locationManager?.listener = null
        locationManager?.stopLocationUpdates()
    }

    fun requestLocationPermission(fragment: Fragment) {
        locationManager?.requestLocationPermission(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        locationManager?.onRequestPermissionsResult(requestCode)
    }

    private fun loadOneWayFeeLocations(carId: String, latLngBounds: LatLngBounds) {
        // The subscription joins commonDisposables. Data takes precedence over error, and nothing
        // is posted when both are null.
        commonDisposables.add(repository.loadBoundsOneWayLocations(carId, latLngBounds)
                .subscribe(Consumer<ACData<List<ACOneWayFee>>> { data ->
                    if (data.data != null) {
                        val locations = mutableListOf<ACLocation>()
                        for (oneWayFee in data.data!!) {
                            // Each returned location gets a reference back to its fee, so the
                            // posted list carries the fee with every location.
                            oneWayFee.location.oneWayFee = oneWayFee
                            locations.add(oneWayFee.location)
                        }
                        // LiveData.setValue only works on the main thread, so the repository
                        // stream must deliver its result there.
                        _locations.value = locations
                    } else if (data.error != null) {
                        _locationsError.value = data.error!!
                    }
                })
        )
    }

    private fun loadMapLocations(latLngBounds: LatLngBounds) {

        // The car model ids and the charged-car and charger options are sent with the query, and
        // the same filter manager filters the result again locally before it is posted.
        commonDisposables.add(repository.loadBoundsLocations(latLngBounds,
                locationFilterManager.carModelIds,
                locationFilterManager.isEnabled(FilterOption.ChargedCars),
                locationFilterManager.isEnabled(FilterOption.Chargers))
                .subscribe(Consumer<ACData<List<ACLocation>>> { data ->
                    if (data.data != null) {
                        _locations.value = data.data?.let { locationFilterManager.filter(it) }
                    } else if (data.error != null) {
                        _locationsError.value = data.error!!
                    }
                }))
    }

    private fun getDefaultMapZoomCoordinates(): LatLng {

        // The when must cover every ACProvider, so a new provider needs its own default
        // coordinates here.
        return when (provider) {
            ACProvider.Croatia -> LatLng(45.807658, 15.980124)
            ACProvider.Macedonia -> LatLng(42.006234, 21.435533)
            ACProvider.Austria -> LatLng(46.62368, 14.306996)
            ACProvider.Slovenia -> LatLng(46.045308, 14.504982)
        }

    }

}
