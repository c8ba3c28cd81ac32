/*
 * Sends a coupon code to the car-sharing API, asking for the campaign to be populated, and returns
 * the reply wrapped as ACData. The API service defaults to the shared rest client but can be
 * passed in.
 */
package com.sytarex.a2go.data.carSharing

import com.sytarex.a2go.models.ACCoupon
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.network.rx.mapToData
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

class ACCouponRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) {
    fun applyCoupon(coupon: String): Single<ACData<ACCoupon>> {
        val body = JsonObject().apply {
            // The code is lowercased first, so "ABC" and "abc" produce the same request body.
            addProperty("couponCode", coupon.lowercase())
        }
        return api.applyCoupon(
            ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Campaign),
            body
        ).mapToData()
    }
}
