/*
 * Declares the Retrofit contract for the car-sharing backend. Each method binds an HTTP verb and
 * relative path to path, query, header and body arguments, and Retrofit builds the request and
 * converts the response into the declared type. Return types mix suspend functions, Call objects
 * and RxJava 3 Single, Observable and Completable, so several endpoints appear two or three times
 * with the same path and parameters, differing only in how the caller receives the result. Filters
 * and populate lists travel as prebuilt strings, while paging and extra options arrive as QueryMap
 * entries appended to the query.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.main.common.ACPage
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
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentMethodNonce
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
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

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
import retrofit2.http.Url

/**
 * The Suppress annotation covers the underscore-prefixed names. The suspend methods below return
 * the parsed body directly and throw on a non-2xx response instead of handing back a wrapper.
 */
@Suppress("FunctionName")
interface ACCarSharingApi {

    /**
     *  Regular Coroutines API methods
     */


    @GET("api/cars/{carId}/oneWayFees")
    suspend fun _getOneWayFeesPageCall(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String,
        @Query("carPosition") carPosition: String,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): ACPage<ACOneWayFee>

    /**
     * Suspend twin of getLocationsPage. Reservable is sent as reservable=true unless the caller
     * passes false, and each QueryMap entry becomes its own query parameter; Retrofit rejects null
     * keys or values in the map.
     */
    @GET("api/locations")
    suspend fun _getLocationsPage(
        @Query("position") position: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>,
        @Query("reservable") reservableCars: Boolean = true,
    ): ACPage<ACLocation>

    @GET("api/locations")
    suspend fun _getBarriersPage(@QueryMap pagingSearchOptions: Map<String, String>): ACPage<ACBarrier>

    /**
     * Same request as createReservation, but suspending. The caller builds the JSON body and it is
     * sent unchanged.
     */
    @POST("api/reservations")
    suspend fun _createReservation(
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
    ): ACReservation

    /**
     * Client position and car position are separate non-null strings, so both query parameters are
     * always present.
     */
    @GET("api/reservations/{reservationId}/barriers")
    suspend fun _getBarriersForReservation(
        @Path("reservationId") reservationId: String,
        @Query("position") lngLat: String,
        @Query("carPosition") carPosition: String
    ): List<ACBarrier>

    @POST("api/reservations/{reservationId}/barriers")
    suspend fun _performBarrierAction(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject
    ): ACBarrier

    /**
     * Targets the barrier directly by id rather than going through a reservation, unlike
     * _performBarrierAction.
     */
    @POST("api/barriers/{barrierId}")
    suspend fun _performAdminBarrierAction(
        @Path("barrierId") barrierId: String,
        @Body jsonObject: JsonObject
    ): ACBarrier

    /**
     * Retrofit skips a header whose value is null. With the default signatureHeader of null, the
     * update goes out without the bluetooth signature header; a non-null value adds it.
     */
    @PUT("api/reservations/{reservationId}")
    suspend fun _updateReservation(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
        @Header(HEADER_BT_SIGNATURE) signatureHeader: String? = null,
    ): ACReservation

    /**
     * Returns a list even though the name is singular, so the caller picks the active entry from
     * it.
     */
    @GET("api/users/me/reservations")
    suspend fun _getActiveReservation(@Query("populate") populateArray: String): List<ACReservation>

    @GET("api/cars/{carId}/telematics")
    suspend fun _getCarTelematics(@Path("carId") carId: String): ACTelematics

    /**
     * Here the signature header is non-null and therefore always sent with the telematics update.
     */
    @PUT("api/cars/{carId}/telematics")
    suspend fun _updateCarTelematics(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject,
        @Header(HEADER_BT_SIGNATURE) signatureHeader: String,
    ): ACTelematics

    /**
     * Call<Void> means only the status matters, because Retrofit discards any response body.
     */
    @POST("api/users/links")
    fun linkUsers(@Body jsonObject: JsonObject): Call<Void>

    /**
     * Marked with ACSkipAuthorization, as are getSettings and uploadAWSImage. A null user makes
     * Retrofit throw, since body arguments must not be null.
     */
    @ACSkipAuthorization
    @POST("api/users")
    fun register(
        @Body user: ACUser?,
        @Query("populate") populateArray: String,
        @Query("providerID") providerId: String
    ): Call<ACRegistrationResponseDTO>

