package com.sytarex.a2go.main.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.logistics.data.remote.ACLogisticsBarriersDataSource
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow

/**
 * Repository class to provide barriers information to the rest of the app
 */
class ACBarriersClient {

    /**
     * The different actions a user can take to perform with a ACBarrier.
     */
    enum class Action(private val rawValue: String) {
        Open("Open"),
        Close("Close");

        /**
         * The raw value, not the constant name, is sent as the "action" field, so renaming a
         * constant keeps the wire value but editing the string changes it.
         */
        override fun toString(): String {
            return rawValue
        }
    }

    /**
     * The list of barriers that provide the opening service
     * for a particular reservation id.
     *
     * @return : [list] of [ACBarrier]
     */
    suspend fun loadBarriers(
        reservationId: String,
        clientPosition: LatLng,
        carPosition: LatLng?
    ): Result<List<ACBarrier>> {
        // Every error, including one from getting the client, comes back as a failure Result
        // instead of being thrown to the caller.
        try {
            val restClient = ACCarSharingRestClient.instance
            val apiService = restClient.apiService
            // Both positions go through the same formatter, so client and car strings share one
            // format.
            val clientPositionString = ACNetworkUtilities.getPositionString(clientPosition)
            val carPositionString = ACNetworkUtilities.getPositionString(carPosition)
            return Result.success(
                apiService._getBarriersForReservation(
                    reservationId,
                    clientPositionString,
                    carPositionString
                )
            )
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    suspend fun loadAllBarriersPage(searchQuery: String): Flow<PagingData<ACBarrier>> {
        // Pages hold 15 barriers each.
        return Pager(
            PagingConfig(pageSize = Pagination.LIMIT),
        ) {
            // The factory must build a fresh data source on each call, because Paging asks for a
            // new one after every invalidation.
            ACLogisticsBarriersDataSource(searchQuery = searchQuery)
        }.flow
    }

    /**
     * Does an open/close action on a barrier.
     *
     * @param action:        [Action] to execute (open/close)
     * @param reservationId: The reservation
     * @param barrierId:     The barrier
     * @param userPosition:  [LatLng] of the current location of user
     * @param carPosition: [LatLng] of the current location of car
     * @return [ACBarrier]
     */
    suspend fun performBarrierAction(action: Action, reservationId: String, barrierId: String, userPosition: LatLng? = null, carPosition: LatLng?): Result<ACBarrier> {
        try {
            // Example body:
            // {"action":"Open","barrierID":"b1","position":{"lat":46.05,"lng":14.5}}.
            val json = JsonObject()
            json.addProperty("action", action.toString())
            json.addProperty("barrierID", barrierId)
            // A null position leaves the key out of the body rather than sending null.
            userPosition?.let {
                val position = JsonObject()
                position.addProperty("lat", it.latitude)
                position.addProperty("lng", it.longitude)
                json.add("position", position)
            }
            // The car position goes under its own "carPosition" key, so it is never confused with
            // the user's "position".
            carPosition?.let {
                val position = JsonObject()
                position.addProperty("lat", it.latitude)
                position.addProperty("lng", it.longitude)
                json.add("carPosition", position)
            }
            val restClient = ACCarSharingRestClient.instance
            val apiService = restClient.apiService
            return Result.success(
                apiService._performBarrierAction(reservationId, json)
            )
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Does an open/close action on a barrier.
     *
     * @param action:        [Action] to execute (open/close)
     * @param barrierId:     The barrier
     * @return [ACBarrier]
     */
    suspend fun performAdminBarrierAction(action: Action, barrierId: String): Result<ACBarrier> {
        try {
            // The admin body holds only the action; the barrier id goes as a separate argument and
            // no reservation or positions are sent.
            val json = JsonObject()
            json.addProperty("action", action.toString())
            val restClient = ACCarSharingRestClient.instance
            val apiService = restClient.apiService
            return Result.success(
                apiService._performAdminBarrierAction(barrierId, json)
            )
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }
}
