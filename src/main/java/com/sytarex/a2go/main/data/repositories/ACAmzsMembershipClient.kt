/*
 * Sends a membership ID and package ID to the car-sharing API for verification. The outcome is
 * reported asynchronously as success or an ACError through an optional handler.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject

class ACAmzsMembershipClient {

    fun verifyMembership(membershipId: String, packageId: String, responseHandler: EmptyResponseHandler?) {
        val json = JsonObject()
        // The body is a plain JSON object with exactly these two string properties.
        json.addProperty("membershipID", membershipId)
        json.addProperty("packageID", packageId)

        // Enqueue returns at once, and the handler runs later. With a null handler, the outcome is
        // ignored.
        ACCarSharingRestClient.instance.apiService.verifyMembership(json).enqueue(object : ACNetworkCallback<Void> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }
}
