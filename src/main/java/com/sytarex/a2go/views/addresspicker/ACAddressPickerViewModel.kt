/*
 * Holds the state of the address picker screen and publishes it through LiveData: the map target
 * point, the geocoded place at that point, autocomplete results, the user's device location and
 * errors. A point comes from saved arguments, the last known location, a fixed default or a
 * fetched place. Reverse geocoding turns it into an ACPlace, which is flagged as favourite by
 * matching against the stored list. createPlacesClient must run before any search or fetch,
 * because placesClient is set only there. The favourite store is opened in init and closed in
 * onCleared.
 */
package com.sytarex.a2go.views.addresspicker

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getLatLng
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.ACViewModel
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlacesManager
import com.sytarex.a2go.views.fragments.ACLocationManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import io.realm.RealmResults
import java.io.IOException

/**
 * The locationManager argument is always replaced in init by a manager bound to this instance, so
 * a value passed here is not kept.
 */
class ACAddressPickerViewModel(
    private var locationManager: ACLocationManager? = null,
    private val dataManager: ACRealmFavoritePlacesManager = ACRealmFavoritePlacesManager()
) : ACViewModel(), ACLocationManager.ACLocationListener {

    companion object {
        const val ARG_SELECTED_LOCATION = "argSelectedLocation"
        const val ARG_COLOR = "argColor"
    }

    var hasMoved = false

    private val _permissionChanged = MutableLiveData<Boolean>()
    val permissionChanged: LiveData<Boolean>
        get() = _permissionChanged

    /**
     * True only while the map has not moved and the target equals the default coordinates exactly.
     * If placeLatLng is still null, the comparison with a Double is false, so no instructions are
     * shown.
     */
    val shouldShowInstructions : Boolean
        get() =
        !hasMoved &&
        placeLatLng.value?.latitude == defaultLocation.latitude &&
        placeLatLng.value?.longitude == defaultLocation.longitude

    /**
     * Closes the store that init opened. After this, no favourite loads or updates should run.
     */
    override fun onCleared() {
        dataManager.close()
        super.onCleared()
    }

    @ColorRes
    var defaultColor: Int = R.color.colorDelivery

    /**
     * Starts at 12. loadDefaultLocation raises it to 16 when a concrete point is known.
     */
    var defaultZoomLevel = 12F
    private var defaultLocation = LatLng(46.045308, 14.504982)
    private val _userLocation = MutableLiveData<LatLng>()
    val userLocation: LiveData<LatLng>
        get() = _userLocation
    var shouldAnimateToUserLocation = false

    private val _selectedPlace = MutableLiveData<ACPlace>()
    val selectedPlace: LiveData<ACPlace>
        get() = _selectedPlace

    private val _placeLatLng = MutableLiveData<LatLng>()
    val placeLatLng: LiveData<LatLng>
        get() = _placeLatLng

    private val _resultPlaces = MutableLiveData<List<ACPlace>>()
    val resultPlaces: LiveData<List<ACPlace>>
        get() = _resultPlaces

    private val _locationsError = MutableLiveData<ACError>()
    val locationsError: LiveData<ACError>
        get() = _locationsError

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        _userLocation.value = location.getLatLng()
    }

    override fun onPermissionChanged(granted: Boolean) {
        _permissionChanged.value = granted
    }

    /**
     * If an argument is absent, the target becomes null and the color 0. A null target lets
     * loadDefaultLocation choose a point later.
     */
    fun passArguments(args: Bundle) {
        _placeLatLng.value = args.getParcelable(ARG_SELECTED_LOCATION)
        defaultColor = args.getInt(ARG_COLOR)
    }

    /**
     * Three cases. Saved argument present: it is kept and zoom becomes 16. No argument but a last
     * known location: that location is used at zoom 16. Neither: the default coordinates are used
     * and zoom is left unchanged. Each case ends with a geocoding lookup of the chosen point.
     */
    fun loadDefaultLocation() {
        _userLocation.value = locationManager?.lastKnownLocation?.getLatLng()
        if (_placeLatLng.value == null) {
            if (_userLocation.value != null) {
                defaultZoomLevel = 16F
            }
            _placeLatLng.value = _userLocation.value ?: defaultLocation
        } else {
            defaultZoomLevel = 16F
        }
        // Not null here, since both branches above leave a value in _placeLatLng.
        getPlaceDetailsFromPosition(_placeLatLng.value!!)
    }

    /**
     * The completion listener fires whether the dialog task succeeds or fails, so the flag is set
     * either way.
     */
    fun showPermissionDialog(activity: FragmentActivity) {
        ACLocationManager.showDeviceLocationDialogIfNecessary(activity)
            .addOnCompleteListener {
                shouldAnimateToUserLocation = true
            }
    }

    /**
     * Registers this as listener before starting, so the first update reaches locationUpdated.
     */
    fun starLocationManager() {
        locationManager?.setListener(this)
        locationManager?.startLocationUpdates()
    }

    /**
     * Clears the listener before stopping, so no callback arrives once updates end.
     */
    fun stopLocationManager() {
        locationManager?.setListener(null)
        locationManager?.stopLocationUpdates()
    }

    lateinit var placesClient: PlacesClient

    /**
     * One session token is created per ViewModel and shared by every autocomplete query it sends.
     */
    private val token = AutocompleteSessionToken.newInstance()

    // Runs after all fields above are set, since the location manager calls back into this listener
    init {
        dataManager.initInstance()
        locationManager = ACLocationManager(this)
    }

    /**
     * Results are limited to address-type predictions in the two listed country codes. Each
     * prediction becomes an ACPlace with no coordinates; only its place id is kept for a later
     * fetch. Any failure posts an error and leaves the previous results unchanged.
     */
    fun handleSearch(query: String) {
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setCountries("SI", "HR")
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(token)
                .setQuery(query)
                .build()
        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                val predictions = mutableListOf<ACPlace>()
                // Loaded once per response. Each prediction is then matched against the primary
                // and secondary text joined by one space.
                val favouriteList = dataManager.loadFavouriteAddressList()
                response.autocompletePredictions.forEach {
                    val address = it.getPrimaryText(null).toString()
                    val cityAndCountry = it.getSecondaryText(null).toString()
                    predictions.add(
                        ACPlace(
                            address = address,
                            cityAndCountry = cityAndCountry,
                            latLng = null,
                            id = it.placeId,
                            isFavourite = isAddressFavourite(
                                favouriteList,
                                "$address $cityAndCountry"
                            )
                        )
                    )
                }
                _resultPlaces.value = predictions.toMutableList()
            }.addOnFailureListener {
                _locationsError.value = ACError()
            }
    }

    /**
     * Only placeLatLng is updated here; selectedPlace is left as it was.
     */
    fun getPlaceDetailsFromId(placeId: String) {
        val placeFields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val request = FetchPlaceRequest.builder(placeId, placeFields).build()
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response ->
                _placeLatLng.value = response.place.latLng
            }
            .addOnFailureListener {
                _locationsError.value = ACError()
            }
    }

    /**
     * Does nothing when the place has no id. On success, it writes the fetched coordinates into
     * the passed place object before saving it. On failure, the favourite is not saved.
     */
    fun updateFavouritePlaceLatLngFromId(place: ACPlace, addToFavourite: Boolean) {
        if (place.id != null) {
            val placeFields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val request = FetchPlaceRequest.builder(place.id, placeFields).build()
            placesClient.fetchPlace(request)
                .addOnSuccessListener { response ->
                    place.latLng = response.place.latLng
                    onFavouriteChanged(place, addToFavourite)
                }
                .addOnFailureListener {
                    _locationsError.value = ACError()
                }
        }
    }

    /**
     * Posts to LiveData through setValue, so it must be called on the main thread. An IOException
     * from the geocoder posts an error instead of a place.
     */
    fun getPlaceDetailsFromPosition(latLng: LatLng) {
        // This blocking call asks the geocoder for at most one address; a null result posts nothing.
        val result: List<Address> = try {
            Geocoder(App.appContext).getFromLocation(
                latLng.latitude,
                latLng.longitude,
                1
            ) ?: return
        } catch (e: IOException) {
            _locationsError.value = ACError()
            return
        }
        val address = result.getOrNull(0)
        address?.let {

            // A street plus house number, such as "Main 5", is used when both parts exist.
            // Otherwise the geocoder's feature name is used.
            val addressName = it.run {
                if (thoroughfare != null && subThoroughfare != null) {
                    "$thoroughfare $subThoroughfare"
                } else {
                    featureName
                }
            }

            val cityAndCountry = it.run {
                "$adminArea, $countryName"
            }

            // The key is addressName, a space, then "adminArea, countryName". A stored fullAddress
            // must equal this string exactly for the place to count as favourite.
            val favouriteList = dataManager.loadFavouriteAddressList()

            val place = ACPlace(
                address = addressName,
                cityAndCountry = cityAndCountry,
                latLng = LatLng(it.latitude, it.longitude),
                postalCode = it.postalCode,
                isFavourite = isAddressFavourite(
                    favouriteList,
                    "$addressName $cityAndCountry"
                )
            )
            _selectedPlace.value = place
        }
        // An empty list means no place was posted above. The previous selectedPlace stays, and an
        // error is posted.
        if (result.isEmpty())
            _locationsError.value = ACError()
    }

    /**
     * Exact, case-sensitive string comparison. A null list counts as no favourites.
     */
    private fun isAddressFavourite(
        favouriteList: RealmResults<ACRealmFavoritePlace>?,
        fullAddress: String
    ): Boolean {
        favouriteList?.forEach {
            if (fullAddress == it.fullAddress) return true
        }
        return false
    }

    fun onFavouriteChanged(place: ACPlace, addToFavourite: Boolean) {
        dataManager.updateFavouriteAddress(place, addToFavourite)
    }

    /**
     * Saves each field of the current selection. Every field passed is null when nothing has been
     * selected yet.
     */
    fun saveAddressToSharedPreferences() {
        ACDeliveryAddressPreferences.saveAddress(
            selectedPlace.value?.address,
            selectedPlace.value?.postalCode,
            selectedPlace.value?.cityAndCountry,
            selectedPlace.value?.latLng
        )
    }

    fun loadFavourites() = dataManager.loadFavouriteAddressList()

    /**
     * Only the first five stored favourites, in the store's result order, are converted. A missing
     * latitude or longitude becomes 0.0. Each stored entry must have a non-null address.
     */
    fun getFavouriteLocationList(): MutableList<ACPlace> {
        val places = mutableListOf<ACPlace>()
        (loadFavourites()?.toMutableList()?.take(5) ?: mutableListOf()).forEach {
            places.add(
                ACPlace(
                    address = it.address!!,
                    cityAndCountry = it.cityAndCountry,
                    latLng = LatLng(
                        it.lat ?: 0.00,
                        it.lng ?: 0.00
                    ),
                    isFavourite = true
                )
            )
        }
        return places
    }

    /**
     * Initializes the Places SDK only once per process. A new client is still created and assigned
     * on every call.
     */
    fun createPlacesClient(context: Context) {
        if (!Places.isInitialized()) {
            Places.initialize(context, "YOUR_PLACES_API_KEY")
        }
        placesClient = Places.createClient(context)
    }
}
