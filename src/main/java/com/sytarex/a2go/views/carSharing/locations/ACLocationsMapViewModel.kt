/*
 * Loads car-sharing locations for the visible map area and tracks the device position, publishing
 * both as LiveData for a map screen. passArguments reads the location type and an optional car id
 * from a Bundle, and these decide which repository query loadLocationsForCurrentMapBounds runs.
 * Location and permission callbacks from the location manager update LiveData. onResume attaches
 * this object as listener and starts updates, and onPause undoes both. passArguments must run
 * before any load because locationType is lateinit.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.location.Location
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.carSharing.ACLocationsRepository
import com.sytarex.a2go.extensions.latLng
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.views.ACViewModel
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager
import com.sytarex.a2go.views.fragments.ACLocationManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class ACLocationsMapViewModel(private val repository: ACLocationsRepository = ACLocationsRepository(),
                              private var locationFilterManager: ACLocationFilterManager = ACLocationFilterManager,
                              private var locationManager: ACLocationManager? = null)
  : ACViewModel(), ACLocationManager.ACLocationListener {

  /**
   * Reading this before passArguments throws UninitializedPropertyAccessException.
   */
  lateinit var locationType: LocationType
  private var carId: String? = null

  private val _lastKnownLocation = MutableLiveData<LatLng>()
  val lastKnownLocation: LiveData<LatLng> = _lastKnownLocation

  private val _permissionChanged = MutableLiveData<Boolean>()
  val permissionChanged: LiveData<Boolean> = _permissionChanged

  private val _locations = MutableLiveData<List<ACLocation>>()
  val locations: LiveData<List<ACLocation>> = _locations

  private val _locationsError = MutableLiveData<ACError>()
  val locationsError: LiveData<ACError> = _locationsError

  /**
   * Starts true, then mirrors the firstUpdate flag of each locationUpdated callback.
   */
  var locationsFirstUpdate: Boolean = true

  val zoomLevel: Float
    get() {
      // Closer zoom when a device position is already known, wider zoom otherwise.
      return if (locationManager?.lastKnownLocation != null) 16f
      else 12f
    }

  override fun locationUpdated(firstUpdate: Boolean, location: Location) {
    this.locationsFirstUpdate = firstUpdate
    _lastKnownLocation.value = location.latLng
  }

  override fun onPermissionChanged(granted: Boolean) {
    _permissionChanged.value = granted
  }

  init {
    // Overwrites any locationManager passed to the constructor with a new manager built with this
    // view model.
    this.locationManager = ACLocationManager(this)
    val lastKnownLocation = this.locationManager?.lastKnownLocation
    // Fallback map center when no device location is known
    _lastKnownLocation.value = lastKnownLocation?.latLng
      ?: LatLng(46.045308, 14.504982)
  }

  fun passArguments(args: Bundle) {
    // A missing or non-LocationType argument falls back to PICK_UP.
    locationType = args.getSerializable(ARG_LOCATION_TYPE) as? LocationType
      ?: LocationType.PICK_UP
    carId = args.getString(ARG_CAR_ID)
  }

  fun loadLocationsForCurrentMapBounds(latLngBounds: LatLngBounds) {
    // Only a drop-off with a car id uses one-way fee locations, so a drop-off without a car id
    // loads the ordinary filtered locations.
    if (locationType == LocationType.DROP_OFF && carId != null) {
      loadOneWayFeeLocations(carId!!, latLngBounds)
    } else {
      loadMapLocations(latLngBounds)
    }
  }

  private fun loadOneWayFeeLocations(carId: String, latLngBounds: LatLngBounds) {
    // If data is null, the error is posted instead, and if both are null, neither LiveData
    // changes.
    val disposable = repository
      .loadBoundsOneWayLocations(carId, latLngBounds)
      .subscribe { response: ACData<List<ACOneWayFee>?> ->
        response.data?.let { data -> // Data
          _locations.value = data.mapTo(mutableListOf()) {
            // Each fee's own location object is changed in place to carry that fee, and those
            // objects are what gets emitted.
            it.location.apply {
              this.oneWayFee = it
            }
          }
        } ?: response.error?.let { error -> // Error
          _locationsError.value = error
        }
      }
    commonDisposables.add(disposable)
  }

  private fun loadMapLocations(latLngBounds: LatLngBounds) {
    // Model ids and the charged-cars option go to the repository, and the returned list is still
    // passed through the filter manager's filter.
    val disposable = repository
      .loadBoundsLocations(latLngBounds, locationFilterManager.getCarModelIds(),
        locationFilterManager.isEnabled(FilterOption.ChargedCars))
      .subscribe { response: ACData<List<ACLocation>?> ->
        response.data?.let { data -> // Data
          _locations.value = locationFilterManager.filter(data)
        } ?: response.error?.let { error -> // Error
          _locationsError.value = error
        }
      }
    commonDisposables.add(disposable)
  }

  fun showPermissionDialog(activity: FragmentActivity) {
    locationManager?.showDeviceLocationDialogIfNecessary(activity)
  }

  fun onResume() {
    // The listener is set before updates start so the first update reaches this object.
    locationManager?.setListener(this)
    locationManager?.startLocationUpdates()
  }

  fun onPause() {
    locationManager?.setListener(null)
    locationManager?.stopLocationUpdates()
  }

  companion object {
    const val ARG_LOCATION_TYPE = "argLocationType"
    const val ARG_CAR_ID = "argCarId"
  }

}
