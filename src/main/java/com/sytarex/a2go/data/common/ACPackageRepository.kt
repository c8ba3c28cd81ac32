/*
 * Builds the query strings and request bodies for listing and buying packages through the
 * car-sharing API. allPackages sends a JSON filter on benefit type and active state and wraps the
 * reply with mapToData, while purchasePackage posts a JSON body and returns a Completable bound to
 * the IO and main threads.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime

class ACPackageRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService) {
    fun allPackages(withAdministrationFee: Boolean): Single<ACData<List<ACPackage>>> {
        // With the flag off, the type is negated with a leading "!", so false sends
        // "!AdministrationFee" instead of "AdministrationFee".
        val query = (if (withAdministrationFee) "AdministrationFee" else "!AdministrationFee")
        // The filter goes out as one JSON string mapping each key to a list of values, e.g.
        // {"benefitIDs.type":["AdministrationFee"],"active":["true"]}, and HashMap gives the keys
        // no fixed order.
        val queryParams = gson.toJson(hashMapOf(
            "benefitIDs.type" to listOf(query),
            "active" to listOf("true")
        ))
        return api.getPackages(queryParams).mapToData()
    }

    fun purchasePackage(packageId: String, paymentMethodId: String, membershipId: String?, paymentNonce: String?): Completable {
        val params = JsonObject().apply {
            addProperty("packageID", packageId)
            addProperty("paymentMethodID", paymentMethodId)
            // validFrom is the device's current time at the moment of the call, written as Joda's
            // ISO-8601 text.
            addProperty("validFrom", DateTime.now().toString())
            // nonce and membershipID are added only when non-null, so a null leaves the key out of
            // the body instead of sending JSON null.
            paymentNonce?.let { addProperty("nonce", it) }
            membershipId?.let {
                addProperty("membershipID", it)
            }
        }

        // Within this file only the purchase sets its own threads: the request runs on the IO
        // scheduler and its completion or error arrives on the Android main thread.
        return api.purchasePackage(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
