/*
 * Declares the car-sharing backend as a Retrofit interface. Each annotated method maps to one HTTP
 * request, and its arguments are bound to path segments, query parameters, headers or a request
 * body. Methods that return Call give the caller a request to execute or enqueue. Single,
 * Observable and Completable issue the request only when subscribed. Query parameters and headers
 * bound to null are left out of the request. ACCarSharingRestClient creates the proxies of this
 * interface.
 */
package com.sytarex.a2go.network.carSharing

import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.models.ACBarrier
import com.sytarex.a2go.models.ACBenefitType
import com.sytarex.a2go.models.ACCalculator
import com.sytarex.a2go.models.ACCampaign
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACCarBleToken
import com.sytarex.a2go.models.ACCarCheckSteps
import com.sytarex.a2go.models.ACCarDamage
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.models.ACCoupon
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACPaymentMethodNonce
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.ACSettings
import com.sytarex.a2go.models.ACStatistics
import com.sytarex.a2go.models.ACTelematics
import com.sytarex.a2go.models.ACTermsAndConditions
import com.sytarex.a2go.models.ACTransaction
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.ACVoucher
import com.sytarex.a2go.models.dataTransferObjects.ACFavouritesResponseDTO
import com.sytarex.a2go.models.dataTransferObjects.ACReferralCodeResponseDTO
import com.sytarex.a2go.models.dataTransferObjects.ACRegistrationResponseDTO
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
 * Contains methods that simulates the RESTfull interface
 */
interface ACCarSharingApi {
    /**
     * Call<Void> yields only the status and headers; any response body is not parsed.
     */
    @POST("api/users/links")
    fun linkUsers(@Body userInfo: JsonObject): Call<Void>

    @POST("auth/local")
    fun login(@Body user: ACUser, @Query("providerID") providerID: String): Call<ACUser>

    /**
     * At its default of null, Authorisation is left out of the request. fields and populate are
     * non-null, so both query values are always sent.
     */
    @GET("api/users/me")
    fun loadUser(@Header("Authorization") Authorisation: String? = null, @Query("fields") fields: String, @Query("populate") populate: String): Call<ACUser>

    /**
     * A null providerID drops the query parameter, and the request goes to api/settings alone.
     */
    @GET("api/settings")
    fun getSettings(@Query("providerID") providerID: String? = null): Single<ACSettings>

    /**
     * Sends the same request as loadUser, wrapped in an Observable that makes the call when
     * subscribed.
     */
    @GET("api/users/me")
    fun rxLoadUser(@Header("Authorization") Authorisation: String? = null, @Query("fields") fields: String, @Query("populate") populate: String): Observable<ACUser>


    @GET("api/users/checkReferralCode")
    fun checkReferralCode(@Query("providerID") providerID: String, @Query("referralID") referralID: String): Call<ACReferralCodeResponseDTO>

    /**
     * Because of the leading slash, Retrofit resolves this path from the host root and drops any
     * path segment of the base URL, unlike the relative paths elsewhere.
     */
    @POST("/api/users/confirmationKey")
    fun confirmEmail(@Body confirmationInfo: JsonObject): Call<Void>

    /**
     * A null populate value leaves that parameter out. The reply is read as
     * ACRegistrationResponseDTO, not ACUser.
     */
    @POST("api/users")
    fun register(@Body newUser: ACUser, @Query("populate") commaSeparatedTableNames: String?, @Query("providerID") providerID: String): Call<ACRegistrationResponseDTO>

    @PUT("api/users/forgotPassword")
    fun forgotPassword(@Body userInfo: JsonObject, @Query("providerID") providerID: String?): Call<Void>

    @PUT("api/users/me")
    fun updateUser(@Body userInfo: JsonObject): Call<ACUser>

    @POST("api/users/me/resendConfirmationEmail")
    fun resendConfirmationEmail(): Call<Void>

    @GET("api/users/me/reservations")
    fun getActiveReservation(@Query("populate") commaSeparatedTableNames: String?): Call<List<ACReservation>>

    /**
     * Each entry of paging and sorting becomes its own query parameter next to filters.
     */
    @GET("api/users/me/reservationHistories")
    fun loadReservationHistory(@Query("filters") filtersJSON: String?, @QueryMap paging: Map<String, String>, @QueryMap sorting: Map<String, String>): Call<ACPage<ACReservation>>

