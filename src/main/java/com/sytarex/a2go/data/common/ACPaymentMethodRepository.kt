/*
 * Wraps the car-sharing API calls for listing payment methods, choosing the default one and
 * deleting one. activePaymentMethods turns two flags into a JSON filter and requests the methods
 * with the company populated. makeDefault posts the chosen ID and maps the returned user, and
 * deletePaymentMethod returns the API's Completable as it is.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.HashMap

class ACPaymentMethodRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService) {
    /**
     * Computed once per repository and reused on every list request.
     */
    private val paymentMethodPopulation = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)

    fun activePaymentMethods(
        braintreeOnly: Boolean,
        verifiedOnly: Boolean
    ): Single<ACData<List<ACPaymentMethod>>> {
        // Each flag adds one key only when true. braintreeOnly=true with verifiedOnly=false gives
        // {"type":["Braintree"]}, and both false give an empty map, serialised as {}.
        val conditions = HashMap<String, List<String>>().apply {
            if (braintreeOnly) put("type", listOf("Braintree"))
            if (verifiedOnly) put("verified", listOf("true"))
        }

        val query = gson.toJson(conditions)

        return api.getPaymentMethods(true, paymentMethodPopulation, query).mapToData()
    }

    fun makeDefault(paymentMethodId: String): Single<ACData<ACUser>> {
        val obj = JsonObject().apply {
            addProperty("defaultPaymentMethodID", paymentMethodId)
        }

        // This method and deletePaymentMethod call the singleton client's apiService, not the
        // constructor's api, so a substituted api has no effect on them.
        return ACCarSharingRestClient.getInstance().apiService.makePaymentMethodDefault(obj).mapToData()
    }

    fun deletePaymentMethod(paymentMethodId: String): Completable {
        return ACCarSharingRestClient.getInstance().apiService.deletePaymentMethod(paymentMethodId)
    }
}
