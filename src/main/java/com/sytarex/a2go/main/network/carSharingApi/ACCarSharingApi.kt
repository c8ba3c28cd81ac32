/*
 * Declares the Retrofit HTTP contract for the car-sharing backend. It covers reservations, car
 * telematics and damages, locations and barriers, the signed-in user's account, login and
 * registration, device tokens, documents, favourites, payments, settings and provider
 * configuration. Retrofit builds the implementation from the annotations: path, query, header and
 * body parameters become the request, and the configured converter decodes the reply into the
 * declared model. Many paths are declared more than once with different return shapes: a Call, an
 * RxJava Single, Observable or Completable, a suspend function returning NetworkResponse, or a
 * suspend function returning the bare body. A change to a server contract must be made on each
 * declaration of that path.
 */
package com.sytarex.a2go.main.network.carSharingApi

import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.data.models.ACBankartRedirectUrlDTO
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACBenefitType
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCampaign
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACCarCheckSteps
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACCoupon
import com.sytarex.a2go.main.data.models.ACDevice
import com.sytarex.a2go.main.data.models.ACDocument
import com.sytarex.a2go.main.data.models.ACFavouritesResponseDTO
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.data.models.ACPaymentClientToken
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce
import com.sytarex.a2go.main.data.models.ACProviderSettingsResponse
import com.sytarex.a2go.main.data.models.ACReferralCodeResponseDTO
import com.sytarex.a2go.main.data.models.ACRegistrationResponseDTO
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACSettings
import com.sytarex.a2go.main.data.models.ACStatistics
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.models.ACTermsAndConditions
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.models.ACVoucher
import com.sytarex.a2go.main.network.ACSkipAuthorization
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths are resolved against the Retrofit base URL. The three that start with a slash (the two
 * damage reads and confirmEmail) resolve from the host root, so they drop any path segment the
 * base URL carries.
 */
interface ACCarSharingApi {

    // region --- === Reservation === ---

    @GET("api/users/me/reservations")
    suspend fun getActiveReservation(@Query("populate") populateArray: String): NetworkResponse<List<ACReservation>>

    /**
     * Sends the same request as getActiveReservation but returns the decoded list directly. For a
     * bare-body suspend return, Retrofit throws HttpException on a non-2xx status, so callers need
     * try/catch instead of inspecting a wrapper.
     */
    @GET("api/users/me/reservations")
    suspend fun _getActiveReservation(@Query("populate") populateArray: String): List<ACReservation>

    /**
     * Queries the whole api/reservations collection, not the user-scoped path above. The returned
     * Call sends nothing until execute or enqueue runs it, and it can run only once, so a retry
     * needs clone().
     */
    @GET("api/reservations")
    fun getAllActiveReservations(@Query("populate") populateArray: String): Call<List<ACReservation>>

    /**
     * The JSON body goes out exactly as the caller built it; nothing is checked here. The Single
     * is cold, so the POST is sent on subscription, and sent again for each further subscription.
     */
    @POST("api/reservations")
    fun createReservation(
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String
    ): Single<ACReservation>

    /**
     * Coroutine form of createReservation: it returns the created reservation, or throws where the
     * Single would emit an error.
     */
    @POST("api/reservations")
    suspend fun _createReservation(
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String
    ): ACReservation

    /**
     * Full PUT of the reservation from the caller's JSON; the reply is the updated reservation
     * with the populate relations expanded. The signature string goes into the header verbatim; it
     * is neither built nor checked here.
     */
    @PUT("api/reservations/{reservationId}")
    fun updateReservation(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
        @Header("x-bluetooth-signature") signatureHeader: String?
    ): Call<ACReservation>

    /**
     * Same request wrapped in NetworkResponse. Here the signature defaults to null. Kotlin fills
     * in the default before Retrofit sees the call, so a caller that leaves it out sends no
     * signature header.
     */
    @PUT("api/reservations/{reservationId}")
    suspend fun __updateReservation(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
        @Header("x-bluetooth-signature") signatureHeader: String? = null
    ): NetworkResponse<ACReservation>