    /**
     * Kotlin compiles this into a getter, so every read produces a new Call. Each Call can be
     * executed only once.
     */
    @get:GET("api/users/me/payments/clientToken")
    val paymentClientToken: Call<JsonObject>

    /**
     * active is always sent, as true or false. populate and filters are omitted when null.
     */
    @GET("api/users/me/paymentMethods")
    fun getPaymentMethods(@Query("active") active: Boolean, @Query("populate") commaSeparatedTableNames: String?, @Query("filters") filtersJSON: String?): Single<List<ACPaymentMethod>>

    @GET("api/users/me/paymentMethods/{paymentMethodID}/nonce")
    fun getPaymentMethodNonce(@Path("paymentMethodID") paymentMethodID: String): Call<ACPaymentMethodNonce>

    @POST("api/users/me/paymentMethods")
    fun addPaymentMethod(@Body paymentMethodInfo: JsonObject): Call<ACPaymentMethod>

    /**
     * The Completable completes on a successful response and signals an error otherwise; no body
     * is read.
     */
    @DELETE("api/users/me/paymentMethods/{paymentMethodID}")
    fun deletePaymentMethod(@Path("paymentMethodID") paymentMethodID: String): Completable

    /**
     * Sends a partial update of the current user with PATCH and parses the returned user.
     */
    @PATCH("api/users/me")
    fun makePaymentMethodDefault(@Body requestParams: JsonObject): Single<ACUser>

    /**
     * apiVersions holds extra query parameters that are added alongside the paging entries.
     */
    @GET("api/users/me/transactions")
    fun loadTransactionPage(@Query("filters") filtersJSON: String?, @Query("populate") commaListOfTables: String?, @QueryMap paging: Map<String, String>, @QueryMap apiVersions: Map<String, String>): Call<ACPage<ACTransaction>>

    @GET("api/users/me/vouchers")
    fun getUserVouchers(@Query("filters") filtersJSON: String, @Query("populate") commaListOfTables: String?): Observable<List<ACVoucher>>

    @POST("api/users/me/applyCoupon")
    fun applyCoupon(@Query("populate") commaListOfTables: String?, @Body couponInfo: JsonObject): Single<ACCoupon>

    @POST("api/reservations")
    fun createReservation(@Body reservationInfo: JsonObject, @Query("populate") populateParams: String): Single<ACReservation>

    /**
     * signature is non-null and is always sent in the x-bluetooth-signature header.
     */
    @PUT("api/reservations/{reservationID}")
    fun updateReservation(@Path("reservationID") reservationID: String, @Body reservationUpdateInfo: JsonObject, @Query("populate") commaSeparatedTableNames: String?, @Header(HEADER_BT_SIGNATURE) signature: String): Call<ACReservation>

    /**
     * Uses the same PUT path as updateReservation, but is declared with no body and no signature
     * header.
     */
    @PUT("api/reservations/{reservationID}")
    fun extendReservation(@Path("reservationID") reservationID: String, @Query("populate") commaSeparatedTableNames: String?): Call<ACReservation>

    @POST("api/reservations/{reservationID}/barriers")
    fun performBarrierAction(@Path("reservationID") reservationID: String?, @Body actionInfo: JsonObject?): Call<ACBarrier>

    @POST("api/barriers/{barrierID}")
    fun performAdminBarrierAction(@Path("barrierID") barrierID: String?, @Body actionInfo: JsonObject?): Call<ACBarrier>

    @GET("api/users/me/statistics")
    fun loadStatistics(@QueryMap datePeriod: Map<String, String>, @Query("filters") filters: String?): Call<ACStatistics>

    /**
     * Sends the same request as loadStatistics, returned as a Single that runs when subscribed.
     */
    @GET("api/users/me/statistics")
    fun loadStatisticsCount(@QueryMap datePeriod: Map<String, String>, @Query("filters") filters: String?): Single<ACStatistics>

