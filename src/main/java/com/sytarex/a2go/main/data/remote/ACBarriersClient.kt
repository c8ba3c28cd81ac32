/*
 * Wraps the barrier endpoints of the car-sharing REST service in two calling styles. Callback
 * methods enqueue a Retrofit Call and forward the parsed body or ACError to an optional handler;
 * most of them also return the Call. Suspend methods call the underscored service methods inside
 * runCatching, so any thrown exception becomes a failed Result. Barrier-action requests send a
 * Gson JsonObject built from an Action value and optional coordinates. Barrier lists can be paged
 * either by offset or through a Paging 3 Pager backed by ACLogisticsBarriersDataSource. The class
 * holds no fields, so calls share no state.
 */
package com.sytarex.a2go.main.data.remote

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sytarex.a2go.logistics.data.remote.ACLogisticsBarriersDataSource
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.extensions.getBoundingBoxString
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.responseHandlers.BarrierListResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.BarrierResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

class ACBarriersClient {

    /**
     * ACNetworkUtilities.getPositionString turns each position into a string and is also passed
     * null when a position is unknown. When the handler is null, the request still runs but its
     * outcome is dropped.
     */
    fun loadBarriers(reservationId: String, clientPosition: LatLng?, carPosition: LatLng?, responseHandler: BarrierListResponseHandler?): Call<*> {
        val barriers = ACCarSharingRestClient.getInstance().getApiService()
            .getBarriersForReservation(
                reservationId,
                ACNetworkUtilities.getPositionString(clientPosition),
                ACNetworkUtilities.getPositionString(carPosition)
            )

        // The returned Call is this same enqueued object, so the caller can keep it to cancel the
        // request.
        barriers.enqueue(object: ACNetworkCallback<List<ACBarrier>> {
            override fun onResponse(responseObject: List<ACBarrier>?) {
                responseHandler?.onBarrierListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })

        return barriers
    }

    /**
     * Suspend counterpart of the overload above: runCatching turns any exception thrown by the
     * underscored service method into Result.failure instead of propagating it.
     */
    suspend fun loadBarriers(reservationId: String, clientPosition: LatLng?, carPosition: LatLng?): Result<List<ACBarrier>> {
        return runCatching {
            ACCarSharingRestClient.getInstance().getApiService()
                ._getBarriersForReservation(
                    reservationId,
                    ACNetworkUtilities.getPositionString(clientPosition),
                    ACNetworkUtilities.getPositionString(carPosition)
                )
        }
    }

    fun loadAllBarriers(offset: Int, searchQuery: String?, responseHandler: PagingResponseHandler<ACBarrier>?): Call<*> {
        val allBarriers = ACCarSharingRestClient.getInstance().getApiService()
            .getBarriersPage(Pagination.getPagingParameters(offset).toMutableMap().also {
                // With a null query, only the paging parameters are sent.
                if (searchQuery != null) {
                    it["search"] = searchQuery
                    // The query is matched against these four fields, and nested address fields
                    // are named with dot paths.
                    it["searchFields"] = "name,address.city,address.address,address.address1"
                }
            })

        allBarriers.enqueue(object : ACNetworkCallback<ACPage<ACBarrier>> {
            override fun onResponse(responseObject: ACPage<ACBarrier>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })

        return allBarriers
    }

    /**
     * Every data source the pager creates, for example after invalidation, gets the same
     * searchQuery, and pages hold 15 items. Nothing here suspends, and the flow loads pages only
     * once it is collected.
     */
    suspend fun loadAllBarriersPage(searchQuery: String?): Flow<PagingData<ACBarrier>> {
        return Pager(PagingConfig(pageSize = 15)) {
            ACLogisticsBarriersDataSource(searchQuery = searchQuery)
        }.flow
    }

    fun loadAllBarriersForBounds(latLngBounds: LatLngBounds, responseHandler: BarrierListResponseHandler?): Call<*> {
        // The bounds go to the server as the single string that getBoundingBoxString builds.
        val bounds = latLngBounds.getBoundingBoxString()
        val barriers = ACCarSharingRestClient.getInstance().getApiService()
            .getBarriersForBounds(bounds)
        barriers.enqueue(object: ACNetworkCallback<List<ACBarrier>> {
            override fun onResponse(responseObject: List<ACBarrier>?) {
                responseHandler?.onBarrierListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })

        return barriers
    }

    /**
     * userPosition has a default but carPosition does not, so carPosition, even if null, must
     * always be passed, usually by name. For example, Open on barrier "b1" with only a car at
     * 48.1, 11.5 sends {"action":"Open","barrierID":"b1","carPosition":{"lat":48.1,"lng":11.5}}.
     * The Call is not returned, so callers cannot cancel it.
     */
    fun performBarrierAction(action: Action, reservationId: String, barrierId: String, userPosition: LatLng? = null, carPosition: LatLng?, responseHandler: BarrierResponseHandler?) {
        val map: JsonObject = JsonObject()
        map.addProperty("action", action.toString())
        map.addProperty("barrierID", barrierId)
        // A position object is added only for a non-null coordinate, so a missing position is left
        // out of the body rather than sent as null.
        userPosition?.let {
            map.add("position", JsonObject().apply {
                addProperty("lat", userPosition.latitude)
                addProperty("lng", userPosition.longitude)
            })
        }
        carPosition?.let {
            map.add("carPosition", JsonObject().apply {
                addProperty("lat", carPosition.latitude)
                addProperty("lng", carPosition.longitude)
            })
        }
        ACCarSharingRestClient.getInstance().getApiService()
            .performBarrierAction(reservationId, map)
            .enqueue(object: ACNetworkCallback<ACBarrier> {
                override fun onResponse(responseObject: ACBarrier?) {
                    responseHandler?.onBarrierReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Builds the same body as the callback overload, and because the building also sits inside
     * runCatching, any exception raised there ends up in the Result as well.
     */
    suspend fun performBarrierAction(action: Action, reservationId: String, barrierId: String, userPosition: LatLng? = null, carPosition: LatLng?): Result<ACBarrier> {
        return runCatching {
            val map: JsonObject = JsonObject()
            map.addProperty("action", action.toString())
            map.addProperty("barrierID", barrierId)
            userPosition?.let {
                map.add("position", JsonObject().apply {
                    addProperty("lat", userPosition.latitude)
                    addProperty("lng", userPosition.longitude)
                })
            }
            carPosition?.let {
                map.add("carPosition", JsonObject().apply {
                    addProperty("lat", carPosition.latitude)
                    addProperty("lng", carPosition.longitude)
                })
            }
            ACCarSharingRestClient.getInstance().getApiService()
                ._performBarrierAction(reservationId, map)
        }
    }

    /**
     * Admin variant: the request is addressed by barrier id alone, with no reservation, and the
     * body carries only the action.
     */
    fun performAdminBarrierAction(action: Action, barrierId: String, responseHandler: BarrierResponseHandler?) {
        val map: JsonObject = JsonObject()
        map.addProperty("action", action.toString())
        ACCarSharingRestClient.getInstance().getApiService()
            .performAdminBarrierAction(barrierId, map)
            .enqueue(object: ACNetworkCallback<ACBarrier> {
                override fun onResponse(responseObject: ACBarrier?) {
                    responseHandler?.onBarrierReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    suspend fun performAdminBarrierAction(action: Action, barrierId: String): Result<ACBarrier> {
        return runCatching {
            val map: JsonObject = JsonObject()
            map.addProperty("action", action.toString())
            ACCarSharingRestClient.getInstance().getApiService()
                ._performAdminBarrierAction(barrierId, map)
        }
    }

    /**
     * toString returns rawValue, and that is what goes into the "action" property. Renaming a
     * constant therefore leaves the value sent to the server unchanged, as long as rawValue stays
     * the same.
     */
    enum class Action(private val rawValue: String) {
        Open("Open"),
        Close("Close");

        override fun toString() = rawValue
    }
}
