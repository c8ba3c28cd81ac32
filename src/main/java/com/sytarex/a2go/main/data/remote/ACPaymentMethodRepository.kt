/*
 * Lists, defaults and deletes payment methods through the car-sharing API. The list call builds a
 * JSON search filter and asks for dependencies and the Company relation through the injected api.
 * makeDefault and deletePaymentMethod instead go through the shared REST client instance, so an
 * api passed to the constructor affects only listing.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class ACPaymentMethodRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService) {

    /**
     * Computed once per repository and reused for every list call.
     */
    private val paymentMethodPopulation = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)

    /**
     * Example: a null or ALL filter with verifiedOnly false sends {}, while a type filter with
     * verifiedOnly true sends {"type":[value],"verified":["true"]}.
     */
    fun activePaymentMethods(paymentTypeFilter: ACPaymentTypeFilter?, verifiedOnly: Boolean): Single<ACData<List<ACPaymentMethod>>> {
        val parameters = HashMap<String, Any>()

        if (paymentTypeFilter != null && paymentTypeFilter != ACPaymentTypeFilter.ALL) {
            parameters["type"] = listOf(paymentTypeFilter.value)
        }

        if (verifiedOnly) {
            parameters["verified"] = listOf("true")
        }

        val jsonParameters = gson.toJson(parameters)

        return api
            .getPaymentMethods(
                withDependencies = true,
                populate = paymentMethodPopulation,
                searchParams = jsonParameters
            ).mapToData()
    }

    /**
     * Sends the id as defaultPaymentMethodID in a JSON body; mapToData wraps the returned user.
     */
    fun makeDefault(paymentMethodId: String): Single<ACData<ACUser>> {
        val jsonObject = JsonObject().apply {
            addProperty("defaultPaymentMethodID", paymentMethodId)
        }

        return ACCarSharingRestClient.getInstance()
            .apiService
            .makePaymentMethodDefault(jsonObject)
            .mapToData()
    }

    /**
     * Returns the API's Completable as is, with no schedulers set, unlike purchasePackage.
     */
    fun deletePaymentMethod(paymentMethodId: String): Completable =
        ACCarSharingRestClient.getInstance()
            .apiService
            .deletePaymentMethod(paymentMethodId)
}