    /**
     * Bare-body form of the same PUT: it throws for non-2xx responses, and its signature also
     * defaults to null.
     */
    @PUT("api/reservations/{reservationId}")
    suspend fun _updateReservation(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
        @Header("x-bluetooth-signature") signatureHeader: String? = null
    ): ACReservation

    @PUT("api/reservations/{reservationId}")
    suspend fun extendReservation(
        @Path("reservationId") reservationId: String,
        @Query("populate") populateArray: String
    ): NetworkResponse<ACReservation>

    /**
     * position and carPosition are placed in the query as given. Either may be null, and a null
     * argument leaves that parameter out instead of sending an empty value.
     */
    @GET("api/reservations/{reservationId}/barriers")
    suspend fun getBarriersForReservation(
        @Path("reservationId") reservationId: String,
        @Query("position") lngLat: String?,
        @Query("carPosition") carPosition: String?
    ): NetworkResponse<List<ACBarrier>>

    /**
     * Bare-body twin of getBarriersForReservation; it throws on error responses instead of
     * wrapping them.
     */
    @GET("api/reservations/{reservationId}/barriers")
    suspend fun _getBarriersForReservation(
        @Path("reservationId") reservationId: String,
        @Query("position") lngLat: String?,
        @Query("carPosition") carPosition: String?
    ): List<ACBarrier>

    /**
     * POSTs to the same path the barrier listing GETs. The JSON body describes the action, and the
     * reply is decoded as a single barrier.
     */
    @POST("api/reservations/{reservationId}/barriers")
    suspend fun performBarrierAction(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject
    ): NetworkResponse<ACBarrier>

    /**
     * Bare-body form of performBarrierAction; a failed status throws from the suspend call.
     */
    @POST("api/reservations/{reservationId}/barriers")
    suspend fun _performBarrierAction(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject
    ): ACBarrier

