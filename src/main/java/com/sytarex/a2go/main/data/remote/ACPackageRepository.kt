/*
 * Lists packages and buys one through the car-sharing API. Listing sends a JSON search filter and
 * wraps the result with mapToData. Purchasing posts a JSON body and returns a Completable already
 * set to run on the IO scheduler and report on the Android main thread.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.network.ACCarSharingApi
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime

class ACPackageRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.getInstance().apiService) {

    fun allPackages(withAdministrationFee: Boolean): Single<ACData<List<ACPackage>>> {
        // True asks for benefit type AdministrationFee and false sends the same value prefixed
        // with "!"; both also send active true.
        val administrationFeeString = if (withAdministrationFee) "AdministrationFee" else "!AdministrationFee"
        val parameters = hashMapOf<String, List<String>>(
            "benefitIDs.type" to listOf(administrationFeeString),
            "active" to listOf("true")
        )
        val jsonParameters = gson.toJson(parameters)
        return api.getPackages(jsonParameters).mapToData()
    }

    fun purchasePackage(packageId: String, paymentMethodId: String, membershipId: String?, paymentNonce: String?): Completable {
        val jsonObject = JsonObject().apply {
            addProperty("packageID", packageId)
            addProperty("paymentMethodID", paymentMethodId)
            // validFrom is the device's current time as Joda DateTime.toString gives it, taken
            // when the body is built, not when the Completable is subscribed.
            addProperty("validFrom", DateTime.now().toString())
            // Null nonce or membership id is left out of the body entirely rather than sent as
            // JSON null.
            if (paymentNonce != null) addProperty("nonce", paymentNonce)
            if (membershipId != null) addProperty("membershipID", membershipId)
        }

        return api.purchasePackage(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
