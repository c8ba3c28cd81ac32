/*
 * Retrofit declarations for the car-rental REST endpoints under "apicr/". They cover location
 * lookup, offer search, pricing with chosen extras, extras listing, creating and updating
 * reservations, and reading the current user's reservations as a list, a page or a count. Each
 * method only builds a Retrofit Call, and nothing is sent until the caller executes or enqueues
 * it. Populate, filters and extras are passed as plain strings, so the caller decides their
 * format. Three methods share the users/me/reservations path and differ only in their query
 * parameters.
 */
package com.sytarex.a2go.carRental.network

import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentPricing
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.main.common.ACPage
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ACRentApi {

    @GET("apicr/locations")
    fun getLocations(@Query ("position") position: String?) : Call<List<ACRentLocation>>

    @GET("apicr/offers")
    fun getOffers(@Query ("pickUpLocationID") locationFromCode:String,
                  @Query ("dropOffLocationID") locToCode:String,
                  @Query ("pickUpDate") timeFrom:String,
                  @Query ("dropOffDate") timeTo:String) : Call<List<ACRentOffer>>

    @GET("apicr/pricings")
    fun getPricing(@Query ("offerID") offerId: String,
                  @Query ("extras") extrasArray:String) : Call<ACRentPricing>

    @POST("apicr/reservations")
    fun reserveOffer(@Body jsonObject: JsonObject,
                   @Query("populate") populateArray: String) : Call<ACRentReservedOffer>

    @GET("apicr/extras")
    fun getExtras(@Query("offerID")offerId:String,
                  @Query("sort") sort:String?) : Call<List<ACRentExtra>>

    @GET("apicr/users/me/reservations")
    fun getReservations(
        @Query("populate") populateArray: String,
        @Query("filters") filterArray:String
    ) : Call<List<ACRentReservedOffer>>

    @GET("apicr/users/me/reservations")
    fun getReservationsPage(
        @Query("populate") populateArray: String,
        @Query("filters") filterArray:String,
        @Query("sort") sort:String?,
         @QueryMap paging: Map<String, String>
    ) : Call<ACPage<ACRentReservedOffer>>

    @PUT("apicr/reservations/{reservationId}")
    fun updateReservation(@Path("reservationId") reservationId: String,@Body jsonObject: JsonObject) : Call<JsonObject>

    @GET("apicr/users/me/reservations")
    fun getActiveReservationCount(@Query("filters") filterArray:String, @Query("count") count:Boolean) : Call<JsonObject>
}
