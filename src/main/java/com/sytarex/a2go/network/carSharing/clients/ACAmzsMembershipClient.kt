/*
 * Sends a membership ID and package ID as a JSON body to the car-sharing API's membership check,
 * then reports only success or failure, because the Void response carries no body.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.google.gson.JsonObject

class ACAmzsMembershipClient {

    fun verifyMembership(
        membershipId: String,
        packageId: String,
        responseHandler: EmptyResponseHandler?
    ) {
        // The keys go out exactly as "membershipID" and "packageID". Neither handler method runs
        // when responseHandler is null.
        val jsonObject = JsonObject()
        jsonObject.addProperty("membershipID", membershipId)
        jsonObject.addProperty("packageID", packageId)
        val call = ACCarSharingRestClient.instance.apiService.verifyMembership(jsonObject)
        call.enqueue(
            object : ACNetworkCallback<Void> {
                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }

                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }
            })
    }
}