    /**
     * The Authorization value is passed explicitly per call. A null deviceId makes Retrofit throw,
     * because path values must not be null.
     */
    @DELETE("api/users/me/devices/{deviceId}")
    fun deleteDevice(
        @Header("Authorization") authToken: String,
        @Path("deviceId") deviceId: String?
    ): Call<JsonObject>

    /**
     * The Completable completes on a 2xx response and signals an error otherwise. This needs an
     * RxJava 3 call adapter on the Retrofit instance.
     */
    @DELETE("api/users/me")
    fun deleteAccount(): Completable

    @PUT("api/users/me/resetPassword")
    fun changePassword(@Body jsonObject: JsonObject?): Call<JsonObject>

    /**
     * Active is sent as active=true or active=false, and filters and populate are passed through
     * as given.
     */
    @GET("api/users/me/paymentMethods")
    fun getPaymentMethods(
        @Query("active") active: Boolean,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String
    ): Single<List<ACPaymentMethod>?>

    @GET("api/users/me/paymentMethods/{paymentMethodId}/nonce")
    fun getPaymentMethodNonce(@Path("paymentMethodId") paymentMethodId: String?): Call<ACPaymentMethodNonce?>?

    @POST("/api/users/confirmationKey")
    fun confirmEmail(@Body jsonObject: JsonObject?): Call<Void?>?

    @ACSkipAuthorization
    @GET("api/settings")
    fun getSettings(@Query("providerID") providerId: String? = null): Single<ACSettings?>?

    @POST("auth/local")
    fun login(
        @Body user: ACUser?,
        @Query("providerID") providerId: String
    ): Call<ACUser?>?

    @GET("api/users/me")
    fun loadUser(
        @Header("Authorization") authHeader: String? = null,
        @Query("fields") fieldsArray: String,
        @Query("populate") populateArray: String
    ): Call<ACUser>

    /**
     * Same request as loadUser, delivered as an Observable. A null authHeader leaves the
     * Authorization header off this call.
     */
    @GET("api/users/me")
    fun rxLoadUser(
        @Header("Authorization") authHeader: String? = null,
        @Query("fields") fieldsArray: String,
        @Query("populate") populateArray: String
    ): Observable<ACUser>

    /**
     * Every options entry is appended as a pricing query parameter. A null carId throws before any
     * request is sent.
     */
    @GET("api/cars/{carId}/pricings")
    fun getCarPricing(@Path("carId") carId: String?, @QueryMap options: Map<String, String>): Call<ACCalculator?>?

    @GET("api/users/me/reservationHistories")
    fun loadReservationHistory(
        @Query("filters") filterArray: String,
        @QueryMap paging: Map<String, String>,
        @QueryMap additionalOptions: Map<String, String>
    ): Call<ACPage<ACReservation>>

    /**
     * The reservationId is sent as a path segment and must be non-null at call time.
     */
    @GET("api/users/me/reservationHistories/{reservationId}")
    fun loadReservationInfo(
        @Path("reservationId") reservationId: String?,
        @Query("populate") populateArray: String
    ): Call<ACReservation?>?

    @GET("api/users/me/transactions")
    fun loadTransactionPage(
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String,
        @QueryMap paging: Map<String, String>,
        @QueryMap additionalOptions: Map<String, String>
    ): Call<ACPage<ACTransaction>>

    /**
     * Callback form of the statistics request; loadStatisticsCount below sends the same query as a
     * Single.
     */
    @GET("api/users/me/statistics")
    fun loadStatistics(
        @QueryMap options: Map<String, String>,
        @Query("filters") filterArray: String
    ): Call<ACStatistics>


    /**
     * Same path and arguments as loadStatistics, delivered once through a Single.
     */
    @GET("api/users/me/statistics")
    fun loadStatisticsCount(
        @QueryMap options: Map<String, String>,
        @Query("filters") filterArray: String
    ): Single<ACStatistics>

    /**
     * A null filterArray is omitted from the query, leaving only populate.
     */
    @GET("api/cars")
    fun getAllCars(@Query("filters") filterArray: String?, @Query("populate") populateArray: String): Call<List<ACCar>?>

