package com.sytarex.a2go.network.delivery.clients

import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.google.gson.JsonArray

/**
 * Callback object for parsing a list of different types of packages (as a JsonArray response)
 * and mapping them to ACDeliveryPackage objects.
 *
 * @param successHandler Network success callback (Invoked when the response has been received).
 * @param errorHandler Error callback (Invoked in case of a network or parsing error).
 */
internal class ACDeliveryGetPackagesCallback(private val successHandler: (packages: List<ACDeliveryPackage>) -> Unit,
                                             private val errorHandler: (error: ACError?) -> Unit): ACNetworkCallback<JsonArray> {

    /**
     * The array goes straight to mapPackages, even when null; successHandler receives its mapped
     * result, never the raw array.
     */
    override fun onResponse(responseObject: JsonArray?) { successHandler(ACDeliveryClient.mapPackages(responseObject)) }

    /**
     * The handler type allows null, but this path always passes a non-null error.
     */
    override fun onError(error: ACError) { errorHandler(error) }

}
