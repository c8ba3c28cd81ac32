/*
 * Declares the order-service endpoints as Retrofit calls. Each method returns an unexecuted Call
 * that the caller must execute or enqueue, and each relative path resolves against the base URL of
 * the client that creates this interface.
 */
package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.models.ACDeliveryPricing
import com.sytarex.a2go.delivery.data.models.ACDeliveryStore
import com.sytarex.a2go.delivery.data.models.ACDeliveryTrackingInfo
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ACDeliveryOrderApi {
    /**
     * A null status list is left out of the query, and a non-empty one is sent as a repeated
     * status parameter. Every pagingOptions entry becomes its own query parameter.
     */
    @GET("orders")
    fun getOrders(
        @Query("status") status: List<String>? = null,
        @QueryMap pagingOptions: Map<String, String>,
        @Query("sort") sort: String = "-createdAt"
    ): Call<List<ACDeliveryOrder>>

    @POST("orders/pricing")
    fun getPricing(@Body body: JsonObject): Call<ACDeliveryPricing>

    @GET("stores")
    fun getStores(@Query("position") position: String?): Call<List<ACDeliveryStore>>

    @POST("orders")
    fun createOrder(@Body body: JsonObject): Call<Unit>

    @PUT("orders/status/{orderId}")
    fun updateOrderStatus(@Path("orderId") orderId: String, @Body body: JsonObject): Call<Unit>

    @GET("afDeliveries/{afDeliveryID}/latest-location")
    fun getLatestLocation(@Path("afDeliveryID") id: String): Call<ACDeliveryTrackingInfo>
}
