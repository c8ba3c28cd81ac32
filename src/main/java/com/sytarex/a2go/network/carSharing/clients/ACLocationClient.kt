/*
 * Sends location-related requests to the car-sharing REST API: adding and removing favourite
 * locations, loading pages of one-way fees and loading the cars at a location. Each method takes
 * the API service from the shared ACCarSharingRestClient instance, enqueues an asynchronous call
 * and forwards either the result or an ACError to an optional handler. With a null handler the
 * outcome is dropped. Only the fee-page method returns its Call, and it links each fee to its
 * location before handing the page on.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.models.dataTransferObjects.ACFavouritesResponseDTO
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.CarListResponseHandler
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.google.android.gms.maps.model.LatLng
import retrofit2.Call

/**
 * Holds no state, so calls on one instance are independent of each other.
 */
class ACLocationClient {

    /**
     * Add location to user`s favourite locations
     * @param id - id of location
     */
    fun addFavouriteLocation(id: String, responseHandler: EmptyResponseHandler?) {
        // The response body is not passed on; the handler only learns whether the call succeeded.
        ACCarSharingRestClient.instance.apiService.addFavouriteLocation(id)
            .enqueue(object : ACNetworkCallback<ACFavouritesResponseDTO?> {
                override fun onResponse(responseObject: ACFavouritesResponseDTO?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Remove location from user`s favorite locations
     * @param id - id of location to remove
     */
    fun removeFavouriteLocation(id: String, responseHandler: EmptyResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.removeFavouriteLocation(id)
            .enqueue(object : ACNetworkCallback<Void?> {
                // The body is typed as Void, so success is signalled from the callback alone.
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun loadOneWayFeesPage(
        carId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        offset: Int,
        searchQuery: String?,
        responseHandler: PagingResponseHandler<ACOneWayFee>?,
    ): Call<*> {
        val clientPositionString: String = ACNetworkUtilities.getPositionString(clientPosition)
        val carPositionString: String = ACNetworkUtilities.getPositionString(carPosition)
        // toMutableMap makes a new map, so adding the search keys leaves the map returned by
        // Pagination untouched.
        val queries = Pagination.getPagingParameters(offset).toMutableMap()
        // A null query adds no search keys, but an empty string is still sent as a search term.
        searchQuery?.let {
            queries["search"] = it
            queries["searchFields"] = "name,address.city,address.address,address.address1"
        }
        val call: Call<ACPage<ACOneWayFee>> = ACCarSharingRestClient.instance.apiService.getOneWayFeesPageCall(
            carId,
            clientPositionString,
            carPositionString,
            "droppable",
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company),
            queries
        )
        call.enqueue(object : ACNetworkCallback<ACPage<ACOneWayFee>> {
            override fun onResponse(responseObject: ACPage<ACOneWayFee>?) {
                // Link each fee back to its own location
                responseObject?.results?.forEach {
                    // After this step each location object refers to the fee it arrived with.
                    it.location.setOneWayFee(it)
                }
                // A null page, for example from an empty body, is still passed to onPageReceived.
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        // Returned as soon as it is enqueued, before any response arrives.
        return call
    }

    /**
     * Get cars of specific location
     * @param locationId - id of location
     */

    fun loadCarsForLocation(locationId: String, carListResponseHandler: CarListResponseHandler?) {
        val queries: MutableMap<String, Any> = HashMap()
        queries["status"] = listOf("Free")
        // Gson turns the map into a JSON object, so the filter string is {"status":["Free"]}.
        val filter: String = gson.toJson(queries)
        ACCarSharingRestClient.instance.apiService.getCarsForLocation(
            locationId, filter,
            ACNetworkUtilities.getPopulateParameterFor(
                ACNetworkUtilities.PopulateField.CarModel,
                ACNetworkUtilities.PopulateField.Company
            )
        ).enqueue(object : ACNetworkCallback<List<ACCar>> {
            override fun onResponse(responseObject: List<ACCar>?) {
                // The list may be null, and the handler must accept that.
                carListResponseHandler?.onCarListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                carListResponseHandler?.onFailure(error)
            }
        })
    }
}
