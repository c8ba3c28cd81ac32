/*
 * Lists, sets as default and deletes payment methods. activePaymentMethods builds an optional
 * filter map from the type and verified flags and sends it as a JSON string, along with a
 * population parameter for Company. makeDefault and deletePaymentMethod call the shared client
 * directly rather than the injected api.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class ACPaymentMethodRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService) {

    /**
     * Computed once per repository and reused for every list call.
     */
    private val paymentMethodPopulation =
        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company)

    fun activePaymentMethods(paymentTypeFilter: ACPaymentTypeFilter?, verifiedOnly: Boolean): Single<ACData<List<ACPaymentMethod>>> {
        val filter = hashMapOf<String, List<String>>()
        // ALL is handled like null: no type key is added.
        if (paymentTypeFilter != null && paymentTypeFilter != ACPaymentTypeFilter.ALL) {
            filter["type"] = listOf(paymentTypeFilter.value)
        }
        if (verifiedOnly) {
            filter["verified"] = listOf("true")
        }
        // With no type filter and verifiedOnly false the map is empty and "{}" is sent. With both
        // set it looks like {"type":[value],"verified":["true"]}.
        val jsonFilter = gson.toJson(filter)
        return api.getPaymentMethods(true, paymentMethodPopulation, jsonFilter).mapToData()
    }

    fun makeDefault(paymentMethodId: String): Single<ACData<ACUser>> {
        // The call yields the updated ACUser, not the payment method.
        val body = JsonObject().apply {
            addProperty("defaultPaymentMethodID", paymentMethodId)
        }

        return ACCarSharingRestClient.instance.apiService.makePaymentMethodDefault(body).mapToData()
    }

    fun deletePaymentMethod(paymentMethodId: String): Completable {
        // Returned as is, without mapToData, so failures arrive as the Completable's error.
        return ACCarSharingRestClient.instance.apiService.deletePaymentMethod(paymentMethodId)
    }
}
