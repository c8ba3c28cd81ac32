/*
 * Serves vehicles from the car sharing API in two ways: a one-shot fetch of the vehicles inside
 * map bounds, returned as a Result, and a paged flow backed by ACLogisticsVehiclesDataSource.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.extensions.boundingBoxString
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ACLogisticsVehiclesRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) {
    /**
     * Converts the bounds to a string and runs the request on the IO dispatcher. Any thrown error
     * is wrapped in Result.failure, so callers receive a failure as a value instead of an
     * exception.
     */
    suspend fun loadBoundsVehicles(
        latLngBounds: LatLngBounds
    ): Result<List<ACCar>> {
        return try {
            val boundingBoxString = latLngBounds.boundingBoxString

            val result = withContext(Dispatchers.IO) {
                // Populated data fields
                val populateFields = ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.Company,
                    ACNetworkUtilities.PopulateField.Location,
                    ACNetworkUtilities.PopulateField.CarModel
                )

                api.getVehiclesForBounds(boundingBoxString, populateFields, null)
            }

            Result.success(result)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    fun loadVehiclesPage(searchQuery: String? = null): Flow<PagingData<ACCar>> {
        // Pages hold Pagination.LIMIT items, and the next page is fetched once the list comes
        // within 2 items of the loaded end.
        val pagingConfig = PagingConfig(
            pageSize = Pagination.LIMIT,
            prefetchDistance = 2
        )

        // The factory creates a fresh data source whenever the pager needs one, such as after a
        // refresh, because a PagingSource cannot be reused once it is invalidated.
        val vehiclesPager = Pager(pagingConfig) {
            ACLogisticsVehiclesDataSource(searchQuery = searchQuery)
        }
        return vehiclesPager.flow
    }
}
