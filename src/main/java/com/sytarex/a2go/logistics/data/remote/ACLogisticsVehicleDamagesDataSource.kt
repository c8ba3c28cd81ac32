/*
 * Loads one vehicle's damages page by page for Android Paging, keyed by item offset, and turns
 * each API reply or thrown exception into a load result.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACLogisticsVehicleDamagesDataSource(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val vehicleId: String
) : PagingSource<Int, ACCarDamage>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ACCarDamage> {
        // A null key means the first load, so paging starts at offset 0.
        val offset = params.key ?: 0
        val queries = Pagination.getPagingParameters(offset).toMutableMap()
        queries["sort"] = "-verified"

        return try {
            val result = api.getVehicleDamagesPage(vehicleId, queries)

            // Paging stops when a page is empty or the reply has no next offset.
            LoadResult.Page(
                data = result.results,
                prevKey = if (offset == 0) null else offset - Pagination.LIMIT,
                nextKey = if (result.results.isEmpty()) null else result.pagination?.info?.nextPageOffset
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ACCarDamage>): Int? {
        // Rounds the anchor item index down to the start offset of its page. For example, with a
        // limit of 20, an anchor of 47 refreshes from 40.
        return state.anchorPosition?.let { it - it % Pagination.LIMIT }
    }
}
