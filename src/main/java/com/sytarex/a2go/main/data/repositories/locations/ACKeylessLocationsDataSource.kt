/*
 * Pages through the locations offered for the keyless service, for an Android Paging pager. Each
 * load turns the offset key into paging parameters and adds optional search terms, a fixed
 * service-type filter and the company populate parameter. It then asks the car-sharing API for one
 * page. Keys are item offsets, not page numbers.
 */
package com.sytarex.a2go.main.data.repositories.locations

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACKeylessLocationsDataSource(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val userLocationString: String? = null,
    private val searchQuery: String? = null
) : PagingSource<Int, ACLocation>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ACLocation> {
        // The first load has no key and starts at offset 0.
        val offset = params.key ?: 0

        // Base pagination params
        val paramsMap = Pagination.getPagingParameters(offset).toMutableMap()
        // A query is matched against the name and three address fields. A null query sends no
        // search parameters at all.
        if (searchQuery != null) {
            paramsMap["search"] = searchQuery
            paramsMap["searchFields"] = "name,address.city,address.address,address.address1"
        }

        val filterMap = mapOf("serviceType" to listOf("Keyless"))
        // The filter is sent as a JSON string, {"serviceType":["Keyless"]}, rather than as
        // separate query fields.
        val filter = gson.toJson(filterMap)

        return try {
            val response = api._getLocationsPage(
                userLocationString,
                ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
                filter,
                paramsMap
            )

            // prevKey steps back one limit from the current offset, and null at offset 0 stops
            // backward paging. nextKey is taken from the server only while it reports canLoadMore;
            // otherwise it is null and forward paging ends.
            LoadResult.Page(
                data = response.results,
                prevKey = if (offset == 0) null else offset - Pagination.LIMIT,
                nextKey = response.pagination?.info?.takeIf { it.canLoadMore }?.nextPageOffset
            )
        } catch (e: Exception) {
            // Any Exception thrown by the call is returned to the pager as an error result instead
            // of propagating.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ACLocation>): Int? {
        // anchorPosition is an item index; it is rounded down to a multiple of 15 to give the
        // offset key on refresh.
        return state.anchorPosition?.let { it - it % Pagination.LIMIT }
    }
}
