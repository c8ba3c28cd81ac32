/*
 * Builds car-sharing API requests for locations, one-way fees and vehicles, and hands the results
 * back in RxJava, Paging, Result or Flow form. Bounds-based and offset-based loaders turn map
 * bounds or positions into strings, add a Company populate parameter and an optional filter JSON,
 * then wrap the Single through mapToData. The Paging loaders pass the same prepared strings to
 * data sources that Pager builds on demand. The two private createLocationFiltersString overloads
 * share one rule: no active filter yields null instead of a JSON object. Favourite locations are
 * also written to local storage after a successful fetch.
 */
package com.sytarex.a2go.main.data.repositories.locations

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.logistics.data.remote.ACLogisticsLocationsDataSource
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.Pagination.getPagingParameters
import com.sytarex.a2go.main.common.extensions.boundingBoxString
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPositionString
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.mapToData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber
import javax.inject.Inject

/**
 * Holds no mutable state of its own, so every call builds its request only from its arguments and
 * the two injected collaborators.
 */
class ACLocationsRepository @Inject constructor(
    private val api: ACCarSharingApi,
    private val storage: ACLocalStorage
) {
    /**
     * Fetches one-way fees for one car inside the given map area, passing the literal "droppable"
     * as the third request argument. mapToData then wraps the Single's result into ACData.
     */
    fun loadBoundsOneWayLocations(carId: String, latLngBounds: LatLngBounds): Single<ACData<List<ACOneWayFee>>> {
        val boundingBoxString = latLngBounds.boundingBoxString
        val getAllOneWayLocations =
            api.getOneWayFeesForBounds(
                carId,
                boundingBoxString,
                "droppable",
                getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)
            )
        return getAllOneWayLocations.mapToData()
    }

    /**
     * Overload for logistics filters: only WithChargers adds to the filter string. An empty list,
     * or a list without that filter, sends a null filter.
     */
    fun loadBoundsLocations(
        latLngBounds: LatLngBounds,
        filtersList: List<LogisticsLocationsFilter> = emptyList()
    ): Single<ACData<List<ACLocation>>> {
        val boundingBoxString = latLngBounds.boundingBoxString
        val filtersString = createLocationFiltersString(filtersList)
        return api.getLocationsForBounds(
            boundingBoxString,
            getPopulateParameterFor(PopulateField.Company),
            filtersString
        ).mapToData()
    }

    /**
     * Overload driven by car models and two toggles. With no models and both flags false,
     * filtersString is null.
     */
    fun loadBoundsLocations(
        latLngBounds: LatLngBounds,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean,
    ): Single<ACData<List<ACLocation>>> {
        val boundingBoxString = latLngBounds.boundingBoxString
        val filtersString = createLocationFiltersString(carModelFilterList, applyChargedCarsFilter, applyChargersFilter)
        return api.getLocationsForBounds(
            boundingBoxString,
            getPopulateParameterFor(PopulateField.Company),
            filtersString
        ).mapToData()
    }

    fun loadPageOneWayLocations(
        carId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACOneWayFee>>> {
        val clientPositionString = getPositionString(clientPosition)

        val carPositionString = getPositionString(carPosition)
        // toMutableMap makes a new map, so the search keys added below never alter the map
        // returned by getPagingParameters.
        val paginationMap = getPagingParameters(offset).toMutableMap()
        // Only a non-null query adds the search term and the fixed list of name and address fields
        // it is matched against.
        searchQuery?.let {
            paginationMap["search"] = it
            paginationMap["searchFields"] = "name,address.city,address.address,address.address1"
        }

        return api.getOneWayFeesPage(
            carId,
            clientPositionString,
            carPositionString,
            "droppable",
            getPopulateParameterFor(PopulateField.Company),
            paginationMap
        ).mapToData()
    }

    /**
     * Uses the same offset and search handling as loadPageOneWayLocations, plus the model and
     * charge filter string used by the bounds overload above.
     */
    fun loadLocationsPage(
        position: LatLng?,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACLocation>>> {
        val positionString = getPositionString(position)
        val filtersString =
            createLocationFiltersString(carModelFilterList, applyChargedCarsFilter, applyChargersFilter)
        val paginationMap = getPagingParameters(offset).toMutableMap()
        searchQuery?.let {
            paginationMap["search"] = it
            paginationMap["searchFields"] = "name,address.city,address.address,address.address1"
        }

        val pageFlowable = api.getLocationsPage(
            position = positionString,
            populateArray = getPopulateParameterFor(PopulateField.Company),
            filterArray = filtersString,
            pagingSearchOptions = paginationMap
        )
        return pageFlowable.mapToData()
    }

    fun loadLocationsPage(
        latLng: LatLng? = null,
        filtersList: List<LogisticsLocationsFilter> = emptyList(),
        searchQuery: String? = null
    ): Flow<PagingData<ACLocation>> {
        // Pager calls this lambda each time it needs a fresh data source, for example after
        // invalidation. The position and filter strings are therefore rebuilt from the captured
        // arguments every time. The page size is Pagination.LIMIT.
        return Pager(PagingConfig(pageSize = Pagination.LIMIT)) {
            val position = getPositionString(latLng)
            val filters = createLocationFiltersString(filtersList)
            ACLogisticsLocationsDataSource(
                userLocationString = position,
                filtersString = filters,
                searchQuery = searchQuery
            )
        }.flow
    }

    fun loadKeylessLocationsPage(
        latLng: LatLng? = null,
        searchQuery: String? = null
    ): Flow<PagingData<ACLocation>> {
        return Pager(PagingConfig(pageSize = Pagination.LIMIT)) {
            val position = getPositionString(latLng)
            ACKeylessLocationsDataSource(userLocationString = position, searchQuery = searchQuery)
        }.flow
    }

    /**
     * Loads every location whose serviceType is Keyless in one unpaged call. The map is serialised
     * to JSON of the form {"serviceType":["Keyless"]}. Any exception is logged and returned as
     * Result.failure instead of being thrown.
     */
    suspend fun getAllKeylessLocations(): Result<List<ACLocation>> {
        val filterData = mapOf("serviceType" to listOf("Keyless"))

        val queryString = gson.toJson(filterData)

        return try {
            val locations = api.getLocationsList(queryString)
            Result.success(locations)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to fetch keyless locations")
            Result.failure(ex)
        }
    }

    /**
     * Emits exactly one Response, then stays open until the collector cancels, because awaitClose
     * suspends with no cleanup block. The request asks only for vehicles whose status is Free,
     * with car model, company and location populated.
     */
    suspend fun loadVehiclesForLocation(locationId: String): Flow<Response<List<ACCar>>> =
        callbackFlow<Response<List<ACCar>>> {
            val queryFilter = hashMapOf("status" to listOf("Free"))
            val queryString = gson.toJson(queryFilter)
            try {
                val populateString = getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.CarModel,
                    ACNetworkUtilities.PopulateField.Company,
                    ACNetworkUtilities.PopulateField.Location
                )
                val cars =
                    api.getVehiclesForLocation(locationId, queryString, populateString)
                // An empty list is reported as an Error with its own message, not as a Success
                // with no cars. Any exception is reported with a separate, generic connectivity
                // message.
                if (cars.isEmpty()) {
                    this.trySend(Response.Error("No vehicles available"))
                } else {
                    this.trySend(Response.Success(cars))
                }
            } catch (e: Exception) {
                this.trySend(Response.Error("Something went wrong. Check your internet connection."))
            }

            awaitClose()
        }

    fun loadFavouriteLocations(): Single<ACData<List<ACLocation>>> {
        val locationsFlowable = api.getFavouriteLocations()
            .doAfterSuccess {
                storage.save(ACLocalStorage.Key.FAVORITE_LOCATIONS, it)
            }
        return locationsFlowable.mapToData()
    }

    /**
     * Each active option adds one key. Car models are keyed by PopulateField.CarModel's toString,
     * the charged-cars flag adds batteryOrFuelLevel [80, 100], and the chargers flag adds chargers
     * [1]. Example: models ["A"] with only the chargers flag gives a two-key JSON object. A null
     * or empty model list is skipped.
     */
    private fun createLocationFiltersString(
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean
    ): String? {
        val filterData = HashMap<String, Any>()
        if (!carModelFilterList.isNullOrEmpty()) {
            filterData[PopulateField.CarModel.toString()] = carModelFilterList
        }
        if (applyChargedCarsFilter) {
            filterData["batteryOrFuelLevel"] = listOf(80, 100)
        }
        if (applyChargersFilter) {
            filterData["chargers"] = listOf(1)
        }

        // An empty map is returned as null rather than serialised, so callers send null instead of
        // "{}".
        return if (filterData.isEmpty()) null else gson.toJson(filterData)
    }

    /**
     * Only WithChargers entries are translated, under the filter's own key. Repeated entries
     * overwrite that same key, so duplicates give the same result as a single entry.
     */
    private fun createLocationFiltersString(filterList: List<LogisticsLocationsFilter>): String? {
        val filterData = HashMap<String, Any>()
        for (filter in filterList) {
            if (filter == LogisticsLocationsFilter.WithChargers) {
                filterData[filter.key] = listOf(1)
            }
        }

        return if (filterData.isEmpty()) null else gson.toJson(filterData)
    }
}
