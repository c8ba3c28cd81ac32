/*
 * Declares the shop-catalog endpoints as Retrofit calls for merchants, their packages and single
 * items.
 */
package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.delivery.data.models.ACDeliveryItemDetails
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.google.gson.JsonArray
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ACDeliveryShopCatalogApi {
    @GET("merchants")
    fun getMerchants(@Query("active") active: Boolean): Call<List<ACDeliveryMerchant>>

    /**
     * Packages come back as a raw JsonArray for the caller to parse. The merchant id is sent under
     * the literal key merchantID._id.
     */
    @GET("packages")
    fun getPackages(@Query("merchantID._id") merchantId: String, @Query("active") active: Boolean): Call<JsonArray>

    @GET("items/{itemID}")
    fun getItemDetails(@Path("itemID") itemID: String): Call<ACDeliveryItemDetails>
}
