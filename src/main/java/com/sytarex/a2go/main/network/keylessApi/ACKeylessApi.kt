/*
 * Declares the Retrofit endpoints of the keyless reservation service: creating and cancelling
 * reservations, availability and pricing, Bluetooth tokens, barriers, check-in and check-out,
 * check steps and telematics. Each method is a suspend function whose result is a NetworkResponse,
 * so a caller branches on Success or Error rather than catching exceptions. Endpoints under
 * reservations/me take no reservation id, while the others put the id in the path.
 */
package com.sytarex.a2go.main.network.keylessApi

import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACKeylessPricingDTO
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model.CreateReservationRequest
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model.ReservationResponse
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessAvailabilityResponse
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.ACKeylessReservationDTO
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ACKeylessApi {

    @POST("api/reservations")
    suspend fun createReservation(
        @Body request: CreateReservationRequest,
    ): NetworkResponse<ReservationResponse>

    /**
     * All four filters are required strings that are sent unchanged as query parameters, and
     * nothing here formats the dates, so the caller must pass them already in the service's
     * format.
     */
    @GET("api/reservations/availability")
    suspend fun getAvailability(
        @Query("checkOutDate") checkOutDate: String,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutLocationID") checkOutLocationId: String,
        @Query("checkInLocationID") checkInLocationId: String,
    ): NetworkResponse<KeylessAvailabilityResponse>

    @GET("api/reservations/{reservationId}/pricing")
    suspend fun getPricing(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACKeylessPricingDTO>

    @GET("api/reservations/{reservationId}/bluetoothToken")
    suspend fun getBleToken(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACCarBleToken>

    /**
     * Both query values are nullable, and Retrofit leaves a null query parameter out of the URL,
     * so barriers can be requested with neither, one or both positions.
     */
    @GET("api/reservations/{reservationId}/barriers")
    suspend fun getBarriersForReservation(
        @Path("reservationId") reservationId: String,
        @Query("position") lngLat: String?,
        @Query("carPosition") carPosition: String?,
    ): NetworkResponse<List<ACBarrier>>

    /**
     * The JsonObject body is sent exactly as the caller built it; its fields are not checked here.
     */
    @POST("api/reservations/{reservationId}/barriers")
    suspend fun performBarrierAction(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject
    ): NetworkResponse<ACBarrier>

    /**
     * A null populate, the default, drops the parameter from the query string.
     */
    @GET("api/reservations/me")
    suspend fun getActiveReservation(
        @Query("populate") populateArray: String? = null
    ): NetworkResponse<ACKeylessReservationDTO>

    @GET("api/reservations/me/upcoming")
    suspend fun getUpcomingReservations(
        @Query("populate") populateArray: String? = null
    ): NetworkResponse<List<ACKeylessReservationDTO>>

    /**
     * The placeholder is spelled reservationID here and must match the Path annotation exactly.
     * The default body is an empty JsonObject, so the POST sends {} rather than no body, and the
     * Unit result reports only success or failure.
     */
    @POST("api/reservations/{reservationID}/cancel")
    suspend fun cancelReservation(
        @Path("reservationID") reservationId: String,
        @Body jsonObject: JsonObject = JsonObject(),
    ): NetworkResponse<Unit>

    /**
     * Like checkout, this takes a caller-built JSON body and an optional populate value, and
     * returns the updated reservation.
     */
    @POST("api/reservations/me/checkin")
    suspend fun checkInReservation(
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String? = null
    ): NetworkResponse<ACKeylessReservationDTO>

    @POST("api/reservations/me/checkout")
    suspend fun checkOutReservation(
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String? = null
    ): NetworkResponse<ACKeylessReservationDTO>

    @GET("api/reservations/{reservationId}/steps")
    suspend fun getReservationCheckSteps(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACCarCheckSteps>

    @GET("api/reservations/{reservationId}/telematics")
    suspend fun getTelematics(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACTelematics>

    /**
     * Shares its path with getTelematics, so the HTTP method alone separates reading from
     * updating.
     */
    @POST("api/reservations/{reservationId}/telematics")
    suspend fun updateTelematics(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject
    ): NetworkResponse<ACTelematics>
}
