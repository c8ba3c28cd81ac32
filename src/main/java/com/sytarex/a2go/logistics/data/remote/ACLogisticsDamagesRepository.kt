/*
 * Wraps the car-sharing API for damage records. It exposes a paged flow of one vehicle's damages
 * and sends verification updates for a single damage report.
 */
package com.sytarex.a2go.logistics.data.remote

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow

class ACLogisticsDamagesRepository(
	private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
) {

	fun loadDamagesForVehiclePage(vehicleId: String): Flow<PagingData<ACCarDamage>> {
		return Pager(
			config = PagingConfig(pageSize = Pagination.LIMIT, prefetchDistance = 2),
		) {
			// The factory runs whenever Pager needs a new source, for example after invalidation,
			// and each time it creates a fresh source for the same vehicle.
			ACLogisticsVehicleDamagesDataSource(vehicleId = vehicleId)
		}.flow
	}

	suspend fun verifyDamage(vehicleId: String = "", damageId: String = "", additionalNotes: String = "", isFixed: Boolean = false, severity: String? = null): Result<Unit> {
		// Any exception thrown while building or sending the request becomes a failed Result
		// instead of propagating.
		return runCatching {
			val params = JsonObject().apply {
				addProperty("additionalNotes", additionalNotes)
				// Verified is always sent as true; severity is added only when it is non-null.
				addProperty("verified", true)
				addProperty("fixed", isFixed)
				addProperty("reportType", "mobileApp")
				severity?.let { addProperty("severity", it) }
			}
			api.verifyDamageReport(vehicleId, damageId, params)
		}
	}
}
