/*
 * Fetches active packages filtered on the administration fee and buys a package. allPackages
 * serialises a filter map into a JSON string for the query. purchasePackage builds the purchase
 * body and returns the response from a suspend call. The api can be injected and defaults to the
 * shared client.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime

class ACPackageRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService) {

    fun allPackages(withAdministrationFee: Boolean): Single<ACData<List<ACPackage>>> {
        // When false, the same type is sent prefixed with "!", giving for example
        // {"benefitIDs.type":["!AdministrationFee"],"active":["true"]}.
        val administrationFee = if (withAdministrationFee) "AdministrationFee" else "!AdministrationFee"
        val filter = hashMapOf("benefitIDs.type" to listOf(administrationFee), "active" to listOf("true"))
        val jsonFilter = gson.toJson(filter)

        return api.getPackages(jsonFilter).mapToData()
    }

    suspend fun purchasePackage(packageId: String?, paymentMethodId: String?, membershipId: String?, paymentNonce: String?): NetworkResponse<ACPackage> {
        val jsonObject = JsonObject()
        // Gson stores a null packageId or paymentMethodId as JSON null, while nonce and
        // membershipID below are left out entirely when null.
        jsonObject.addProperty("packageID", packageId)
        jsonObject.addProperty("paymentMethodID", paymentMethodId)
        // validFrom is the device's current time with its offset, in Joda's ISO text form.
        jsonObject.addProperty("validFrom", DateTime.now().toString())
        paymentNonce?.let { jsonObject.addProperty("nonce", paymentNonce) }
        membershipId?.let { jsonObject.addProperty("membershipID", membershipId) }

        return api.purchasePackage(jsonObject)
    }
}
