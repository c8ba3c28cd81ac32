/*
 * Wraps location-related calls to the car-sharing REST API: adding and removing favourite
 * locations, paging one-way fees, recommending a drop-off location and listing free cars at a
 * location. Each callback-style method builds its query values with ACNetworkUtilities and
 * Pagination, then enqueues a call on the shared ACCarSharingRestClient singleton's apiService. It
 * passes the outcome to an optional handler; when the handler is null, the result is simply
 * dropped. One-way fee results are linked back into their locations before anyone receives them.
 * The class keeps no state of its own.
 */
package com.sytarex.a2go.main.data.repositories.locations

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACFavouritesResponseDTO
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import retrofit2.Call

class ACLocationClient @Inject constructor() {

    fun addFavouriteLocation(id: String, responseHandler: EmptyResponseHandler?) {
        val call = ACCarSharingRestClient.instance.apiService.addFavouriteLocation(
            id
        )
        call.enqueue(object : ACNetworkCallback<ACFavouritesResponseDTO> {
            override fun onResponse(responseObject: ACFavouritesResponseDTO?) {
                // The returned favourites body is ignored; the handler only learns that the call
                // succeeded.
                responseHandler?.onSuccess()
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun removeFavouriteLocation(id: String, responseHandler: EmptyResponseHandler?) {
        val call = ACCarSharingRestClient.instance.apiService.removeFavouriteLocation(
            id
        )
        // The body type is Void, so only success or failure is reported.
        call.enqueue(object : ACNetworkCallback<Void> {
            override fun onResponse(responseObject: Void?) {
                responseHandler?.onSuccess()
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * Returns the same call it has already enqueued, so the caller can cancel an outstanding page
     * request.
     */
    fun loadOneWayFeesPage(
        carId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?,
        offset: Int,
        searchQuery: String?,
        responseHandler: PagingResponseHandler<ACOneWayFee>?
    ): Call<*> {
        val clientPositionString = ACNetworkUtilities.getPositionString(clientPosition)
        val carPositionString = ACNetworkUtilities.getPositionString(carPosition)
        // The same "droppable" properties value is sent by both one-way fee loaders.
        val properties = "droppable"
        val populate =
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)
        // Copies the paging parameters into a new mutable map, so the search keys can be added
        // without touching the map Pagination returned.
        val extendedParams = Pagination.getPagingParameters(offset).toMutableMap()
        // A null searchQuery adds no search keys, but an empty string still adds both of them.
        searchQuery?.let {
            extendedParams["search"] = it
            extendedParams["searchFields"] = "name,address.city,address.address,address.address1"
        }
        val call: Call<ACPage<ACOneWayFee>> =
            ACCarSharingRestClient.instance.apiService.getOneWayFeesPageCall(
                carId,
                clientPositionString,
                carPositionString,
                properties,
                populate,
                extendedParams
            )
        call.enqueue(object : ACNetworkCallback<ACPage<ACOneWayFee>?> {
            override fun onResponse(responseObject: ACPage<ACOneWayFee>?) {
                // Gives each fee's location a back-reference to its fee, so code that holds only
                // the location can reach the fee. If the page or its results are null, this step
                // is skipped and the handler still receives the page, which may be null.
                responseObject?.results?.forEach { oneWayFee ->
                    oneWayFee.location.oneWayFee = oneWayFee
                }
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * Loads the drop off location in a separate api call.
     */
    suspend fun _loadDropOffLocationRecommendation(carId: String, latLng: LatLng?): Result<ACOneWayFee> =
        runCatching {
            // No client position is sent; the given position is used as the car position
            val clientPositionString: String? = ACNetworkUtilities.getPositionString(null)

            // Offset 0 requests only the first page of fees.
            val extendedParams = Pagination.getPagingParameters(0).toMutableMap()
            val carPositionString = ACNetworkUtilities.getPositionString(latLng)
            val properties = "droppable"
            val populate = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)

            val apiService = ACCarSharingRestClient.instance.apiService

            // first() throws on an empty result list, and runCatching turns that into a failed
            // Result. An empty list, a network error and an API error therefore all come back as
            // failure, and a success always carries the first fee with its location already
            // linked.
            return@runCatching apiService._getOneWayFeesPageCall(
                    carId,
                    clientPositionString,
                    carPositionString,
                    properties,
                    populate,
                    extendedParams
                ).results.map{ it.also{ fee -> fee.location.oneWayFee = fee } }
                .first()
        }

    fun loadCarsForLocation(
        locationId: String, carListResponseHandler: CarListResponseHandler?
    ) {
        // The properties value is the JSON text of a map whose status key lists only "Free",
        // serialized with the shared gson instance.
        val properties = gson.toJson(
            hashMapOf("status" to listOf("Free"))
        )
        val populate = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.CarModel,
            ACNetworkUtilities.PopulateField.Company
        )
        val call = ACCarSharingRestClient.instance.apiService.getCarsForLocation(
            locationId,
            properties,
            populate
        )
        call.enqueue(object : ACNetworkCallback<List<ACCar>> {
            override fun onResponse(responseObject: List<ACCar>?) {
                // A null car list is passed on to the handler unchanged.
                carListResponseHandler?.onCarListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                carListResponseHandler?.onFailure(error)
            }
        })
    }

}
