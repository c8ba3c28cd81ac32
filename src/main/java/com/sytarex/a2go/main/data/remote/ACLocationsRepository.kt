/*
 * Builds location and one-way fee queries for the car-sharing API. Results come back in one of
 * three forms: RxJava Singles wrapped by mapToData, a Paging 3 flow, or a coroutine Flow of
 * Response. Each query turns map bounds or positions into strings and asks for the Company
 * relation to be populated. It can also add a JSON filter string from one of the two private
 * createLocationFiltersString overloads, which give null when no filter applies. Offset-paged
 * queries start from Pagination's parameters and add search fields when a query is given.
 * Favourite locations are also written to local storage after a successful fetch.
 */
package com.sytarex.a2go.main.data.remote

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.logistics.data.remote.ACLogisticsLocationsDataSource
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.common.extensions.getBoundingBoxString
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.sytarex.a2go.main.network.ACNetworkUtilities.getPopulateParameterFor
import com.sytarex.a2go.main.network.mapToData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Both dependencies can be passed in; otherwise the shared REST client's API service and a new
 * ACLocalStorage are used.
 */
class ACLocationsRepository constructor(
    private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService,
    private val storage: ACLocalStorage = ACLocalStorage()
) {

    /**
     * Asks for fees inside the visible bounds for the given car, always with potentialFilter
     * "droppable" and no location filter JSON.
     */
    fun loadBoundsOneWayLocations(carId: String, latLngBounds: LatLngBounds): Single<ACData<List<ACOneWayFee>>> {
        val boundingBox = latLngBounds.getBoundingBoxString()
        val populate =
            getPopulateParameterFor(PopulateField.Company)
        return api.getOneWayFeesForBounds(carId, boundingBox, potentialFilter = "droppable", populate).mapToData()
    }

    /**
     * Bounds query for the logistics filters; only WithChargers reaches the JSON, so an empty list
     * or one without it sends a null filter.
     */
    fun loadBoundsLocations(
        latLngBounds: LatLngBounds,
        filtersList: List<LogisticsLocationsFilter> = listOf()
    ): Single<ACData<List<ACLocation>>> {
        val boundingBox = latLngBounds.getBoundingBoxString()
        val populate =
            getPopulateParameterFor(PopulateField.Company)
        val locationFilters = createLocationFiltersString(filtersList)
        return api.getLocationsForBounds(boundingBox, populate, locationFilters).mapToData()
    }

    /**
     * Same bounds query but with the rental filters; when none of the three applies,
     * locationFilters is null.
     */
    fun loadBoundsLocations(
        latLngBounds: LatLngBounds,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean
    ): Single<ACData<List<ACLocation>>> {
        val boundingBox = latLngBounds.getBoundingBoxString()
        val populate =
            getPopulateParameterFor(PopulateField.Company)
        val locationFilters = createLocationFiltersString(
            carModelFilterList, applyChargedCarsFilter, applyChargersFilter
        )
        return api.getLocationsForBounds(boundingBox, populate, locationFilters).mapToData()
    }

    /**
     * Sends both the client and the car position, either of which may be null, as strings from
     * getPositionString, plus offset paging.
     */
    fun loadPageOneWayLocations(
        carId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACOneWayFee>>> {
        val userPosString = ACNetworkUtilities.getPositionString(clientPosition)
        val carPosString = ACNetworkUtilities.getPositionString(carPosition)
        val populate =
            getPopulateParameterFor(PopulateField.Company)

        val parameters = Pagination.getPagingParameters(offset).toMutableMap()
        // A null query leaves only the paging parameters; any non-null query, even an empty one,
        // also names the four name and address fields to search.
        searchQuery?.let {
            parameters["search"] = it
            parameters["searchFields"] = "name,address.city,address.address,address.address1"
        }

        return api
            .getOneWayFeesPage(carId, userPosString, carPosString, "droppable", populate, parameters)
            .mapToData()
    }

    /**
     * Offset-paged locations near position, combining the three rental filters with an optional
     * search the same way as the one-way page.
     */
    fun loadLocationsPage(
        position: LatLng?,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACLocation>>> {
        val posString = ACNetworkUtilities.getPositionString(position)
        val populate =
            getPopulateParameterFor(PopulateField.Company)
        val locationFilters = createLocationFiltersString(
            carModelFilterList, applyChargedCarsFilter, applyChargersFilter
        )

        val parameters = Pagination.getPagingParameters(offset).toMutableMap()
        searchQuery?.let {
            parameters["search"] = it
            parameters["searchFields"] = "name,address.city,address.address,address.address1"
        }

        return api.getLocationsPage(posString, populate, locationFilters, parameters).mapToData()
    }

    /**
     * The Pager calls this factory for each new paging source, so every refresh rebuilds the
     * position string, filter JSON and query from the captured arguments; pageSize is 15.
     */
    fun loadLocationsPage(
        latLng: LatLng? = null,
        filtersList: List<LogisticsLocationsFilter> = emptyList(),
        searchQuery: String? = null
    ): Flow<PagingData<ACLocation>> {
        return Pager(
            config = PagingConfig(
                pageSize = 15
            ),
            pagingSourceFactory = {
                ACLogisticsLocationsDataSource(
                    position = ACNetworkUtilities.getPositionString(latLng),
                    filters = createLocationFiltersString(filtersList),
                    searchQuery = searchQuery
                )
            }
        ).flow
    }

    /**
     * Sends one Response from the suspend API call: Success with the vehicles, Error when the list
     * is empty, or Error for any thrown exception. The flow then stays open until the collector
     * cancels.
     */
    suspend fun loadVehiclesForLocation(locationId: String): Flow<Response<List<ACCar>>> = callbackFlow {
        // Only vehicles with status Free are requested; the map serializes to {"status":["Free"]}.
        val parameters = hashMapOf<String, List<String>>(
            "status" to listOf("Free")
        )
        val jsonParameters = gson.toJson(parameters)

        try {
            val populate =
                getPopulateParameterFor(PopulateField.CarModel, PopulateField.Company, PopulateField.Location)

            val vehicles = api.getVehiclesForLocation(locationId, jsonParameters, populate)

            if (vehicles.isEmpty()) {
                trySend(Response.Error("No vehicles available"))
            } else {
                trySend(Response.Success(vehicles))
            }
        } catch (ex: Exception) {
            trySend(Response.Error("Something went wrong. Check your internet connection."))
        }

        // callbackFlow fails if its block returns without awaitClose; the empty block has nothing
        // to release.
        awaitClose { }
    }

    /**
     * The response is saved under FAVORITE_LOCATIONS only after success and before mapToData wraps
     * it; a failed call saves nothing.
     */
    fun loadFavouriteLocations(): Single<ACData<List<ACLocation>>> =
        api.getFavouriteLocations()
            .doAfterSuccess { storage.save(ACLocalStorage.Key.FAVORITE_LOCATIONS, it) }
            .mapToData()

    /**
     * Builds the rental filter JSON. A non-empty model list goes under
     * PopulateField.CarModel.toString(), charged cars add batteryChargeLevel [80,100], and
     * chargers add chargers [1]. Example: only applyChargedCarsFilter true gives
     * {"batteryChargeLevel":[80,100]}.
     */
    private fun createLocationFiltersString(
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        applyChargersFilter: Boolean
    ): String? {
        val paramsArray = HashMap<String, Any>()

        carModelFilterList?.let {
            if (it.isNotEmpty()) {
                paramsArray[PopulateField.CarModel.toString()] = it
            }
        }

        if (applyChargedCarsFilter) {
            paramsArray["batteryChargeLevel"] = listOf(80,100)
        }

        if (applyChargersFilter) {
            paramsArray["chargers"] = listOf(1)
        }

        // Returns null, not an empty JSON object, when no filter was set.
        return if (paramsArray.isEmpty()) null else gson.toJson(paramsArray)
    }

    /**
     * Logistics variant: every filter other than WithChargers is ignored, and a repeated
     * WithChargers just writes [1] to the same key again.
     */
    private fun createLocationFiltersString(
        filterList: List<LogisticsLocationsFilter>
    ): String? {
        val paramsArray = HashMap<String, Any>()

        filterList.forEach { filter ->
            if (filter == LogisticsLocationsFilter.WithChargers) {
                paramsArray[filter.key] = listOf(1)
            }
        }

        return if (paramsArray.isEmpty()) null else gson.toJson(paramsArray)
    }
}
