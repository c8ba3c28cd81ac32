/*
 * Declares the Retrofit endpoints of the car-rental backend, all under the "apicr/" path: offers,
 * extras, pricings, locations and reservations. All but one method return a Retrofit Call for the
 * caller to execute or enqueue. getReservationsCount returns an RxJava Single instead, so it can
 * be passed straight to mapToData. Four methods read the same "apicr/users/me/reservations"
 * resource and differ only in the query parameters they send. Filters, populate specs and extras
 * are passed as ready-made strings, so callers must serialize them in the format the server
 * expects.
 */
package com.sytarex.a2go.network.rentCar

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.models.ACResponseCount
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentPricing
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ACRentacarApi {

    @GET("apicr/offers")
    fun getOffers(
        @Query("pickUpLocationID") locationFromCode: String,
        @Query("dropOffLocationID") locToCode: String,
        @Query("pickUpDate") timeFrom: String,
        @Query("dropOffDate") timeTo: String
    ): Call<List<ACRentOffer>>

    @GET("apicr/users/me/reservations")
    fun getReservations(
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String
    ): Call<List<ACReservedRentOffer>>

    /**
     * Each entry of the paging map becomes an extra query parameter next to populate, filters and
     * sort, and the response is parsed as an ACPage wrapper instead of a plain list.
     */
    @GET("apicr/users/me/reservations")
    fun getReservationsPage(
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String,
        @Query("sort") sort: String,
        @QueryMap paging: MutableMap<String, String>
    ): Call<ACPage<ACReservedRentOffer>>

    /**
     * Sends count as a caller-built string and is the only endpoint that returns a Single of
     * ACResponseCount.
     */
    @GET("apicr/users/me/reservations")
    fun getReservationsCount(
        @Query("filters") filterArray: String,
        @Query("count") filterCountArray: String
    ): Single<ACResponseCount>

    /**
     * The JSON body is sent unchanged; the populate string selects which nested data the returned
     * reservation includes.
     */
    @POST("apicr/reservations")
    fun reserveOffer(
        @Body item: JsonObject,
        @Query("populate") nestedPopulateArray: String
    ): Call<ACReservedRentOffer>

    /**
     * Retrofit turns the Boolean into "true" or "false" in the count parameter, and the raw
     * JsonObject reply is left for the caller to read.
     */
    @GET("apicr/users/me/reservations")
    fun getActiveReservationCount(
        @Query("filters") filterArray: String,
        @Query("count") count: Boolean
    ): Call<JsonObject>

    /**
     * Retrofit URL-encodes reservationId into the path segment, and the body holds the attributes
     * to change.
     */
    @PUT("apicr/reservations/{reservationId}")
    fun updateReservation(
        @Path("reservationId") reservationId: String,
        @Body attributesObject: JsonObject
    ): Call<JsonObject>

    @GET("apicr/pricings")
    fun getPricing(
        @Query("offerID") offerId: String,
        @Query("extras") extrasArray: String
    ): Call<ACRentPricing>

    @GET("apicr/extras")
    fun getExtras(
        @Query("offerID") offerId: String,
        @Query("sort") sort: String
    ): Call<List<ACRentExtra>>

    @GET("apicr/locations")
    fun getLocations(
        @Query("position") position: String
    ): Call<List<ACRentLocation>>
}