    /**
     * Callback form of the paged car list; getAllVehiclesPage sends the identical query as a
     * suspend call.
     */
    @GET("api/cars")
    fun getAllCarsPage(
        @QueryMap pagingInfo: Map<String, String>,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Call<ACPage<ACCar>>

    /**
     * Same request as getAllCarsPage, suspending and returning the page directly.
     */
    @GET("api/cars")
    suspend fun getAllVehiclesPage(
        @QueryMap pagingInfo: Map<String, String>,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): ACPage<ACCar>

    /**
     * Cars are restricted by a bbox string the caller has already formatted. Filters and populate
     * are appended after it.
     */
    @GET("api/cars")
    suspend fun getVehiclesForBounds(
        @Query("bbox") bboxCoordinates: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String
    ): List<ACCar>


    /**
     * A null carId throws at call time even though the parameter type allows it.
     */
    @GET("api/cars/{carId}")
    fun getCar(
        @Path("carId") carId: String?,
        @Query("populate") populateArray: String
    ): Call<ACCar?>

    /**
     * A null filterArray drops the filters parameter, so the unfiltered model list is requested.
     */
    @GET("api/carModels")
    fun getCarModels(@Query("filters") filterArray: String?): Call<List<ACCarModel>?>

    /**
     * RxJava form of _getLocationsPage with identical parameters and the same reservable default.
     */
    @GET("api/locations")
    fun getLocationsPage(
        @Query("position") position: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>,
        @Query("reservable") reservableCars: Boolean = true,
    ): Single<ACPage<ACLocation>>

    /**
     * Bounds-based variant of the location query. It returns a plain list instead of a page.
     */
    @GET("api/locations")
    fun getLocationsForBounds(
        @Query("bbox") bboxCoordinates: String,
        @Query("populate") populateArray: String,
        @Query("filters") filterArray: String,
        @Query("reservable") reservableCars: Boolean = true,
    ): Single<List<ACLocation>>

    /**
     * The token is fetched per reservation id, not per car.
     */
    @GET("api/reservations/{reservationId}/bluetoothToken")
    fun getBluetoothToken(@Path("reservationId") reservationId: String): Call<ACCarBleToken?>

    /**
     * The leading slash resolves against the host root, so any path segment in the base URL is
     * dropped, unlike the relative endpoints.
     */
    @GET("/api/cars/{carId}/damages")
    fun getAllCarDamages(@Path("carId") carId: String): Call<List<ACCarDamage>?>

    /**
     * Suspend, paged variant of getAllCarDamages, also rooted at the host. vehicleId fills the
     * carId placeholder.
     */
    @GET("/api/cars/{carId}/damages")
    suspend fun getVehicleDamagesPage(
        @Path("carId") vehicleId: String,
        @QueryMap paging: Map<String, String>
    ): ACPage<ACCarDamage>


    /**
     * A null body makes Retrofit throw. The providerID query is always sent.
     */
    @PUT("api/users/forgotPassword")
    fun forgotPassword(
        @Body jsonObject: JsonObject?,
        @Query("providerID") providerId: String
    ): Call<Void?>

    @GET("api/users/me/favourites/locations")
    fun getFavouriteLocations(): Single<List<ACLocation>?>

    /**
     * Both providerID and referralID are required query values.
     */
    @GET("api/users/checkReferralCode")
    fun checkReferralCode(
        @Query("providerID") providerId: String,
        @Query("referralID") referralId: String
    ): Call<ACReferralCodeResponseDTO>

    /**
     * The coupon details go in the body, while populate rides in the query.
     */
    @POST("api/users/me/applyCoupon")
    fun applyCoupon(@Query("populate") populateArray: String, @Body body: JsonObject): Single<ACCoupon>

    @GET("api/users/me/appliedBenefits")
    fun getBenefits(@Query("filters") filterArray: String): Observable<List<ACBenefitType?>?>

    @POST("api/documents")
    fun createDocument(@Body jsonObject: JsonObject): Single<ACDocument?>

    /**
     * Elements and the list itself are nullable, so consumers must handle null entries.
     */
    @GET("api/users/me/vouchers")
    fun getUserVouchers(
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Observable<List<ACVoucher?>?>

    @ACSkipAuthorization
    @PUT
    fun uploadAWSImage(@Url uploadUrl: String?, @Body file: RequestBody?): Observable<ResponseBody?>

    /**
     * Posted after the images are uploaded, so the document record reflects the finished upload.
     */
    @POST("api/documents/{documentId}/uploaded")
    fun markDocumentImagesUploaded(@Path("documentId") documentId: String): Single<ACDocument>

    /**
     * Both contract calls carry no body and report only success or failure through Completable.
     */
    @POST("api/users/me/createAndSignContract")
    fun createAndSignContract(): Completable

    @POST("api/users/me/signContract")
    fun signContract(): Completable

    /**
     * The body is required at call time; a null makes Retrofit throw.
     */
    @POST("api/users/me/appliedBenefits/verify")
    fun verifyMembership(@Body body: JsonObject?): Call<Void?>

    /**
     * A null authToken omits the Authorization header from this request.
     */
    @POST("api/users/me/devices")
    fun registerDevice(
        @Header("Authorization") authToken: String? = null,
        @Body jsonObject: JsonObject?
    ): Call<ACDevice?>?

    @PUT("api/users/me/devices/{deviceId}")
    fun updateDeviceToken(
        @Header("Authorization") authToken: String? = null,
        @Path("deviceId") deviceId: String?,
        @Body jsonObject: JsonObject?
    ): Call<ACDevice?>

    /**
     * No body is sent; only the response status is meaningful.
     */
    @POST("api/users/me/resendConfirmationEmail")
    fun resendConfirmationEmail(): Call<Void?>?

    @PATCH("api/users/me")
    fun makePaymentMethodDefault(@Body jsonObject: JsonObject?): Single<ACUser?>?

    @DELETE("api/users/me/paymentMethods/{paymentMethodId}")
    fun deletePaymentMethod(@Path("paymentMethodId") paymentMethodId: String?): Completable

    /**
     * These payment calls return Call<Void>, so success is judged only by the HTTP status.
     */
    @POST("api/users/me/payments")
    fun topUpToZero(@Body jsonObject: JsonObject?): Call<Void?>

    @POST("api/users/me/confirmPayment")
    fun confirmPayment(@Body jsonObject: JsonObject?): Call<Void?>

    /**
     * Returns the created payment method, or null if the server body is empty.
     */
    @POST("api/users/me/paymentMethods")
    fun addPaymentMethod(@Body jsonObject: JsonObject?): Call<ACPaymentMethod?>

    /**
     * Full PUT on the current user, unlike the PATCH used by makePaymentMethodDefault.
     */
    @PUT("api/users/me")
    fun updateUser(@Body jsonObject: JsonObject?): Single<ACUser?>

    /**
     * The token arrives as raw JSON for the caller to read.
     */
    @GET("api/users/me/payments/clientToken")
    fun getPaymentClientToken(): Call<JsonObject?>?

    @GET("api/reservations/{reservationId}/barriers")
    fun getBarriersForReservation(
            @Path("reservationId") reservationId: String,
            @Query("position") lngLat: String,
            @Query("carPosition") carPosition: String
    ): Call<List<ACBarrier>>

    /**
     * Callback twin of _performBarrierAction.
     */
    @POST("api/reservations/{reservationId}/barriers")
    fun performBarrierAction(@Path("reservationId") reservationId: String, @Body jsonObject: JsonObject): Call<ACBarrier>

    /**
     * Callback twin of _getActiveReservation on the same per-user path.
     */
    @GET("api/users/me/reservations")
    fun getActiveReservation(@Query("populate") populateArray: String): Call<List<ACReservation>>

    /**
     * Queries the global reservations path rather than the per-user one.
     */
    @GET("api/reservations")
    fun getAllActiveReservations(@Query("populate") populateArray: String): Call<List<ACReservation>?>

    @PUT("api/reservations/{reservationId}")
    fun extendReservation(
        @Path("reservationId") reservationId: String,
        @Query("populate") populateArray: String
    ): Call<ACReservation>

    /**
     * Callback twin of _updateReservation, but here the signature argument has no default. Passing
     * null still omits the header.
     */
    @PUT("api/reservations/{reservationId}")
    fun updateReservation(
        @Path("reservationId") reservationId: String,
        @Body jsonObject: JsonObject,
        @Query("populate") populateArray: String,
        @Header(HEADER_BT_SIGNATURE) signatureHeader: String?
    ): Call<ACReservation>


    /**
     * Bounds query on the barriers collection itself.
     */
    @GET("api/barriers")
    fun getBarriersForBounds(@Query("bbox") bboxCoordinates: String): Call<List<ACBarrier>>

    /**
     * Callback form that pages through the barriers collection.
     */
    @GET("api/barriers")
    fun getBarriersPage(@QueryMap pagingSearchOptions: Map<String, String>): Call<ACPage<ACBarrier>>

    /**
     * Single twin of _createReservation.
     */
    @POST("api/reservations")
    fun createReservation(
            @Body jsonObject: JsonObject,
            @Query("populate") populateArray: String)
    : Single<ACReservation>

    /**
     * Callback twin of _performAdminBarrierAction.
     */
    @POST("api/barriers/{barrierId}")
    fun performAdminBarrierAction(@Path("barrierId") barrierId: String, @Body jsonObject: JsonObject): Call<ACBarrier>

    @GET("api/campaigns")
    fun loadUserCampaign(@Query("filters") filterArray: String): Observable<List<ACCampaign>>

    /**
     * Suspend twin of getCarsForLocation.
     */
    @GET("api/locations/{locationId}/cars")
    suspend fun getVehiclesForLocation(
        @Path("locationId") locationId: String,
        @Query("filters") filterArray: String, @Query("populate") populateArray: String
    ): List<ACCar>

    /**
     * Adding and removing a favourite use the same path with POST and DELETE.
     */
    @POST("api/users/me/favourites/locations/{locationId}")
    fun addFavouriteLocation(@Path("locationId") locationId: String): Call<ACFavouritesResponseDTO?>


    @DELETE("api/users/me/favourites/locations/{locationId}")
    fun removeFavouriteLocation(@Path("locationId") locationId: String): Call<Void?>


    /**
     * Bounds form of the one-way fee query; note that it uses the singular filter parameter.
     */
    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesForBounds(
        @Path("carId") carId: String,
        @Query("bbox") bboxCoordinates: String,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String
    ): Single<List<ACOneWayFee>>

    /**
     * The same one-way fee request exists three times: Single here, Call below and suspend in
     * _getOneWayFeesPageCall.
     */
    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesPage(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String,
        @Query("carPosition") carPosition: String,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): Single<ACPage<ACOneWayFee>>


    @GET("api/cars/{carId}/oneWayFees")
    fun getOneWayFeesPageCall(
        @Path("carId") carId: String,
        @Query("position") clientPosition: String,
        @Query("carPosition") carPosition: String,
        @Query("filter") filter: String,
        @Query("populate") populateArray: String,
        @QueryMap pagingSearchOptions: Map<String, String>
    ): Call<ACPage<ACOneWayFee>>

    /**
     * Callback form of getVehiclesForLocation.
     */
    @GET("api/locations/{locationId}/cars")
    fun getCarsForLocation(
        @Path("locationId") locationId: String,
        @Query("filters") filterArray: String,
        @Query("populate") populateArray: String
    ): Call<List<ACCar>?>?

    @GET("api/cars/{carId}/telematics")
    fun getCarTelematics(@Path("carId") carId: String): Call<ACTelematics>

    /**
     * Callback twin of _updateCarTelematics; the signature header is mandatory here too.
     */
    @PUT("api/cars/{carId}/telematics")
    fun updateCarTelematics(
        @Path("carId") carId: String,
        @Body jsonObject: JsonObject,
        @Header(HEADER_BT_SIGNATURE) signatureHeader: String
    ): Call<ACTelematics>

    /**
     * The argument fills the reservationId placeholder despite its name.
     */
    @GET("api/reservations/{reservationId}/steps")
    fun getReservationCheckSteps(@Path("reservationId") carModelId: String?): Call<ACCarCheckSteps?>?

    @POST("api/users/me/appliedBenefits")
    fun purchasePackage(@Body jsonObject: JsonObject): Completable

    @GET("api/packages")
    fun getPackages(@Query("filters") filterArray: String): Single<List<ACPackage>>

    /**
     * POST creates a damage entry for the car. The PUT methods below address an existing damage by
     * id.
     */
    @POST("api/cars/{carId}/damages")
    fun sendDamageReport(@Path("carId") carId: String?, @Body jsonObject: JsonObject?): Call<Void?>

    @PUT("api/cars/{carId}/damages/{damageId}")
    fun updateDamageReport(@Path("carId") carId: String?, @Path("damageId") damageId: String?, @Body jsonObject: JsonObject?): Call<Void?>

    /**
     * Same PUT as updateDamageReport but suspending and returning nothing, so only normal
     * completion or a thrown exception is seen.
     */
    @PUT("api/cars/{carId}/damages/{damageId}")
    suspend fun verifyDamageReport(@Path("carId") carId: String?, @Path("damageId") damageId: String?, @Body jsonObject: JsonObject?)

    @GET("api/termsConditions")
    fun getTermsAndConditions(): Single<List<ACTermsAndConditions>>

    companion object {

        // This must be a const val because annotation arguments such as @Header require
        // compile-time constants.
        private const val HEADER_BT_SIGNATURE = "x-bluetooth-signature"

    }
}
