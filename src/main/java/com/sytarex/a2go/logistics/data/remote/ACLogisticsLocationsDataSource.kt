/*
 * Loads pages of locations for the Paging library, passing optional user-location, filter and
 * search strings to the car-sharing API. Each load builds paging parameters from the page key,
 * adds search fields when a query is set, and fetches locations with the company populated. It
 * then returns a page whose previous key steps back by Pagination.LIMIT and whose next key comes
 * from the server.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class ACLogisticsLocationsDataSource(
	private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
	private val userLocationString: String? = null,
	private val filtersString: String? = null,
	private val searchQuery: String? = null,
) : PagingSource<Int, ACLocation>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ACLocation> {
		return try {
			// A null key means the first load, which starts at offset 0.
			val currentPage: Int = params.key ?: 0

			// Build the paging parameters with optional search filter
			val pagingParams = Pagination.getPagingParameters(currentPage).toMutableMap()

			// Add search filter if provided
			if (searchQuery != null) {
				pagingParams["search"] = searchQuery
				pagingParams["searchFields"] = "name,address.city,address.address,address.address1"
			}

			val response = api._getLocationsPage(
				userLocationString,
				ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
				filtersString,
				pagingParams,
				true
			)

			// A half-second pause precedes every successful page.
			delay(0.5.seconds)
			LoadResult.Page(
				response.results,
				if (currentPage == 0) {
					null
				}
				else {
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
			LoadResult.Error(e)
		}
	}

	override fun getRefreshKey(state: PagingState<Int, ACLocation>): Int? {
		val anchorPosition = state.anchorPosition ?: return null
		val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
		// This recovers the anchor page's own key: prevKey + LIMIT, or nextKey - LIMIT when there
		// is no prevKey. With LIMIT 20, a page at 40 has prevKey 20, giving 40.
		return anchorPage.prevKey?.plus(Pagination.LIMIT) ?: anchorPage.nextKey?.minus(Pagination.LIMIT)
	}
}
