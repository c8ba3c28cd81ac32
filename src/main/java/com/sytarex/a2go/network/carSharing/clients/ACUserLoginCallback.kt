/*
 * Chains a second request after login: the returned user's bearer token is used to load the user
 * with company, default payment method and provider populated, and that result goes to
 * ACUserLoginTokenCallback along with the login token.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler

class ACUserLoginCallback constructor(private val responseHandler: UserResponseHandler?) : ACNetworkCallback<ACUser>
{
    override fun onResponse(responseObject: ACUser?)
    {
        // Null when login returned no user; the second request still runs, then with a null bearer
        // token.
        val token = responseObject?.token
        val apiService = ACCarSharingRestClient.instance.apiService
        apiService.loadUser(responseObject?.bearerToken, null,
                ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company,
                        ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                        ACNetworkUtilities.PopulateField.Provider)).enqueue(ACUserLoginTokenCallback(token, responseHandler))
    }

    override fun onError(error: ACError)
    {
        responseHandler?. onFailure(error)
    }
}
