/*
 * Retrofit interface for the courier service; each call POSTs a Gson JsonObject body, and the
 * pricing and order calls emit the parsed model as a Single.
 */
package com.sytarex.a2go.courier.network

import com.sytarex.a2go.courier.data.models.ACCourierOrder
import com.sytarex.a2go.courier.data.models.ACCourierPricing
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ACCourierApi {

    @POST("api/pricings")
    fun getPricing(@Body body: JsonObject): Single<ACCourierPricing>

    @POST("api/couriers")
    fun confirmOrder(@Body body: JsonObject): Single<ACCourierOrder>

    /**
     * As a Completable, this call reports only success or error and drops any response body.
     */
    @POST("api/deliveries/availability-range")
    fun getLocationsAvailable(@Body body: JsonObject): Completable

}
