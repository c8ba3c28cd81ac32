/*
 * Mirrors the car-sharing barrier repository, but talks to the keyless API. It uses the same
 * position strings for listing and the same JSON body for opening. The default API comes from the
 * keyless rest client singleton.
 */
package com.sytarex.a2go.main.data.repositories.barriers

import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.keylessApi.ACKeylessRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject

class ACKeylessBarriersRepository(
    private val keylessApi: ACKeylessApi = ACKeylessRestClient.instance.apiService
) : ACBarriersRepository {

    override suspend fun loadBarriers(
        reservationId: String,
        clientPosition: LatLng?,
        carPosition: LatLng?
    ): NetworkResponse<List<ACBarrier>> {
        return keylessApi.getBarriersForReservation(
            reservationId,
            ACNetworkUtilities.getPositionString(clientPosition),
            ACNetworkUtilities.getPositionString(carPosition)
        )
    }

    override suspend fun openBarrier(
        reservationId: String,
        barrierId: String,
        userPosition: LatLng?,
        carPosition: LatLng?
    ): NetworkResponse<ACBarrier> {
        // Uses the same keys as the car-sharing body: action and barrierID always, and position
        // and carPosition only when that location is known. For example, a user at 48.1, 11.5 with
        // no car gives a position object holding lat 48.1 and lng 11.5, and no carPosition key.
        val requestBody = JsonObject().apply {
            addProperty("action", "Open")
            addProperty("barrierID", barrierId)
            userPosition?.let {
                add("position", JsonObject().apply {
                    addProperty("lat", it.latitude)
                    addProperty("lng", it.longitude)
                })
            }
            carPosition?.let {
                add("carPosition", JsonObject().apply {
                    addProperty("lat", it.latitude)
                    addProperty("lng", it.longitude)
                })
            }
        }
        // The reservation id addresses the call; the barrier to open travels only in the body.
        return keylessApi.performBarrierAction(reservationId, requestBody)
    }
}
