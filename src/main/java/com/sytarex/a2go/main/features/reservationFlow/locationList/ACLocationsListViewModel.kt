/*
 * Backs a reservation-flow screen that lists pick-up or drop-off locations. It loads pages of
 * locations from the repository, runs each page through the location filter manager, and exposes
 * locations, favourites, errors and loading state as LiveData. A load starts from the first
 * location fix, an account switch, a restored connection, or the paging adapter asking for more.
 * passArguments must run before any load because the lateinit locationType picks which request is
 * made. The init block registers with the location manager, the connection receiver and the login
 * manager, and onDestroy undoes all three.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.ACPaginationInfo
import com.sytarex.a2go.main.common.AccountSwitchListener
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.reservationFlow.LocationType
import com.sytarex.a2go.main.network.ACConnectionChangeReceiver
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Any locationManager or connectionChangeLister passed to the constructor is replaced in init, so
 * those two parameters only take the values built there.
 */
class ACLocationsListViewModel constructor(
    private val repository: ACLocationsRepository = ACLocationsRepository(ACCarSharingRestClient.instance.apiService, ACLocalStorage()),
    private val loginManager: ACLoginManager = ACLoginManager,
    private val locationFilterManager: ACLocationFilterManager = ACLocationFilterManager,
    private var locationManager: ACLocationManager? = null,
    private var connectionChangeLister: ACConnectionChangeReceiver? = null
) : ACViewModel(), ACILocationManager.ACLocationListener, AccountSwitchListener, ACBasePagingAdapter.PagingInterface {

    companion object {
        const val ARG_LOCATION_TYPE = "argLocationType"
        const val ARG_CAR_ID = "argCarId"
    }

    /**
     * Reading this before passArguments throws UninitializedPropertyAccessException, and every
     * loadLocations call reads it.
     */
    lateinit var locationType: LocationType
    private var carId: String? = null

    private val _locations = MutableLiveData<List<ACLocation>>()
    private val _favouriteLocations = MutableLiveData<List<ACLocation>>()
    private val _locationsError = MutableLiveData<ACError>()
    /**
     * Starts as true so the screen shows loading before the first response arrives.
     */
    private val _locationsLoading = MutableLiveData(true)

    private var pagingInfo: ACPaginationInfo? = null
    /**
     * Drives shouldShowError. It is cleared by loadNextPage, by a forced refresh and when a first
     * page arrives.
     */
    private var networkError: ACError? = null
    var disposableLocationsPage: Disposable? = null
    var searchQuery: String? = null

    /**
     * Records whether any page since the last first page kept items after filtering. The "no
     * locations" error is shown only while this is false.
     */
    private var hasAnyFilteredItems = false

    init {
        // Makes this view model receive the location-fix and permission callbacks below.
        this.locationManager = ACLocationManager(this)
        this.connectionChangeLister = ACConnectionChangeReceiver(App.appContext, this::onConnectionChanged).also {
            it.register()
        }
        loginManager.addAccountSwitchListener(this)
    }

    val locations: LiveData<List<ACLocation>>
        get() = _locations
    val favouriteLocations: LiveData<List<ACLocation>>
        get() = _favouriteLocations
    val locationsError: LiveData<ACError>
        get() = _locationsError
    val locationsLoading: LiveData<Boolean>
        get() = _locationsLoading

    val isFirstPage: Boolean
        get() = pagingInfo?.isFirstPage()?: true

    val totalRecords: Int
        get() = pagingInfo?.totalRecords?: 0

    /**
     * Also true after a forced refresh, because that posts an empty list.
     */
    val locationsIsNotLoaded: Boolean
        get() = locations.value.isNullOrEmpty()

    override val canLoadMore: Boolean
        get() = pagingInfo?.canLoadMore == true

    override val shouldShowError: Boolean
        get() = networkError != null

    override fun loadNextPage() {
        networkError = null
        // Favourites are only loaded with the first page. Offset 0 is used when no page has been
        // received yet.
        loadLocations(pagingInfo?.nextPageOffset?: 0, shouldLoadFavourites = false)
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // Only the first fix starts a load, so later location updates do not restart the list.
        if (firstUpdate) {
            loadLocations()
        }
    }

    override fun onPermissionChanged(granted: Boolean) {
        if (granted) {
            locationManager?.startLocationUpdates()
        }
    }

    override fun onAccountSwitch(activeUser: ACUser) {
        loadLocations(forceRefresh = true)
    }

    fun passArguments(args: Bundle) {
        // The cast throws if the argument is missing or is not a LocationType.
        locationType = args.getSerializable(ARG_LOCATION_TYPE) as LocationType
        carId = args.getString(ARG_CAR_ID)
    }

    /**
     * A forced refresh clears paging, error and filter state and posts an empty list before
     * requesting. Favourites load only when asked for and there is no search query.
     */
    fun loadLocations(offset: Int = 0, shouldLoadFavourites: Boolean = true, forceRefresh: Boolean = false) {
        if (forceRefresh) {
            networkError = null
            pagingInfo = null
            hasAnyFilteredItems = false
            _locations.postValue(mutableListOf())
            _locationsLoading.postValue(true)
        }
        if (shouldLoadFavourites && searchQuery.isNullOrEmpty()) loadFavourites()
        when (locationType) {
            LocationType.PICK_UP -> loadLocationsPage(offset)
            LocationType.DROP_OFF -> loadOneWayFeeLocations(offset)
        }
    }

    fun onResume() {
        locationManager?.startLocationUpdates()
    }

    fun onPause() {
        locationManager?.stopLocationUpdates()
    }

    fun onDestroy() {
        // Detaching the listener stops further location callbacks into this view model.
        locationManager?.listener = null
        loginManager.removeAccountSwitchListener(this)
        connectionChangeLister?.unregister()
    }

    fun requestLocationPermission(fragment: Fragment) {
        locationManager?.requestLocationPermission(fragment)
    }

    fun loadFavourites() {
        // Users who are not logged in get neither favourites nor an error.
        if (!loginManager.isUserLoggedIn()) return
        val disposable = repository.loadFavouriteLocations().subscribe { response ->
            if (response.data != null) _favouriteLocations.postValue(response.data!!)
            else if (response.error != null) {
                // A favourites failure also sets networkError, so shouldShowError turns true for
                // the paged list too.
                networkError = response.error
                _locationsError.postValue(response.error!!)
            }
        }
        commonDisposables.add(disposable)
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        locationManager?.onRequestPermissionsResult(requestCode)
    }

    /**
     * Requests the locations for carId, using an empty string when no car id was passed. The
     * position is null until a location fix exists.
     */
    private fun loadOneWayFeeLocations(offset: Int) {
        if (offset == 0 && locationsIsNotLoaded) _locationsLoading.postValue(true)
        val disposable = repository.loadPageOneWayLocations(
            carId?: "",
            locationManager?.lastKnownLocation?.latLng,
            null,
            offset,
            searchQuery
        ).subscribe { response ->
            handleLocationsResponse(response) { page ->
                page.results.map { oneWayFee ->
                    oneWayFee.location.also {
                        // Attaches each fee record to its own location, so the list items carry
                        // the one-way fee.
                        it.oneWayFee = oneWayFee
                    }
                }.toMutableList()
            }
        }
        commonDisposables.add(disposable)
    }

    private fun loadLocationsPage(offset: Int) {
        // if there is a running request then dispose to avoid data inconsistency
        disposableLocationsPage?.let {
            // The disposable is removed from commonDisposables before disposing, so the composite
            // does not keep a dead entry.
            commonDisposables.remove(it)
            it.dispose()
        }
        if (offset == 0 && locationsIsNotLoaded) _locationsLoading.postValue(true)
        // The filter manager's car models, charged-cars and chargers options are sent with the
        // request, and its own filter runs again on the results.
        val disposable = repository.loadLocationsPage(
            position = locationManager?.lastKnownLocation?.latLng,
            carModelFilterList = locationFilterManager.carModelIds,
            applyChargedCarsFilter = locationFilterManager.isEnabled(FilterOption.ChargedCars),
            applyChargersFilter = locationFilterManager.isEnabled(FilterOption.Chargers),
            offset = offset,
            searchQuery = searchQuery
        ).subscribe { response ->
            handleLocationsResponse(response) { page -> page.results.toMutableList() }
        }
        // Kept so that the next call can cancel this request.
        disposableLocationsPage = disposable
        commonDisposables.add(disposable)
    }

    /**
     * The transform maps the page's result type to locations, either plain locations or the
     * locations inside one-way fee records.
     */
    private fun <T: Any> handleLocationsResponse(response: ACData<ACPage<T>>, transformResponseData: (ACPage<T>) -> MutableList<ACLocation>) {
        if (response.data != null) {
            val page = response.data!!
            val locations = transformResponseData(page)
            val pageInfo = page.pagination?.info
            // A first page means a new list, so paging, error and filter-hit state restart.
            if (pageInfo?.isFirstPage() == true) {
                pagingInfo = null
                networkError = null
                hasAnyFilteredItems = false
            }
            pagingInfo = pageInfo

            // Example: if all 20 locations on a page fail the filter, the list is empty. When
            // canLoadMore is set, loadNextPage fetches the next page automatically. This repeats
            // until a page keeps items or the pages run out.
            val filteredLocations = locationFilterManager.filter(locations).toMutableList()
            if (filteredLocations.isNotEmpty()) hasAnyFilteredItems = true

            // Posts only this page's filtered locations, not a merged list.
            _locations.postValue(filteredLocations)

            if (filteredLocations.isEmpty()) {
                if (response.data?.pagination?.info?.canLoadMore == true) loadNextPage()
                else {
                    _locationsLoading.postValue(false)
                    // Example: page one kept 5 items, and page two is empty after filtering with
                    // nothing more to load. Loading stops without an error.
                    if (!hasAnyFilteredItems) _locationsError.postValue(createNoLocationsError())
                }
            } else {
                _locationsLoading.postValue(false)
            }
        } else if (response.error != null) {
            networkError = response.error
            _locationsError.postValue(response.error!!)
            _locationsLoading.value = false
        }
    }

    /**
     * Code 1 marks the empty result. With no search query the message mentions filters, otherwise
     * it uses the plain "no locations found" text.
     */
    private fun createNoLocationsError(): ACError {
        return ACError(
            code = 1,
            message = if (searchQuery.isNullOrEmpty()) {
                App.appContext.getString(R.string.location_list_error_no_locations_found_filters)
            } else {
                App.appContext.getString(R.string.location_list_error_no_locations_found)
            }
        )
    }

    internal fun onConnectionChanged(hasConnection: Boolean) {
        // Refreshes on reconnect only when nothing has been paged yet or only the first page is
        // loaded, so a list scrolled past page one is not reset.
        if (hasConnection && (pagingInfo == null || pagingInfo?.isFirstPage() == true)) {
            loadLocations(forceRefresh = true)
        }
    }
}
