package com.sytarex.a2go.network.rentCar.clients

import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.rentCar.ACRentLocation
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.checkCache
import com.sytarex.a2go.network.interfaces.RentLocationListResponseHandler
import com.sytarex.a2go.network.rentCar.ACRentacarRestClient
import com.google.android.gms.maps.model.LatLng
import com.google.gson.reflect.TypeToken

/**
 * Request client for loading rent locations from the API.
 */
class ACRentLocationsClient {

    /**
     * Load the list of rent locations around the given position.
     *
     * @param position Position used for the request.
     * @param responseHandler Network response handler.
     */
    fun loadLocations(position: LatLng?, responseHandler: RentLocationListResponseHandler) {

        // checkCache needs the full generic type at runtime. The anonymous TypeToken subclass
        // keeps the List element type that erasure would drop. Cached locations go to fromCache,
        // and the network result is still delivered through the enqueued callback.
        ACRentacarRestClient.instance.apiService.getLocations(ACNetworkUtilities.getPositionString(position))
            .checkCache(
                object : TypeToken<List<ACRentLocation>>() {}.type
            ) { cachedLocations: List<ACRentLocation> -> responseHandler.fromCache(cachedLocations.toMutableList()) }.enqueue(object : ACNetworkCallback<List<ACRentLocation>> {

                override fun onResponse(responseObject: List<ACRentLocation>?) {
                    // A missing list is forwarded as null rather than empty.
                    responseHandler.onRentLocationListReceived(responseObject?.toMutableList())
                }

                override fun onError(error: ACError) { responseHandler.onFailure(error) }

            })

    }

}
