package com.sytarex.a2go.carRental.data

import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.network.ACRentRestClient
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.RentLocationListResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.checkCache
import com.google.android.gms.maps.model.LatLng
import com.google.gson.reflect.TypeToken

/**
 * This class is responsible of providing data from the carRental dataSource
 */
class ACRentLocationsClient {
    /**
     * Loads the list of locations from network and returns the response to the responseHandler
     *
     * @param position position of reference
     */
    fun loadLocations(position: LatLng?, responseHandler: RentLocationListResponseHandler) {
        // A null position is passed straight to getPositionString.
        ACRentRestClient.instance.apiService.getLocations(ACNetworkUtilities.getPositionString(position))
                .checkCache(object : TypeToken<List<ACRentLocation>>() {}.type) {
                    // Cached data takes a separate path from the network result, so the handler
                    // may receive locations twice.
                    responseHandler.fromCache(it)
                }
                .enqueue(object : ACNetworkCallback<List<ACRentLocation>> {
                    override fun onResponse(responseObject: List<ACRentLocation>?) {
                        responseHandler.onRentLocationListReceived(responseObject)
                    }

                    // Network failures go only to onFailure; onRentLocationListReceived is not
                    // called.
                    override fun onError(error: ACError) {
                        responseHandler.onFailure(error)
                    }
                })
    }
}