    /**
     * Kotlin callers that omit isReservationSearch send reservable=true. A null bbox leaves that
     * parameter out.
     */
    @GET("api/locations")
    fun getLocationsForBounds(@Query("bbox") boundingBoxCoordinates: String?, @Query("populate") commaSeparatedTableNames: String?, @Query("filters") filtersJSON: String?, @Query("reservable") isReservationSearch: Boolean = true): Single<List<ACLocation>>

    @GET("api/locations")
    fun getLocationsPage(@Query("position") clientPosition: String?, @Query("populate") commaSeparatedTableNames: String?, @Query("filters") filtersJSON: String?, @QueryMap sorting: Map<String, String>, @Query("reservable") isReservationSearch: Boolean = true): Single<ACPage<ACLocation>>

    @GET("api/users/me/favourites/locations")
    fun getFavouriteLocations(): Single<List<ACLocation>>

    @POST("api/users/me/favourites/locations/{locationID}")
    fun addFavouriteLocation(@Path("locationID") locationID: String?): Call<ACFavouritesResponseDTO>

    @DELETE("api/users/me/favourites/locations/{locationID}")
    fun removeFavouriteLocation(@Path("locationID") locationID: String?): Call<Void>

    @GET("api/cars")
    fun getAllCars(@Query("filters") filtersJSON: String?, @Query("populate") commaSeparatedTableNames: String?): Call<List<ACCar>>

    @GET("api/cars")
    fun getAllCarsPage(@QueryMap sorting: Map<String, String>, @Query("filters") filtersJSON: String?, @Query("populate") commaSeparatedTableNames: String?): Call<ACPage<ACCar>>

    @GET("api/barriers")
    fun getBarriersForBounds(@Query("bbox") boundingBoxCoordinates: String?): Call<List<ACBarrier>>

    @GET("api/barriers")
    fun getBarriersPage(@QueryMap sorting: Map<String, String>): Call<ACPage<ACBarrier>>

    @GET("api/reservations")
    fun getAllActiveReservations(@Query("populate") commaSeparatedTableNames: String?): Call<List<ACReservation>>

    @GET("api/locations/{locationID}/cars")
    fun getCarsForLocation(@Path("locationID") locationID: String?, @Query("filters") filtersJSON: String?, @Query("populate") commaSeparatedTableNames: String?): Call<List<ACCar>>

    /**
     * Both positions are non-null here, so the position and carPosition parameters are always
     * sent.
     */
    @GET("api/reservations/{reservationID}/barriers")
    fun getBarriersForReservation(@Path("reservationID") reservationID: String, @Query("position") clientPosition: String, @Query("carPosition") carPosition: String): Call<List<ACBarrier>>

    /**
     * The query key here is "filter", singular, unlike the "filters" key on most other endpoints.
     */
    @GET("api/cars/{carID}/oneWayFees")
    fun getOneWayFeesForBounds(@Path("carID") carID: String?, @Query("bbox") boundingBoxCoordinates: String?, @Query("filter") filter: String?, @Query("populate") populateParameter: String?): Single<List<ACOneWayFee>>

    /**
     * Sends the same request as getOneWayFeesPage, returned as a Call instead of a Single.
     */
    @GET("api/cars/{carID}/oneWayFees")
    fun getOneWayFeesPageCall(@Path("carID") carID: String?, @Query("position") clientPosition: String?, @Query("carPosition") carPosition: String?, @Query("filter") filter: String?, @Query("populate") commaSeparatedTableNames: String?, @QueryMap sorting: Map<String, String>): Call<ACPage<ACOneWayFee>>

    @GET("api/cars/{carID}/oneWayFees")
    fun getOneWayFeesPage(@Path("carID") carID: String?, @Query("position") clientPosition: String?, @Query("carPosition") carPosition: String?, @Query("filter") filter: String?, @Query("populate") commaSeparatedTableNames: String?, @QueryMap sorting: Map<String, String>): Single<ACPage<ACOneWayFee>>

    /**
     * The argument named carModelID fills the reservationID path segment.
     */
    @GET("api/reservations/{reservationID}/steps")
    fun getReservationCheckSteps(@Path("reservationID") carModelID: String?): Call<ACCarCheckSteps>

    @GET("api/cars/{carID}")
    fun getCar(@Path("carID") carID: String, @Query("populate") commaSeparatedTableNames: String?): Call<ACCar>

