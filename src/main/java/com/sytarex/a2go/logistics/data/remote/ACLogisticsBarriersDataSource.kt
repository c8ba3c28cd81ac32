/*
 * Loads pages of barriers for the Paging library from the car-sharing API, optionally narrowed by
 * a search query. Page keys are offsets that step by Pagination.LIMIT.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class ACLogisticsBarriersDataSource(
	private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
	private val searchQuery: String? = null,
) : PagingSource<Int, ACBarrier>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ACBarrier> {
		return try {
			val currentPage: Int = params.key ?: 0

			// Build the paging parameters with optional search filter
			val pagingParams = Pagination.getPagingParameters(currentPage).toMutableMap()

			// Add search filter if provided
			if (searchQuery != null) {
				// The query is matched against name and address fields only when it is non-null.
				pagingParams["search"] = searchQuery
				pagingParams["searchFields"] = "name,address.city,address.address,address.address1"
			}

			val response = api._getBarriersPage(pagingParams)

			// Every successful load waits half a second before returning its page.
			delay(0.5.seconds)
			LoadResult.Page(
				response.results,
				if (currentPage == 0) {
					null
				}
				else {
					// If LIMIT were 20, the page at key 40 gets previous key 20.
					currentPage - Pagination.LIMIT
				},
				if (response.results.isNotEmpty()) {
					response.pagination?.info?.nextPageOffset
				}
				else {
					null
				},
			)
		}
		catch (e: Exception) {
			// Any exception becomes an error result, which the Paging library surfaces instead of
			// crashing.
			LoadResult.Error(e)
		}
	}

	override fun getRefreshKey(state: PagingState<Int, ACBarrier>): Int? {
		// This rounds the anchor down to a multiple of LIMIT. With LIMIT 20, anchor 47 gives 47 -
		// 7 = 40.
		return state.anchorPosition?.let { it - it % Pagination.LIMIT }
	}
}