    /**
     * Sends only the reservation id, with no populate or filters, and wraps the result in
     * NetworkResponse.
     */
    @GET("api/reservations/{reservationId}/steps")
    suspend fun getReservationCheckSteps(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACCarCheckSteps>

    /**
     * As with the reservation updates, a null signature leaves the header off, so only updates
     * that carry bluetoothData are signed.
     */
    @PUT("api/cars/{carId}/telematics")
    fun updateCarTelematics(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject,
        @Header("x-bluetooth-signature") signatureHeader: String?
    ): Call<ACTelematics>

    /**
     * NetworkResponse form of updateCarTelematics. Unlike the suspend reservation updates, its
     * signature parameter has no default, so callers must pass null themselves to leave the header
     * off.
     */
    @PUT("api/cars/{carId}/telematics")
    suspend fun __updateCarTelematics(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject,
        @Header("x-bluetooth-signature") signatureHeader: String?
    ): NetworkResponse<ACTelematics>

    /**
     * Bare-body form that throws when the status is not successful; its signature parameter has no
     * default either.
     */
    @PUT("api/cars/{carId}/telematics")
    suspend fun _updateCarTelematics(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject,
        @Header("x-bluetooth-signature") signatureHeader: String?
    ): ACTelematics

    /**
     * GETs the telematics state from the same path that the update methods PUT to.
     */
    @GET("api/cars/{carId}/telematics")
    suspend fun getCarTelematics(
        @Path("carId") carId: String
    ): NetworkResponse<ACTelematics>

    /**
     * Bare-body twin of getCarTelematics; it throws on error responses.
     */
    @GET("api/cars/{carId}/telematics")
    suspend fun _getCarTelematics(
        @Path("carId") carId: String
    ): ACTelematics

    /**
     * Returned as a one-shot Call, executed or enqueued by the caller.
     */
    @GET("api/reservations/{reservationId}/bluetoothToken")
    fun getBluetoothToken(
        @Path("reservationId") reservationId: String
    ): Call<ACCarBleToken>

    /**
     * Suspend form of the same request. Despite the leading underscore, it returns a
     * NetworkResponse wrapper, not the bare token.
     */
    @GET("api/reservations/{reservationId}/bluetoothToken")
    suspend fun _getBluetoothToken(
        @Path("reservationId") reservationId: String
    ): NetworkResponse<ACCarBleToken>

    // endregion --- ---------------------- ---

    // region --- === Cars === ---

    @GET("api/cars/{carId}/pricings")
    fun getCarPricing(
        @Path("carId") carId: String,
        @QueryMap options: Map<String, String>
    ): Call<ACCalculator>

    @GET("api/cars/{carId}/pricings")
    suspend fun _getCarPricing(
        @Path("carId") carId: String,
        @QueryMap options: Map<String, String>
    ): NetworkResponse<ACCalculator>

    /**
     * Returns the whole damage list in one response; getVehicleDamagesPage reads the same path
     * page by page.
     */
    @GET("/api/cars/{carId}/damages")
    fun getAllCarDamages(
        @Path("carId") carId: String
    ): Call<List<ACCarDamage>>

    /**
     * The caller chooses the paging keys; each entry is appended to the query, and the reply is
     * decoded as one ACPage.
     */
    @GET("/api/cars/{carId}/damages")
    suspend fun getVehicleDamagesPage(
        @Path("carId") vehicleId: String,
        @QueryMap paging: Map<String, String>
    ): ACPage<ACCarDamage>

    /**
     * Declares no return type, so it returns Unit. Any response body is dropped, and a non-2xx
     * status throws from the suspend call.
     */
    @PUT("api/cars/{carId}/damages/{damageId}")
    suspend fun verifyDamageReport(
        @Path("carId") carId: String,
        @Path("damageId") damageId: String,
        @Body jsonObject: JsonObject
    )

    /**
     * Call<Void> reads no body. A Call does not throw for HTTP errors, so success must be read
     * from Response.isSuccessful after the call runs.
     */
    @POST("api/cars/{carId}/damages")
    fun sendDamageReport(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject
    ): Call<Void>

    /**
     * PUT to the same damage path as verifyDamageReport, but as a Call the caller executes, not as
     * a suspend function.
     */
    @PUT("api/cars/{carId}/damages/{damageId}")
    fun updateDamageReport(
        @Path("carId") carId: String,
        @Path("damageId") damageId: String,
        @Body jsonObject: JsonObject
    ): Call<Void>

    /**
     * filters is one string that Retrofit URL-encodes, so callers pass it unencoded.
     */
    @GET("api/carModels")
    fun getCarModels(
        @Query("filters") filterArray: String
    ): Call<List<ACCarModel>>

    /**
     * Unpaged list; filters and populate are both required, unlike getVehiclesForBounds, where
     * filters may be null.
     */
    @GET("api/cars")
    fun getAllCars(
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Call<List<ACCar>>

    /**
     * Paged Call form of getAllCars. The pagingInfo entries are written to the query ahead of
     * filters and populate, in parameter order.
     */
    @GET("api/cars")
    fun getAllCarsPage(
        @QueryMap pagingInfo: Map<String, String>,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Call<ACPage<ACCar>>

    @GET("api/cars")
    suspend fun getAllVehiclesPage(
        @QueryMap pagingInfo: Map<String, String>,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): ACPage<ACCar>

    /**
     * Fetches one car with the requested relations populated, wrapped in NetworkResponse.
     */
    @GET("api/cars/{carId}")
    suspend fun getCar(
        @Path("carId") carId: String,
        @Query("populate") populateArray: String
    ): NetworkResponse<ACCar>

    // endregion --- ------- ---

    // region --- === Locations === ---

    @GET("api/locations")
    suspend fun _getBarriersPage(
        @QueryMap pagingSearchOptions: Map<String, String>
    ): ACPage<ACBarrier>

    /**
     * Cars at one location as a Call; getVehiclesForLocation sends the same request from a
     * coroutine.
     */
    @GET("api/locations/{locationId}/cars")
    fun getCarsForLocation(
        @Path("locationId") locationId: String,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Call<List<ACCar>>

    /**
     * Bare-body list; it throws when the response is not successful.
     */
    @GET("api/locations/{locationId}/cars")
    suspend fun getVehiclesForLocation(
        @Path("locationId") locationId: String,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): List<ACCar>

    /**
     * bbox is sent as a single encoded string. A null filterArray drops filters from the query,
     * while populate is always sent.
     */
    @GET("api/cars")
    suspend fun getVehiclesForBounds(
        @Query("bbox") bboxCoordinates: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String?
    ): List<ACCar>

    /**
     * Kotlin applies the defaults at the call site. A call with only filterArray therefore sends
     * filters and reservable=true, with no position or populate and no paging keys, because the
     * map is empty.
     */
    @GET("api/locations")
    suspend fun getLocationsList(
        @Query("filters") filterArray: String,
        @Query("position") position: String? = null,
        @Query("populate") populateArray: String? = null,
        @QueryMap pagingSearchOptions: Map<String, String> = emptyMap(),
        @Query("reservable") reservableCars: Boolean = true
    ): List<ACLocation>

    /**
     * Rx form of the bounding-box location query; it is sent on subscription, with reservable=true
     * unless false is passed.
     */
    @GET("api/locations")
    fun getLocationsForBounds(
        @Query("bbox") bboxCoordinates: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String?,
        @Query("reservable") reservableCars: Boolean = true
    ): Single<List<ACLocation>>

    /**
     * position has no default here, unlike getLocationsList. reservable defaults to true, so pages
     * hold only locations with reservable cars unless false is passed.
     */
    @GET("api/locations")
    suspend fun _getLocationsPage(
        @Query("position") position: String?,
        @Query("populate") populateArray: String? = null,
        @Query("filters") filterArray: String?,
        @QueryMap pagingSearchOptions: Map<String, String>,
        @Query("reservable") reservableCars: Boolean = true,
    ): ACPage<ACLocation>

    /**
     * Single-returning twin of _getLocationsPage with the same defaults; nothing is sent until the
     * Single is subscribed.
     */
    @GET("api/locations")
    fun getLocationsPage(
        @Query("position") position: String?,
        @Query("populate") populateArray: String? = null,
        @Query("filters") filterArray: String?,
        @QueryMap pagingSearchOptions: Map<String, String>,
        @Query("reservable") reservableCars: Boolean = true,
    ): Single<ACPage<ACLocation>>

    /**
     * This query is named filter, singular, unlike the filters used elsewhere. Client and car
     * positions may be null, and a null one is left out.
     */
    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesPageCall(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String?,
        @Query("carPosition") carPosition: String?,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): Call<ACPage<ACOneWayFee>>

    /**
     * Rx form of the same one-way-fee page request; it runs once for each subscription.
     */
    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesPage(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String?,
        @Query("carPosition") carPosition: String?,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): Single<ACPage<ACOneWayFee>>

    /**
     * A suspend function that returns the page directly and throws on error responses, despite
     * Call in its name.
     */
    @GET("api/cars/{carId}/oneWayFees")
    suspend fun _getOneWayFeesPageCall(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String?,
        @Query("carPosition") carPosition: String?,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): ACPage<ACOneWayFee>

    /**
     * Unpaged fees inside a bounding box. No client or car position is sent, and filter is again
     * singular.
     */
    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesForBounds(
        @Path("carId") carId: String,
        @Query("bbox") bboxCoordinates: String,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String
    ): Single<List<ACOneWayFee>>

    /**
     * Queries api/barriers directly by bounding box, with no reservation in the path, unlike
     * getBarriersForReservation.
     */
    @GET("api/barriers")
    fun getBarriersForBounds(
        @Query("bbox") bboxCoordinates: String
    ): Call<List<ACBarrier>>

    /**
     * Paged listing of api/barriers; the map supplies both the paging and the search parameters.
     */
    @GET("api/barriers")
    fun getBarriersPage(
        @QueryMap pagingSearchOptions: Map<String, String>
    ): Call<ACPage<ACBarrier>>

    /**
     * Acts on a barrier by its own id rather than through a reservation; the JSON body carries the
     * action.
     */
    @POST("api/barriers/{barrierId}")
    fun performAdminBarrierAction(
        @Path("barrierId") barrierId: String,
        @Body jsonObject: JsonObject
    ): Call<ACBarrier>

    /**
     * Suspend form of performAdminBarrierAction that returns the barrier and throws on failure.
     */
    @POST("api/barriers/{barrierId}")
    suspend fun _performAdminBarrierAction(
        @Path("barrierId") barrierId: String,
        @Body jsonObject: JsonObject
    ): ACBarrier

    // endregion --- ------------ ---

    // region --- === User === ---

    @GET("api/users/me")
    fun loadUser(
        @Header("Authorization") authHeader: String? = null,
        @Query("fields") fieldsArray: String?,
        @Query("populate") populateArray: String?
    ): Call<ACUser>

    /**
     * Observable form of loadUser; here populate is non-null, so it is always sent. A null
     * authHeader omits the Authorization header that this parameter would set.
     */
    @GET("api/users/me")
    fun rxLoadUser(
        @Header("Authorization") authHeader: String? = null,
        @Query("fields") fieldsArray: String?,
        @Query("populate") populateArray: String
    ): Observable<ACUser>

    /**
     * The reply is the updated user as the server returns it.
     */
    @PUT("api/users/me")
    fun updateUser(@Body jsonObject: JsonObject): Single<ACUser>

    /**
     * Retrofit's RxJava adapter makes this Observable emit one list and then complete.
     */
    @GET("api/users/me/appliedBenefits")
    fun getBenefits(
        @Query("filters") filterArray: String
    ): Observable<List<ACBenefitType>>

    /**
     * Packages matching filters, delivered once through a Single.
     */
    @GET("api/packages")
    fun getPackages(
        @Query("filters") filterArray: String
    ): Single<List<ACPackage>>

    /**
     * Campaigns are filtered only by the filters string; the Observable emits a single list.
     */
    @GET("api/campaigns")
    fun loadUserCampaign(
        @Query("filters") filterArray: String
    ): Observable<List<ACCampaign>>

    /**
     * The user's vouchers with their relations populated; both query strings are required.
     */
    @GET("api/users/me/vouchers")
    fun getUserVouchers(
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Observable<List<ACVoucher>>

    /**
     * The coupon payload goes in the body, and the reply is decoded as the applied coupon.
     */
    @POST("api/users/me/applyCoupon")
    fun applyCoupon(
        @Query("populate") populateArray: String,
        @Body body: JsonObject
    ): Single<ACCoupon>

    /**
     * options entries are appended to the query; filters is left out when null.
     */
    @GET("api/users/me/statistics")
    fun loadStatistics(
        @QueryMap options: Map<String, String>,
        @Query("filters") filterArray: String?
    ): Call<ACStatistics>

    /**
     * POSTs to the path that getBenefits reads; the reply is decoded as the purchased package and
     * wrapped in NetworkResponse.
     */
    @POST("api/users/me/appliedBenefits")
    suspend fun purchasePackage(@Body jsonObject: JsonObject): NetworkResponse<ACPackage>

    /**
     * Call<Void>: only the status code tells whether the verification succeeded.
     */
    @POST("api/users/me/appliedBenefits/verify")
    fun verifyMembership(@Body body: JsonObject): Call<Void>

    /**
     * Both maps are appended in order, and Retrofit adds rather than replaces. A key in both, such
     * as limit=20 in paging and limit=50 in additionalOptions, goes out twice as
     * limit=20&limit=50.
     */
    @GET("api/users/me/transactions")
    fun loadTransactionPage(
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String,
        @QueryMap paging: Map<String, String>,
        @QueryMap additionalOptions: Map<String, String>
    ): Call<ACPage<ACTransaction>>

    // endregion --- -------- ---

    // region --- === Auth === ---

    @PUT("api/users/me/resetPassword")
    fun changePassword(@Body jsonObject: JsonObject): Call<JsonObject>

    /**
     * The Completable completes on a 2xx status and errors otherwise; no response body is read.
     */
    @DELETE("api/users/me")
    fun deleteAccount(): Completable

    /**
     * Both ids are non-null, so both query parameters are always sent.
     */
    @GET("api/users/checkReferralCode")
    fun checkReferralCode(
        @Query("providerID") providerId: String,
        @Query("referralID") referralId: String
    ): Call<ACReferralCodeResponseDTO>

    /**
     * The converter serialises ACUser as the JSON body; providerID is left off the query when
     * null.
     */
    @POST("auth/local")
    fun login(
        @Body user: ACUser,
        @Query("providerID") providerId: String?
    ): Call<ACUser>

    /**
     * providerID is optional here too; the Call<Void> exposes only the status.
     */
    @PUT("api/users/forgotPassword")
    fun forgotPassword(
        @Body jsonObject: JsonObject,
        @Query("providerID") providerId: String?
    ): Call<Void>

    /**
     * Marked with ACSkipAuthorization, like getSettings. The reply is decoded as
     * ACRegistrationResponseDTO, not as ACUser.
     */
    @ACSkipAuthorization
    @POST("api/users")
    fun register(
        @Body user: ACUser,
        @Query("populate") populateArray: String,
        @Query("providerID") providerId: String?
    ): Call<ACRegistrationResponseDTO>

    /**
     * Resolved from the host root because of the leading slash; the JSON body carries the
     * confirmation data.
     */
    @POST("/api/users/confirmationKey")
    fun confirmEmail(@Body jsonObject: JsonObject): Call<Void>

    @POST("api/users/me/resendConfirmationEmail")
    fun resendConfirmationEmail(): Call<Void>

    // endregion --- ------ ---

    // region --- === FCM === ---

    @POST("api/users/me/devices")
    fun registerDevice(
        @Header("Authorization") authToken: String? = null,
        @Body jsonObject: JsonObject
    ): Call<ACDevice>

    /**
     * Authorization defaults to null, so callers that leave it out send no Authorization header
     * from this parameter.
     */
    @PUT("api/users/me/devices/{deviceId}")
    fun updateDeviceToken(
        @Header("Authorization") authToken: String? = null,
        @Path("deviceId") deviceId: String,
        @Body jsonObject: JsonObject
    ): Call<ACDevice>

    /**
     * authToken is non-null and has no default, so each call sets Authorization from this
     * argument.
     */
    @DELETE("api/users/me/devices/{deviceId}")
    fun deleteDevice(
        @Header("Authorization") authToken: String,
        @Path("deviceId") deviceId: String
    ): Call<JsonObject>

    // endregion --- ----- ---

    // region --- === Documents === ---

    @POST("api/documents")
    fun createDocument(@Body jsonObject: JsonObject): Single<ACDocument>

    /**
     * A POST with no body that completes or errors, unlike signContract, which posts to a
     * different path.
     */
    @POST("api/users/me/createAndSignContract")
    fun createAndSignContract(): Completable

    /**
     * Takes the id of an existing document and returns that document after the server records the
     * upload.
     */
    @POST("api/documents/{documentId}/uploaded")
    fun markDocumentImagesUploaded(@Path("documentId") documentId: String): Single<ACDocument>

    // endregion --- ----- ---

    // region --- === Favourites === ---

    @GET("api/users/me/favourites/locations")
    fun getFavouriteLocations(): Single<List<ACLocation>>

    /**
     * Adds a favourite by location id; the reply is a favourites DTO, not the location list.
     */
    @POST("api/users/me/favourites/locations/{locationId}")
    fun addFavouriteLocation(@Path("locationId") locationId: String): Call<ACFavouritesResponseDTO>

    /**
     * Removes a favourite by location id; only the status is available.
     */
    @DELETE("api/users/me/favourites/locations/{locationId}")
    fun removeFavouriteLocation(@Path("locationId") locationId: String): Call<Void>

    // endregion --- ---------- ---

    // region --- === PAYMENTS === ---

    @GET("api/users/me/payments/clientToken")
    fun getPaymentClientToken(): Call<JsonObject>

    /**
     * Same path as getPaymentClientToken, but decoded into ACPaymentClientToken instead of a raw
     * JsonObject.
     */
    @GET("api/users/me/payments/clientToken")
    suspend fun _getPaymentClientToken(): NetworkResponse<ACPaymentClientToken>

    // region --- === Payment Method === ---

    @POST("api/users/me/paymentMethods")
    fun addPaymentMethod(@Body jsonObject: JsonObject): Call<ACPaymentMethod>

    /**
     * Suspend form of addPaymentMethod that returns a NetworkResponse wrapper.
     */
    @POST("api/users/me/paymentMethods")
    suspend fun _addPaymentMethod(@Body jsonObject: JsonObject): NetworkResponse<ACPaymentMethod>

    /**
     * active is a non-null Boolean, so active=true or active=false is always in the query.
     */
    @GET("api/users/me/paymentMethods")
    fun getPaymentMethods(
        @Query("active") active: Boolean,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String
    ): Single<List<ACPaymentMethod>>

    /**
     * Sets the default method by PATCHing the user record; the reply is the updated user.
     */
    @PATCH("api/users/me")
    fun makePaymentMethodDefault(@Body jsonObject: JsonObject): Single<ACUser>

    /**
     * Fetches a nonce for one stored payment method as a Call.
     */
    @GET("api/users/me/paymentMethods/{paymentMethodId}/nonce")
    fun getPaymentMethodNonce(
        @Path("paymentMethodId") paymentMethodId: String
    ): Call<ACPaymentMethodNonce>

    /**
     * Completes once the server accepts the delete; any body is ignored.
     */
    @DELETE("api/users/me/paymentMethods/{paymentMethodId}")
    fun deletePaymentMethod(
        @Path("paymentMethodId") paymentMethodId: String
    ): Completable

    // endregion --- ------------- ---

    @POST("api/users/me/payments")
    suspend fun topUpToZero(@Body jsonObject: JsonObject): NetworkResponse<ACBankartRedirectUrlDTO>

    /**
     * Returns the same ACBankartRedirectUrlDTO wrapper as topUpToZero; the JSON body is passed
     * through unchanged.
     */
    @POST("api/users/me/confirmPayment")
    suspend fun confirmPayment(@Body jsonObject: JsonObject): NetworkResponse<ACBankartRedirectUrlDTO>

    // endregion --- ------------ ---

    // region --- === Settings === ---

    @ACSkipAuthorization
    @GET("api/settings")
    fun getSettings(@Query("providerID") providerId: String? = null): Single<ACSettings>

    // endregion --- -------- ---

    // region --- === Terms && Conditions === ---

    @GET("api/termsConditions")
    fun getTermsAndConditions(): Single<List<ACTermsAndConditions>>

    // endregion --- ----------------------- ---

    // region --- === Provider ===

    @GET("service/keyless/api/providers/{providerId}")
    fun getProviderSettings(@Path("providerId") providerId: String): Single<ACProviderSettingsResponse>

    // endregion --- --------

    // region --- === Destroy === ---

    @POST("api/users/links")
    fun linkUsers(@Body jsonObject: JsonObject): Call<Void>

    /**
     * A POST with no body; the Completable carries only success or failure.
     */
    @POST("api/users/me/signContract")
    fun signContract(): Completable

    /**
     * filters may be null and is then omitted. Both maps are appended, so a key shared by the two
     * is sent twice.
     */
    @GET("api/users/me/reservationHistories")
    fun loadReservationHistory(
        @Query("filters") filterArray: String?,
        @QueryMap paging: Map<String, String>,
        @QueryMap additionalOptions: Map<String, String>
    ): Call<ACPage<ACReservation>>

    /**
     * Reads one entry from the reservation history path by id, with its relations populated.
     */
    @GET("api/users/me/reservationHistories/{reservationId}")
    fun loadReservationInfo(
        @Path("reservationId") reservationId: String,
        @Query("populate") populateArray: String
    ): Call<ACReservation>

    // endregion --- ------- ---

    // region --- === CONSTANTS === ---

    companion object {
        private const val HEADER_BT_SIGNATURE = "x-bluetooth-signature"
    }

    // endregion --- ----------- ---
}
