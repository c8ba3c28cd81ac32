/*
 * Backs an address-picker screen by combining device location, Places autocomplete, reverse
 * geocoding and a stored favourites list into observable state. Location callbacks, Places tasks
 * and geocoder coroutines all write into private MutableLiveData or MutableStateFlow fields, and
 * the screen only reads the public read-only views. Call createPlacesClient before any search or
 * place lookup, and call passArguments before loadDefaultLocation so an incoming location takes
 * priority. Favourites flow in from the data manager through a collector started in init, and
 * every favourite flag is checked against the latest snapshot of that list.
 */
package com.sytarex.a2go.main.features.addressPicker

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlacesManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Also serves as the location listener, so it receives position updates and permission changes
 * once starLocationManager registers it.
 */
class ACAddressPickerViewModel(
    private var locationManager: ACLocationManager? = null,
    private val dataManager: ACFavoritePlacesManager = ACFavoritePlacesManager()
) : ACViewModel(), ACILocationManager.ACLocationListener {

    companion object {
        // Constants
        private const val DEFAULT_ZOOM_LEVEL = 12.0f
        /**
         * Applied whenever the map has a real target, either a passed-in place or a known user
         * position, instead of the wider default zoom.
         */
        const val SELECTED_ADDRESS_ZOOM_LEVEL = 16.0f
        /**
         * Rounds coordinates to three decimals so that shouldShowInstructions can compare them
         * approximately.
         */
        private const val FRACTION_FORMAT = "%.3f"
        /**
         * Caps how many favourites favouriteLocationList exposes, not how many are stored.
         */
        private const val MAX_FAVOURITE_COUNT = 5

        /**
         * Bundle keys read by passArguments.
         */
        const val ARG_SELECTED_LOCATION = "argSelectedLocation"
        const val ARG_COLOR = "argColor"
    }

    var hasMoved = false
    /**
     * Set only by createPlacesClient, and reading it before then throws
     * UninitializedPropertyAccessException in handleSearch or the fetch methods.
     */
    lateinit var placesClient: PlacesClient
    var defaultColor: Int = R.color.colorDelivery
    var defaultZoomLevel: Float = DEFAULT_ZOOM_LEVEL
    /**
     * Fallback map target used when there is neither a passed-in location nor a last known user
     * location.
     */
    private val defaultLocation: LatLng = LatLng(46.045308, 14.504982)
    var shouldAnimateToUserLocation: Boolean = false

    //region Properties
    val isLocationEnabled: Boolean get() = ACILocationManager.locationEnabled(App.appContext)
    /**
     * Fed by onPermissionChanged with the latest permission result from the location manager.
     */
    private val _permissionChanged = MutableLiveData<Boolean>()
    val permissionChanged: LiveData<Boolean> = _permissionChanged

    // User location
    private val _userLocation = MutableLiveData<LatLng>()
    val userLocation: LiveData<LatLng> = _userLocation

    // Selected place
    private val _selectedPlace: MutableLiveData<ACPlace> = MutableLiveData()
    val selectedPlace: LiveData<ACPlace> = _selectedPlace

    // Selected latlng
    private val _placeLatLng = MutableLiveData<LatLng?>()
    /**
     * Map target, set from arguments, from loadDefaultLocation, or from a fetched place's
     * coordinates in getPlaceDetailsFromId.
     */
    val placeLatLng: LiveData<LatLng?> = _placeLatLng

    // Autocomplete places
    private val _resultPlaces = MutableLiveData<List<ACPlace>>()
    val resultPlaces: LiveData<List<ACPlace>> = _resultPlaces

    // Error
    private val _locationsError = MutableLiveData<ACError>()
    val locationsError: LiveData<ACError> = _locationsError

    val shouldShowInstructions: Boolean
        get() {
            val place = _selectedPlace.value ?: return true
            val stringValueLatitude: String =
                String.format(Locale.ENGLISH, FRACTION_FORMAT, place.latLng?.latitude?.toFloat())
            val doubleValueLatitude = stringValueLatitude.toDouble()

            val stringValueLongitude: String =
                String.format(Locale.ENGLISH, FRACTION_FORMAT, place.latLng?.longitude?.toFloat())
            val doubleValueLongitude = stringValueLongitude.toDouble()

            val stringValueDefaultLatitude: String =
                String.format(Locale.ENGLISH, FRACTION_FORMAT, defaultLocation.latitude)
            val doubleValueDefaultLatitude = stringValueDefaultLatitude.toDouble()

            val stringValueDefaultLongitude: String =
                String.format(Locale.ENGLISH, FRACTION_FORMAT, defaultLocation.longitude)
            val doubleValueDefaultLongitude = stringValueDefaultLongitude.toDouble()
            return doubleValueLatitude == doubleValueDefaultLatitude &&
                    doubleValueLongitude == doubleValueDefaultLongitude
        }

    // Autocomplete session token
    private val token = AutocompleteSessionToken.newInstance()
    /**
     * Holds the latest favourites emitted by the data manager, and all isFavourite checks read its
     * current value.
     */
    private val _favouriteList = MutableStateFlow<List<ACFavoritePlace>>(emptyList())
    val favouriteList: StateFlow<List<ACFavoritePlace>> = _favouriteList.asStateFlow()
    //endregion

    init {
        // Captures whether location services were on when the view model was created.
        shouldAnimateToUserLocation = isLocationEnabled
        // Replaces any injected manager with one bound to this instance as its listener.
        locationManager = ACLocationManager(this)
        viewModelScope.launch {
            // Collects for the life of viewModelScope, and a null emission becomes an empty list
            // so readers never see null.
            dataManager.loadFavouriteAddressList().collect { favouriteAddressList ->
                _favouriteList.value = favouriteAddressList ?: emptyList()
            }
        }
    }

    //region Location Updates
    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        _userLocation.value = location.latLng
    }

    override fun onPermissionChanged(permitted: Boolean) {
        _permissionChanged.value = permitted
    }
    //endregion

    fun passArguments(args: Bundle) {
        // Must run before loadDefaultLocation; if the location key is absent, placeLatLng is null
        // and loadDefaultLocation picks a fallback, while a missing color key yields 0.
        _placeLatLng.value = args.getParcelable(ARG_SELECTED_LOCATION)
        defaultColor = args.getInt(ARG_COLOR)
    }

    fun loadDefaultLocation() {
        // Priority is passed-in location, then last known user position, then the fallback; only
        // the fallback keeps the default zoom.
        _userLocation.value = locationManager?.lastKnownLocation?.latLng
        if (_placeLatLng.value == null) {
            if (_userLocation.value != null)
                defaultZoomLevel = SELECTED_ADDRESS_ZOOM_LEVEL
            _placeLatLng.value = _userLocation.value ?: defaultLocation
        } else {
            defaultZoomLevel = SELECTED_ADDRESS_ZOOM_LEVEL
        }
        // The value cannot be null here because each branch leaves placeLatLng set, and the
        // reverse geocode then fills selectedPlace for that point.
        getPlaceDetailsFromPosition(_placeLatLng.value!!)
    }

    //region Places handling
    fun starLocationManager() {
        // The listener is attached before updates start so the first callback has somewhere to go.
        locationManager?.listener = this
        locationManager?.startLocationUpdates()
    }

    fun stopLocationManager() {
        locationManager?.listener = null
        locationManager?.stopLocationUpdates()
    }

    /**
     * Asks for address-type predictions limited to three country codes, then maps each prediction
     * to an ACPlace without coordinates, which a later fetch by id supplies.
     */
    fun handleSearch(query: String) {
        val request = FindAutocompletePredictionsRequest.builder().apply {
            setCountries("SI", "HR", "MK")
            setTypeFilter(TypeFilter.ADDRESS)
            setSessionToken(token)
            setQuery(query)
        }.build()

        val prediction =
            placesClient.findAutocompletePredictions(request)
        prediction.addOnSuccessListener { response ->
            val resultPlacesList: MutableList<ACPlace> = ArrayList()
            for (autocompletePrediction: AutocompletePrediction in response.autocompletePredictions) {
                // Passing null asks for the plain text with no character styling.
                val primaryText = autocompletePrediction.getPrimaryText(null).toString()
                val secondaryText = autocompletePrediction.getSecondaryText(null).toString()
                resultPlacesList.add(
                    ACPlace(
                        primaryText,
                        secondaryText,
                        latLng = null,
                        id = autocompletePrediction.placeId,
                        isFavourite = isAddressFavourite(
                            favouriteList.value, "$primaryText $secondaryText"
                        )
                    )
                )
            }
            // Replaces the whole result list, so an empty response clears earlier results.
            _resultPlaces.value = resultPlacesList.toMutableList()
        }.addOnFailureListener {
            _locationsError.value = ACError()
        }
    }

    /**
     * Only moves the map target; selectedPlace is left unchanged by this call.
     */
    fun getPlaceDetailsFromId(placeId: String) {
        val placeFields = listOf(
            Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG
        )
        val request = FetchPlaceRequest.builder(placeId, placeFields).build()

        val placeLatLng = placesClient.fetchPlace(request)
        placeLatLng.addOnSuccessListener { response ->
            _placeLatLng.value = response.place.latLng
        }.addOnFailureListener {
            _locationsError.value = ACError()
        }
    }

    /**
     * Fetches coordinates first because favourites are stored with lat/lng and search results
     * arrive without them, and then toggles the favourite on success.
     */
    fun updateFavouritePlaceLatLngFromId(place: ACPlace, isFavourite: Boolean) {
        // A place without an id cannot be looked up
        place.id ?: return

        val placeFields = listOf(
            Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG
        )

        val request = FetchPlaceRequest.builder(place.id, placeFields).build()

        val placeLatLng = placesClient.fetchPlace(request)
        placeLatLng.addOnSuccessListener { response ->
            place.latLng = response.place.latLng

            onFavouriteChanged(place, isFavourite)
        }.addOnFailureListener {
            _locationsError.value = ACError()
        }
    }

    /**
     * Reverse-geocodes on the IO dispatcher, asking for at most one address; an IOException, or an
     * empty result, posts an error, and a null result posts nothing.
     */
    fun getPlaceDetailsFromPosition(position: LatLng) {
        viewModelScope.launch(Dispatchers.IO) {
            val address: List<Address>? = try {
                Geocoder(App.appContext).getFromLocation(position.latitude, position.longitude, 1)
            } catch (e: IOException) {
                _locationsError.postValue(ACError())
                return@launch
            }
            if (address != null) {
                if (address.isNotEmpty()) {

                    val firstAddress: Address? = address.getOrNull(0)
                    if (firstAddress != null) {
                        val streetName = firstAddress.thoroughfare
                        val streetNumber = firstAddress.subThoroughfare

                        // A street with a house number gives "Street 12"; otherwise the geocoder's
                        // feature name is used, which can be null and then becomes an empty
                        // string.
                        val primaryText: String? =
                            if (firstAddress.thoroughfare != null && firstAddress.subThoroughfare != null) {
                                "$streetName $streetNumber"
                            } else {
                                firstAddress.featureName
                            }

                        val secondaryText: String = "${firstAddress.adminArea}, ${firstAddress.countryName}"
                        // Switches to the main thread before building the place so that the
                        // favourites snapshot is read there.
                        launch(Dispatchers.Main) {
                            val placeLatLng: LatLng = LatLng(firstAddress.latitude, firstAddress.longitude)
                            _selectedPlace.postValue(
                                ACPlace(
                                    address = primaryText.orEmpty(),
                                    cityAndCountry = secondaryText,
                                    latLng = placeLatLng,
                                    postalCode = firstAddress.postalCode,
                                    isFavourite = isAddressFavourite(
                                        favouriteList.value, "$primaryText $secondaryText"
                                    )
                                )
                            )
                        }
                    }
                }
            }
            if (address != null)
                if (address.isEmpty()) {
                    _locationsError.postValue(ACError())
                }
        }
    }

    /**
     * The comparison is an exact string match on "address cityAndCountry", so any difference in
     * spacing or wording counts as not a favourite.
     */
    private fun isAddressFavourite(
        favouriteList: List<ACFavoritePlace>?,
        fullAddress: String
    ): Boolean {
        if (favouriteList != null) {
            for (favouritePlace in favouriteList) {
                if (fullAddress == favouritePlace.fullAddress) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Delegates to the data manager, and the updated list comes back through the collector started
     * in init rather than being set here.
     */
    fun onFavouriteChanged(acPlace: ACPlace, shouldAddToFavourites: Boolean) {
        dataManager.updateFavouriteAddress(
            favouriteAddressList = favouriteList.value,
            place = acPlace,
            addToFavourite = shouldAddToFavourites
        )
    }

    /**
     * Builds a new list on every read from the first five stored favourites, and a missing
     * latitude or longitude becomes 0.0.
     */
    val favouriteLocationList: List<ACPlace> get() {
        return favouriteList.value.toMutableList().take(MAX_FAVOURITE_COUNT).map {
            ACPlace(
                address = it.address!!,
                cityAndCountry = it.cityAndCountry,
                latLng = LatLng(it.lat ?: 0.0, it.lng ?: 0.0),
                isFavourite = true
            )
        }.toMutableList()
    }

    //endregion

    fun createPlacesClient(context: Context) {
        // Initialize sdk if not initialized
        if (!Places.isInitialized()) {
            // The SDK is initialized only once per process, and later calls skip this step.
            Places.initialize(context, "YOUR_PLACES_API_KEY")
        }
        // A new client is created on every call, so the most recent call decides which client
        // later requests use.
        placesClient = Places.createClient(context)
    }

}
