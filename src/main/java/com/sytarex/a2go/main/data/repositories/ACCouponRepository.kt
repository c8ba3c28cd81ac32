/*
 * Sends a coupon code entered by the user to the car-sharing API and wraps the returned coupon in
 * ACData, asking the server to populate the coupon's Campaign field.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACCoupon
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.mapToData
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

/**
 * Repository for handling coupons provided by user while booking.
 */
class ACCouponRepository(private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService) {

    fun applyCoupon(coupon: String): Single<ACData<ACCoupon>> {
        fun request(): Single<ACCoupon> {
            val couponData = JsonObject()
            // The code is lowercased first, so "SAVE10" and "save10" produce the same request
            // body.
            couponData.addProperty("couponCode", coupon.lowercase())
            return api.applyCoupon(populateArray = ACNetworkUtilities.getPopulateParameterFor(
                ACNetworkUtilities.PopulateField.Campaign
            ), couponData)
        }
        // request() runs right here, so the JSON body is built when applyCoupon is called, before
        // anyone subscribes.
        return request().mapToData()
    }
}
