/*
 * Pages through vehicles for Android Paging, keyed by item offset. Each load builds the paging
 * queries, an optional text search, a JSON status filter and populate fields, then calls the API
 * and maps the reply or exception to a load result. The refresh key comes from the keys of the
 * closest loaded page.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACLogisticsVehiclesDataSource(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val searchQuery: String? = null
) : PagingSource<Int, ACCar>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ACCar> {
        val offset = params.key ?: 0
        val queries = Pagination.getPagingParameters(offset).toMutableMap()

        // Search fields are sent only with a search text. A null query lists every vehicle that
        // passes the status filter.
        searchQuery?.let {
            queries["search"] = it
            queries["searchFields"] = "plateNumber,carModelID.name,carModelID.manufacturer"
        }

        val filterMap = hashMapOf<String, Any>(
            "status" to listOf("Free", "Reserved", "In Use", "In Service", "In Transport")
        )

        return try {
            // Serialising the filter inside the try means a JSON failure also becomes a load
            // error.
            val filter = gson.toJson(filterMap)

            // Populated values
            val populate = ACNetworkUtilities.getPopulateParameterFor(
                ACNetworkUtilities.PopulateField.CarModel,
                ACNetworkUtilities.PopulateField.Location
            )

            val result = api.getAllVehiclesPage(queries, filter, populate)

            // The previous key steps back one limit from the current offset. The next key comes
            // from the server.
            LoadResult.Page(
                data = result.results,
                prevKey = if (offset == 0) null else offset - Pagination.LIMIT,
                nextKey = if (result.results.isEmpty()) null else result.pagination?.info?.nextPageOffset
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ACCar>): Int? {
        // The closest page's prevKey plus the limit gives that page's own offset, e.g. 20 + 20 =
        // 40. The first page has no prevKey, so nextKey minus the limit is used instead, e.g. 20 -
        // 20 = 0.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(Pagination.LIMIT) ?: page.nextKey?.minus(Pagination.LIMIT)
            }
        }
    }
}
