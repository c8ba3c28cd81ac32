/*
 * Wraps the car-sharing API's barrier endpoints: barrier lists for a reservation or a map area, a
 * searchable paged list, and open/close actions for users and admins. Each method builds its query
 * or JSON body and enqueues the call asynchronously on the shared ACCarSharingRestClient instance.
 * The result goes to an optional handler, and any ACError goes to that handler's onFailure. The
 * three loaders return their Call so the caller can cancel it, while the two action methods return
 * nothing. The class holds no state, so its methods can be called in any order.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.extensions.getBoundingBoxString
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.models.ACBarrier
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.BarrierListResponseHandler
import com.sytarex.a2go.network.interfaces.BarrierResponseHandler
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.JsonObject

import retrofit2.Call

class ACBarriersClient {

    /**
     * rawValue is the exact string written to the "action" field of action requests, so Open sends
     * "Open". toString returns it, so the enum can be passed directly to addProperty.
     */
    enum class Action(val rawValue: String) {
        Open("Open"),
        Close("Close");

        override fun toString(): String {
            return rawValue
        }
    }

    /**
     * ACNetworkUtilities.getPositionString converts both positions, which are sent with the
     * reservation ID. The list can arrive as null and is passed to the handler unchanged.
     */
    fun loadBarriers(
        reservationId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        responseHandler: BarrierListResponseHandler?
    ): Call<*> {
        val call = ACCarSharingRestClient.instance.apiService.getBarriersForReservation(
            reservationId,
            ACNetworkUtilities.getPositionString(clientPosition),
            ACNetworkUtilities.getPositionString(carPosition)
        )
        call.enqueue(object : ACNetworkCallback<List<ACBarrier>?> {
            override fun onResponse(barriers: List<ACBarrier>?) {
                responseHandler?.onBarrierListReceived(barriers)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    fun loadAllBarriers(offset: Int, searchQuery: String?, responseHandler: PagingResponseHandler<ACBarrier>?): Call<*> {
        // toMutableMap makes a mutable copy, so adding the search keys never changes the map
        // Pagination returned.
        val pagingOptions = Pagination.getPagingParameters(offset).toMutableMap()
        if (searchQuery != null) {
            pagingOptions["search"] = searchQuery
            // The search covers the name and three address fields. Without a query, only the
            // paging parameters are sent.
            pagingOptions["searchFields"] = "name,address.city,address.address,address.address1"
        }
        val call = ACCarSharingRestClient.instance.apiService.getBarriersPage(pagingOptions)
        call.enqueue(object : ACNetworkCallback<ACPage<ACBarrier>> {
            override fun onResponse(responseObject: ACPage<ACBarrier>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }
    fun loadAllBarriersForBounds(
        latLngBounds: LatLngBounds,
        responseHandler: BarrierListResponseHandler?
    ): Call<*> {
        // The getBoundingBoxString extension turns the bounds into one string, so only barriers
        // inside that area are requested.
        val boundingBoxString = latLngBounds.getBoundingBoxString()
        val call = ACCarSharingRestClient.instance.apiService.getBarriersForBounds(boundingBoxString)
        call.enqueue(
            object : ACNetworkCallback<List<ACBarrier>?> {
                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }

                override fun onResponse(barriers: List<ACBarrier>?) {
                    responseHandler?.onBarrierListReceived(barriers)
                }

            })
        return call
    }

    /**
     * userPosition has a default but carPosition, which follows it, does not. Callers that leave
     * out userPosition must therefore pass carPosition by name.
     */
    fun performBarrierAction(
        action: Action, reservationId: String, barrierId: String, userPosition: LatLng? = null, carPosition: LatLng?,
        responseHandler: BarrierResponseHandler?
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("action", action.toString())
        jsonObject.addProperty("barrierID", barrierId)
        // Each position is sent as a nested object with "lat" and "lng". A null position is left
        // out entirely, so the body can hold only action and barrierID.
        if (userPosition != null) {
            val positionObject = JsonObject()
            positionObject.addProperty("lat", userPosition.latitude)
            positionObject.addProperty("lng", userPosition.longitude)
            jsonObject.add("position", positionObject)
        }
        if (carPosition != null) {
            val intentObject = JsonObject()
            intentObject.addProperty("lat", carPosition.latitude)
            intentObject.addProperty("lng", carPosition.longitude)
            jsonObject.add("carPosition", intentObject)
        }
        val call = ACCarSharingRestClient.instance.apiService.performBarrierAction(
            reservationId, jsonObject
        )
        call.enqueue(object : ACNetworkCallback<ACBarrier?> {
            override fun onResponse(barrier: ACBarrier?) {
                responseHandler?.onBarrierReceived(barrier)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Unlike the user action, this sends only the action, addressed by barrier ID, with no
     * reservation or positions.
     */
    fun performAdminBarrierAction(
        action: Action,
        barrierId: String,
        responseHandler: BarrierResponseHandler?
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("action", action.toString())
        val call = ACCarSharingRestClient.instance.apiService.performAdminBarrierAction(barrierId, jsonObject)
        call.enqueue(
            object : ACNetworkCallback<ACBarrier?> {
                override fun onResponse(barrier: ACBarrier?) {
                    responseHandler?.onBarrierReceived(barrier)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }
}
