/*
 * Backs a location list screen. It loads either pick-up locations page by page or drop-off
 * locations with their one-way fees, depending on the passed location type, and also loads the
 * logged-in user's favourites, publishing results and errors through LiveData. Loading starts on
 * the first location fix, on an account switch, or when the connection returns before paging has
 * moved past the first page; the paging adapter requests later pages through loadNextPage. Every
 * load path shares pagingInfo and networkError, which drive canLoadMore and shouldShowError.
 * passArguments must run before any load because locationType is lateinit.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.data.carSharing.ACLocationsRepository
import com.sytarex.a2go.extensions.latLng
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACPaginationInfo
import com.sytarex.a2go.helpers.AccountSwitchListener
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.ACConnectionChangeReceiver
import com.sytarex.a2go.views.ACViewModel
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager
import com.sytarex.a2go.views.fragments.ACLocationManager
import io.reactivex.rxjava3.disposables.Disposable

class ACLocationsListViewModel(
    private val repository: ACLocationsRepository = ACLocationsRepository(),
    private val loginManager: ACLoginManager = ACLoginManager,
    private val locationFilterManager: ACLocationFilterManager = ACLocationFilterManager,
    private var locationManager: ACLocationManager? = null,
    private var connectionChangeLister: ACConnectionChangeReceiver? = null
) : ACViewModel(), ACLocationManager.ACLocationListener, AccountSwitchListener,
    ACBasePagingAdapter.PagingInterface {

    companion object {
        const val ARG_CAR_ID = "argCarId"
        const val ARG_LOCATION_TYPE = "argLocationType"
    }

    private val _locations = MutableLiveData<List<ACLocation>>()
    val locations: LiveData<List<ACLocation>>
        get() = _locations

    private val _favouriteLocations = MutableLiveData<List<ACLocation>>()
    val favouriteLocations: LiveData<List<ACLocation>>
        get() = _favouriteLocations

    private val _locationsError = MutableLiveData<ACError>()
    val locationsError: LiveData<ACError>
        get() = _locationsError

    lateinit var locationType: LocationType

    var searchQuery: String? = null

    /**
     * True only when the current list is non-null and non-empty, so a loaded but empty page still
     * counts as not loaded.
     */
    val locationsLoaded: Boolean
        get() {
            return !locations.value.isNullOrEmpty()
        }

    fun isFirstPage(): Boolean {
        // Before the first response pagingInfo is null, so this reports false.
        return pagingInfo?.isFirstPage ?: false
    }

    fun getTotalRecords(): Int {
        return pagingInfo?.totalRecords ?: 0
    }

    private var carId: String? = null

    var disposableLocationsPage: Disposable? = null

    /**
     * With no pagination info yet this is false, so the adapter asks for no further pages before
     * the first response arrives.
     */
    override val canLoadMore: Boolean
        get() = pagingInfo?.canLoadMore == true

    override val shouldShowError: Boolean
        get() = networkError != null

    private var pagingInfo: ACPaginationInfo? = null

    private var networkError: ACError? = null

    init {
        // Replaces any location manager or connection receiver passed to the constructor.
        // onDestroy reverses each registration made in this block.
        locationManager = ACLocationManager(this)
        connectionChangeLister = ACConnectionChangeReceiver(App.appContext) {
            onConnectionChanged(it)
        }
        connectionChangeLister?.register()
        loginManager.addAccountSwitchListener(this)
    }

    override fun loadNextPage() {
        // Clearing the error first makes shouldShowError false while the retry runs. Passing false
        // means favourites are loaded only with the first page.
        networkError = null
        loadLocations(pagingInfo?.nextPageOffset ?: 0, false)
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // Only the first fix triggers a load, so later movement does not refetch the list.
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
        loadLocations()
    }

    fun passArguments(args: Bundle) {
        // The cast throws if the argument is missing or is not a LocationType.
        locationType = args.getSerializable(ARG_LOCATION_TYPE) as LocationType
        carId = args.getString(ARG_CAR_ID)
    }

    /**
     * The defaults reload from offset 0 together with favourites. Favourites are skipped while a
     * search query is set, so a search shows matches only.
     */
    fun loadLocations(offset: Int = 0, shouldLoadFavourites: Boolean = true) {
        if (shouldLoadFavourites) {
            if (searchQuery.isNullOrEmpty()) {
                loadFavourites()
            }
        }

        when (locationType) {
            LocationType.DROP_OFF -> loadOneWayFeeLocations(offset)
            LocationType.PICK_UP -> loadLocationsPage(offset)
        }
    }

    fun onResume() {
        locationManager?.startLocationUpdates()
    }

    fun onPause() {
        locationManager?.stopLocationUpdates()
    }

    fun onDestroy() {
        locationManager?.setListener(null)
        loginManager.removeAccountSwitchListener(this)
        connectionChangeLister?.unregister()
    }

    fun requestLocationPermission(fragment: Fragment) {
        locationManager?.requestLocationPermission(fragment)
    }

    fun loadFavourites() {
        if (loginManager.isUserLoggedIn()) {
            // A favourites failure also sets networkError, so it surfaces through shouldShowError
            // just like a page failure.
            val disposable = repository.loadFavouriteLocations().subscribe { result ->
                result.data?.let { favouriteLocations ->
                    val favouriteLocaionIds = mutableSetOf<String?>()
                    favouriteLocations.forEach {
                        favouriteLocaionIds.add(it.id)
                    }
                    _favouriteLocations.value = result.data
                } ?: run {
                    result.error?.let {
                        networkError = it
                        _locationsError.value = it
                    }
                }
            }
            commonDisposables.add(disposable)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        locationManager?.onRequestPermissionsResult(requestCode)
    }

    private fun loadLocationsPage(offset: Int) {
        // Any in-flight page request is disposed before a new one starts, so a late response
        // cannot overwrite the results of a newer query or offset.
        disposableLocationsPage?.let {
            commonDisposables.remove(it)
            it.dispose()
        }

        disposableLocationsPage = repository.loadLocationsPage(
            locationManager?.getLastKnownLocation()?.latLng,
            locationFilterManager.carModelIds,
            locationFilterManager.isEnabled(FilterOption.ChargedCars),
            offset,
            searchQuery
        ).subscribe { result ->
            result.data?.let { locations ->
                val results = locations.results.toMutableList()

                // This throws if a successful response carries no pagination info.
                val pInfo = locations.pagination?.info!!
                // A first-page response clears earlier paging state and errors, which happens
                // after a reload or a new search.
                if (pInfo.isFirstPage) {
                    pagingInfo = null
                    networkError = null
                }
                pagingInfo = pInfo

                // The filter manager's filter runs locally on the returned page. _locations is
                // replaced with this page's filtered results rather than appended to.
                val filteredResults = locationFilterManager.filter(results).toMutableList()
                _locations.value = filteredResults
            } ?: run {
                result.error?.let {
                    networkError = it
                    _locationsError.value = it
                }
            }
        }
        commonDisposables.add(disposableLocationsPage)
    }

    private fun loadOneWayFeeLocations(offset: Int) {
        val disposable = repository.loadPageOneWayLocations(
            carId ?: "",
            locationManager?.getLastKnownLocation()?.latLng,
            null,
            offset,
            searchQuery
        ).subscribe { result ->
            result.data?.let {
                val locations = mutableListOf<ACLocation>()

                val oneWayFees = it.results
                oneWayFees.forEach { oneWayFee ->
                    oneWayFee.location.oneWayFee = oneWayFee
                    locations.add(oneWayFee.location)
                }

                // This throws if the response has no pagination info. Unlike the pick-up path,
                // there is no first-page reset of networkError here.
                pagingInfo = it.pagination?.info!!

                // An empty page publishes a "no locations found" error but still posts the empty
                // list. networkError is left unchanged, so shouldShowError keeps its previous
                // value.
                if (locations.isEmpty()) {
                    _locationsError.value = ACError(
                        message = App.appContext.getString(R.string.location_list_error_no_locations_found_filters)
                    )
                }

                _locations.value = locations
            } ?: run {
                result.error?.let {
                    networkError = it
                    _locationsError.value = it
                }
            }
        }
        commonDisposables.add(disposable)
    }

    private fun onConnectionChanged(hasConnection: Boolean) {
        if (hasConnection) {
            // The list reloads on reconnect only when nothing has paged yet or paging is still on
            // the first page. A reload restarts at offset 0, so doing it deeper in the list would
            // drop the user's position.
            if (pagingInfo == null || pagingInfo?.isFirstPage == true) {
                loadLocations()
            }
        }
    }
}
