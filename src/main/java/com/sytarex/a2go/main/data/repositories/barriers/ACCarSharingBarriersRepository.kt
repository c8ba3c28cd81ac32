/*
 * Serves barrier requests against the car-sharing API, which comes from the shared rest client
 * unless one is passed in. Listing sends both positions as strings built by the network utilities.
 * Opening builds a JSON body and posts it with the reservation id. No state is kept between calls.
 */
package com.sytarex.a2go.main.data.repositories.barriers

import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject

class ACCarSharingBarriersRepository(
        private val carSharingApi: ACCarSharingApi
        = ACCarSharingRestClient.instance.apiService)
    :
        ACBarriersRepository 
{

    override suspend fun loadBarriers(
            reservationId: String,
            clientPosition: LatLng?,
            carPosition: LatLng?
    ): NetworkResponse<List<ACBarrier>> {

        // Null positions are still passed to getPositionString, and that helper decides what a
        // null becomes.
        return carSharingApi.getBarriersForReservation(
                reservationId,
                ACNetworkUtilities.getPositionString(clientPosition),
                ACNetworkUtilities.getPositionString(carPosition))
    }

    override suspend fun openBarrier(
            reservationId: String,
            barrierId: String,
            userPosition: LatLng?, carPosition: LatLng?
    ): NetworkResponse<ACBarrier> {

        // The body always carries action Open and the barrier id. A lat/lng object is added only
        // for each known location, so with both positions null it holds just those two keys.
        val requestBody = JsonObject()
            .apply { addProperty("action", "Open")
                     addProperty("barrierID", barrierId) }
            .also { json ->
            userPosition?.let { position ->
                json.add("position",
                         JsonObject().apply {
                             addProperty("lat", position.latitude)
                             addProperty("lng", position.longitude)
                         })
            }
            // The car's location goes under its own key, carPosition, kept apart from the user's
            // position.
            carPosition?.let { position ->
                json.add("carPosition",
                         JsonObject().apply {
                             addProperty("lat", position.latitude)
                             addProperty("lng", position.longitude)
                         })
            }
        }

        // Whatever NetworkResponse the API yields is returned as is, with no checks here.
        return carSharingApi.performBarrierAction(reservationId, requestBody)
    }
}