    /**
     * The leading slash resolves this path from the host root, as in confirmEmail.
     */
    @GET("/api/cars/{carID}/damages")
    fun getAllCarDamages(@Path("carID") carID: String?): Call<List<ACCarDamage>>

    @POST("api/cars/{carID}/damages")
    fun sendDamageReport(@Path("carID") carID: String?, @Body damageReportData: JsonObject?): Call<Void>

    @PUT("api/cars/{carID}/damages/{damageID}")
    fun updateDamageReport(@Path("carID") carID: String?, @Path("damageID") damageID: String?, @Body damageReportData: JsonObject?): Call<Void>

    @GET("api/carModels")
    fun getCarModels(@Query("filters") filtersJSON: String?): Call<List<ACCarModel>>

    /**
     * Every entry of pricingData becomes a separate query parameter.
     */
    @GET("api/cars/{carID}/pricings")
    fun getCarPricing(@Path("carID") carID: String, @QueryMap pricingData: Map<String, String>): Call<ACCalculator>

    @GET("api/cars/{carID}/telematics")
    fun getCarTelematics(@Path("carID") carID: String?): Call<ACTelematics>

    /**
     * signature goes in the x-bluetooth-signature header and is left out when null.
     */
    @PUT("api/cars/{carID}/telematics")
    fun updateCarTelematics(@Path("carID") carID: String?, @Body telematicsData: JsonObject?, @Header(HEADER_BT_SIGNATURE) signature: String?): Call<ACTelematics>

    @POST("api/users/me/payments")
    fun topUpToZero(@Body params: JsonObject): Call<Void>

    @POST("api/users/me/confirmPayment")
    fun confirmPayment(@Body params: JsonObject): Call<Void>

    @GET("api/users/me/reservationHistories/{reservationID}")
    fun loadReservationInfo(@Path("reservationID") reservationID: String,
                            @Query("populate") populate: String?): Call<ACReservation>

    @GET("api/campaigns")
    fun loadUserCampaign(@Query("filters") filtersJSON: String?): Observable<List<ACCampaign>>

    @GET("api/users/me/appliedBenefits")
    fun getBenefits(@Query("filters") filtersJSON: String?): Observable<List<ACBenefitType>>

    /**
     * The argument named carModelID fills the reservationID path segment.
     */
    @GET("api/reservations/{reservationID}/bluetoothToken")
    fun getBluetoothToken(@Path("reservationID") carModelID: String?): Call<ACCarBleToken>

    @GET("api/termsConditions")
    fun getTermsAndConditions(): Single<List<ACTermsAndConditions>>

    @GET("api/packages")
    fun getPackages(@Query("filters") filterJSON: String?): Single<List<ACPackage>>

    @PUT("api/users/me/resetPassword")
    fun changePassword(@Body passwordInfo: JsonObject): Call<JsonObject>

    /**
     * jwt is sent as the Authorization header and is omitted at its default of null.
     */
    @POST("api/users/me/devices")
    fun registerDevice(@Header("Authorization") jwt: String? = null, @Body tokenDict: JsonObject): Call<JsonObject>

    /**
     * Unlike registerDevice and updateDeviceToken, jwt here has no default and cannot be null.
     */
    @DELETE("api/users/me/devices/{deviceID}")
    fun deleteDevice(@Header("Authorization") jwt: String, @Path("deviceID") deviceID: String): Call<JsonObject>

    @PUT("api/users/me/devices/{deviceID}")
    fun updateDeviceToken(@Header("Authorization") jwt: String? = null, @Path("deviceID") deviceID: String, @Body newTokenDict: JsonObject): Call<JsonObject>

    @POST("api/users/me/appliedBenefits/verify")
    fun verifyMembership(@Body params: JsonObject): Call<Void>

    /**
     * Posts to the same appliedBenefits path that getBenefits reads with GET. The Completable only
     * signals success or error.
     */
    @POST("api/users/me/appliedBenefits")
    fun purchasePackage(@Body params: JsonObject): Completable

    companion object {
        /**
         * The value must be a compile-time const, because annotation arguments require constants.
         */
        private const val HEADER_BT_SIGNATURE = "x-bluetooth-signature"
    }
}
