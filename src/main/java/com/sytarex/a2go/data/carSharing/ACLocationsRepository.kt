/*
 * Queries car-sharing locations and one-way drop-off fees from the API and wraps each reply with
 * mapToData. Map loaders send the visible area as a bounding-box string. Page loaders send
 * positions plus paging parameters built from an offset, and can add a search over name and
 * address fields. Model and charge filters for plain locations are built by
 * createLocationFiltersString, which gives either a JSON string or null. Loading favourites also
 * writes the received list to local storage.
 */
package com.sytarex.a2go.data.carSharing

import com.sytarex.a2go.data.ACLocalStorage
import com.sytarex.a2go.extensions.boundingBoxString
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import io.reactivex.rxjava3.core.Single

class ACLocationsRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val storage: ACLocalStorage = ACLocalStorage()
) {
    /**
     * Asks for fees of locations inside the given area where carId may be left; the "droppable"
     * value is passed through unchanged.
     */
    fun loadBoundsOneWayLocations(
        carId: String,
        latLngBounds: LatLngBounds
    ): Single<ACData<List<ACOneWayFee>>> {
        val bounds = latLngBounds.boundingBoxString
        return api.getOneWayFeesForBounds(
            carId, bounds, "droppable",
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)
        ).mapToData()
    }

    fun loadBoundsLocations(
        latLngBounds: LatLngBounds,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean
    ): Single<ACData<List<ACLocation>>> {
        val bounds = latLngBounds.boundingBoxString
        val filters: String? =
            createLocationFiltersString(carModelFilterList, applyChargedCarsFilter)
        return api.getLocationsForBounds(
            bounds, ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
            filters
        ).mapToData()
    }

    /**
     * Sends both the client and the car position, each turned into a string by getPositionString,
     * which also receives null when a position is unknown.
     */
    fun loadPageOneWayLocations(
        carId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACOneWayFee>>> {
        val clientPositionString = ACNetworkUtilities.getPositionString(clientPosition)
        val carPositionString = ACNetworkUtilities.getPositionString(carPosition)

        // getPagingParameters returns a map that is copied here, so the search keys can be added
        // without changing that returned map.
        val paginationParameters: MutableMap<String, Any> =
            Pagination.getPagingParameters(offset).toMutableMap()
        // Only a null query leaves the search keys out; an empty string is still sent as the
        // search value.
        if (searchQuery != null) {
            paginationParameters["search"] = searchQuery
            paginationParameters["searchFields"] =
                "name,address.city,address.address,address.address1"
        }

        return api.getOneWayFeesPage(
            carId, clientPositionString, carPositionString, "droppable",
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
            paginationParameters
        ).mapToData()
    }

    /**
     * Builds the same kind of request as the one-way page loader, but for locations in general,
     * with the optional model and charge filters added.
     */
    fun loadLocationsPage(
        position: LatLng?,
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean,
        offset: Int,
        searchQuery: String?
    ): Single<ACData<ACPage<ACLocation>>> {
        val positionString = ACNetworkUtilities.getPositionString(position)
        val filters: String? =
            createLocationFiltersString(carModelFilterList, applyChargedCarsFilter)

        val paginationParameters: MutableMap<String, Any> =
            Pagination.getPagingParameters(offset).toMutableMap()
        if (searchQuery != null) {
            paginationParameters["search"] = searchQuery
            paginationParameters["searchFields"] =
                "name,address.city,address.address,address.address1"
        }

        return api.getLocationsPage(
            positionString, ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
            filters, paginationParameters
        ).mapToData()
    }

    fun loadFavouriteLocations(): Single<ACData<List<ACLocation>>> {
        // doAfterSuccess stores the list only when the request succeeds, so a failed request
        // leaves the stored favourites as they were.
        return api.getFavouriteLocations()
            .doAfterSuccess { storage.save(ACLocalStorage.Key.FAVORITE_LOCATIONS, it) }
            .mapToData()
    }

    private fun createLocationFiltersString(
        carModelFilterList: List<String>?,
        applyChargedCarsFilter: Boolean
    ): String? {
        val filterMap: MutableMap<String, Any> = HashMap()
        // An empty model list is treated like null and adds no model filter.
        if (carModelFilterList != null && carModelFilterList.isNotEmpty()) {
            filterMap[ACNetworkUtilities.PopulateField.CarModel.toString()] = carModelFilterList
        }
        if (applyChargedCarsFilter) {
            // The charged-cars filter sends the pair [80, 100] under batteryChargeLevel.
            filterMap["batteryChargeLevel"] = listOf(80, 100)
        }
        // For example, models ["a"] with the charge filter on give a JSON object with both keys.
        // No models and the filter off give null, so no filter string is sent.
        return if (filterMap.isEmpty()) null else gson.toJson(filterMap)
    }
}
