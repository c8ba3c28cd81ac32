/*
 * Wraps the car-sharing REST API for cars: fetching cars, car models, pricing and damage lists,
 * sending damage reports, and reading or changing telematics such as the central lock. Each public
 * method builds its query parameters or JSON body, enqueues a Retrofit call on the shared
 * ACCarSharingRestClient instance, and passes the result to the caller's handler through
 * onResponse or onError. Telematics and Bluetooth token calls use the long-timeout service.
 * ACActiveRentCache links two methods: getBluetoothToken stores the token that updateCentralLock
 * later uses to sign Bluetooth requests. A signed request therefore needs that token fetched
 * first.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACHashUtils
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.Pagination
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACBleData
import com.sytarex.a2go.models.ACCalculatorResult
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACCarBleToken
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.models.ACDamage
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACTelematics
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.interfaces.CalculatorResponseHandler
import com.sytarex.a2go.network.interfaces.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.network.interfaces.CarListResponseHandler
import com.sytarex.a2go.network.interfaces.CarModelListResponseHandler
import com.sytarex.a2go.network.interfaces.CarResponseHandler
import com.sytarex.a2go.network.interfaces.DamageListResponseHandler
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.network.interfaces.TelematicsResponseHandler
import com.google.gson.JsonObject
import retrofit2.Call

/**
 * Has no fields of its own; each request goes through the shared ACCarSharingRestClient instance,
 * and token state lives in ACActiveRentCache.
 */
class ACCarClient {

    fun getCar(
        carId: String,
        responseHandler: CarResponseHandler?
    ) {
        // Asks the server to embed the car model and location in the returned car, so the handler
        // gets them without extra requests.
        val includeFields = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.CarModel, ACNetworkUtilities.PopulateField.Location)

        ACCarSharingRestClient.getInstance().apiService
            .getCar(carId, includeFields)
            .enqueue(object : ACNetworkCallback<ACCar> {
                override fun onResponse(responseObject: ACCar?) {
                    responseHandler?.onCarReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun getCarModels(responseHandler: CarModelListResponseHandler?) {
        val filterMap = HashMap<String, Any>()
        // Only models whose status is "Available" are requested; the map is sent as the JSON
        // string {"status":["Available"]}.
        filterMap["status"] = listOf("Available")
        val filterJSON = gson.toJson(filterMap)

        ACCarSharingRestClient.getInstance().apiService
            .getCarModels(filterJSON)
            .enqueue(object : ACNetworkCallback<List<ACCarModel>> {
                override fun onResponse(responseObject: List<ACCarModel>?) {
                    responseHandler?.onCarModelListReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Wire values for the central lock state; toString yields the lowercase value, which
     * updateCentralLock sends as the "centralLock" property.
     */
    enum class CentralLock(val value: String) {
        Locked("locked"),
        Unlocked("unlocked");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Sends a lock or unlock command in one of two modes. With no bluetoothData the body holds
     * just the requested action. With bluetoothData the body carries the immobilizer and central
     * lock states read from that data, plus the whole data object, and action is not used. Errors
     * in plain mode go through handleTelematicsError, while errors in Bluetooth mode always reach
     * onFailure.
     */
    fun updateCentralLock(
        carId: String,
        action: CentralLock,
        bluetoothData: ACBleData? = null,
        responseHandler: TelematicsResponseHandler?
    ) {
        // A non-null bluetoothData alone selects Bluetooth mode, and every later branch tests this
        // flag.
        val secureCommunicat = bluetoothData != null
        val jsonObject = JsonObject()

        if (!secureCommunicat) {
            jsonObject.addProperty("centralLock", action.toString())
        } else {
            jsonObject.addProperty("immobilizer", bluetoothData?.immobilizer.toString())
            jsonObject.addProperty("centralLock", bluetoothData?.centralLock.toString())
            jsonObject.add("bluetoothData", gson.toJsonTree(bluetoothData))
        }

        // Read from the cache that getBluetoothToken fills; null if no token has been fetched or
        // the last fetch returned no body.
        val bluetoothToken = ACActiveRentCache.bluetoothToken?.token

        // HMAC of the request body, signed with the bluetooth token
        var receivedHmac: String? = null
        // The signature is computed over the serialized form of the same jsonObject that is sent,
        // so the body must not change after this point. In plain mode, or in Bluetooth mode
        // without a cached token, the HMAC stays null and is passed as null.
        if (secureCommunicat && bluetoothToken != null) {
            val bluetoothDataJSON = gson.toJson(jsonObject)
            receivedHmac = ACHashUtils.generateHashWithHmac256(bluetoothDataJSON, bluetoothToken)
        }

        // The long-timeout service is used here and for the other telematics and token calls.
        ACCarSharingRestClient.getInstance().apiServiceLongTimeout
            .updateCarTelematics(carId, jsonObject, receivedHmac)
            .enqueue(object : ACNetworkCallback<ACTelematics> {
                override fun onResponse(responseObject: ACTelematics?) {
                    responseHandler?.onTelematicsReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    // Only plain requests map 5XX codes to onTelematicsUnavailable; a 503 in
                    // Bluetooth mode still arrives as onFailure.
                    if (secureCommunicat) {
                        responseHandler?.onFailure(error)
                    } else {
                        handleTelematicsError(error, responseHandler)
                    }
                }
            })
    }

    /**
     * Reads the current telematics; a server error code from 500 to 599 reports telematics as
     * unavailable instead of failed.
     */
    fun getTelematics(
        carId: String,
        responseHandler: TelematicsResponseHandler?
    ) {
        ACCarSharingRestClient.getInstance().apiServiceLongTimeout
            .getCarTelematics(carId)
            .enqueue(object : ACNetworkCallback<ACTelematics> {
                override fun onResponse(responseObject: ACTelematics?) {
                    responseHandler?.onTelematicsReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    handleTelematicsError(error, responseHandler)
                }
            })
    }

    /**
     * Asks the server to price a rental of the car. Times and distance are sent as strings from
     * toString, so a travelDistance of 12.0 goes out as "12.0". If dropOffLocationId is null, the
     * pick-up location fills both fields, so a round trip from location "A" sends pickUpLocationID
     * "A" and dropOffLocationID "A".
     */
    fun getCarPricing(
        carId: String,
        pickUpLocationId: String,
        travelDistance: Double,
        checkOutTime: Long,
        checkInTime: Long,
        paymentMethodId: String? = null,
        dropOffLocationId: String? = null,
        created: Long? = null,
        responseHandler: CalculatorResponseHandler?
    ) {
        // With no logged-in user, the userID parameter is left out rather than sent empty.
        val user = ACLoginManager.currentUser
        val currentUserId = user?.id

        // Required parameters
        val params = mutableMapOf(
            "pickUpLocationID" to pickUpLocationId,
            "travelDistance" to travelDistance.toString(),
            "checkOutTime" to checkOutTime.toString(),
            "checkInTime" to checkInTime.toString(),
            "dropOffLocationID" to (dropOffLocationId ?: pickUpLocationId)
        )

        // Optional parameters
        paymentMethodId?.let {
            // Optional values are added only when non-null, so the server never sees a key for an
            // absent value.
            params["paymentMethodID"] = it
        }
        created?.let {
            params["created"] = it.toString()
        }
        currentUserId?.let {
            params["userID"] = it
        }

        ACCarSharingRestClient.getInstance().apiService
            .getCarPricing(carId, params)
            .enqueue(object : ACNetworkCallback<ACCalculatorResult> {
                override fun onResponse(responseObject: ACCalculatorResult?) {
                    responseHandler?.onCalculationReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Fetches the token for a reservation and caches it in ACActiveRentCache, where
     * updateCentralLock reads it to sign Bluetooth requests.
     */
    fun getBluetoothToken(
        reservationId: String,
        responseHandler: CarBluetoothTokenResponseHandler?
    ) {
        ACCarSharingRestClient.getInstance().apiServiceLongTimeout
            .getBluetoothToken(reservationId)
            .enqueue(object : ACNetworkCallback<ACCarBleToken> {
                override fun onResponse(responseObject: ACCarBleToken?) {
                    // The reservation id is stamped onto the token before caching, which ties the
                    // cached token to the reservation it was requested for.
                    responseObject?.reservationId = reservationId
                    // Overwrites any earlier token; a null body clears the cache, so later
                    // Bluetooth commands are sent with a null HMAC.
                    ACActiveRentCache.bluetoothToken = responseObject
                    responseHandler?.onCarBluetoothTokenReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Uploads a new damage report. Each coordinate pair becomes one schematic entry with the same
     * schematicId, so two pairs yield two entries. Each image string becomes an object with a
     * "content" field, and empty lists give empty arrays. Unlike most methods here, the handler is
     * required.
     */
    fun reportDamage(
        carId: String,
        schematicId: String,
        schematicCoordinates: List<Pair<Double, Double>>,
        description: String,
        selectedImages: List<String>,
        additionalNotes: String? = "",
        verified: Boolean? = false,
        severity: String? = null,
        responseHandler: EmptyResponseHandler
    ) {
        // The body is built on a new thread, so the caller returns at once; the request is then
        // enqueued from that thread.
        Thread(Runnable {
            val imagesArray = ArrayList<JsonObject>()
            for (selectedImage: String in selectedImages) {
                val imageObject = JsonObject()
                imageObject.addProperty("content", selectedImage)
                imagesArray.add(imageObject)
            }

            val schematicsArray = ArrayList<JsonObject>()
            for (schematicCoordinate: Pair<Double, Double> in schematicCoordinates) {
                val schematicObject = JsonObject()
                schematicObject.addProperty("schematicID", schematicId)
                schematicObject.addProperty("positionX", schematicCoordinate.first)
                schematicObject.addProperty("positionY", schematicCoordinate.second)
                schematicsArray.add(schematicObject)
            }

            // photoSource and reportType are fixed values that mark the report as coming from the
            // app.
            val damageReportJSON = JsonObject()
            damageReportJSON.add("images", gson.toJsonTree(imagesArray))
            damageReportJSON.addProperty("damageDescription", description)
            damageReportJSON.addProperty("additionalNotes", additionalNotes)
            damageReportJSON.addProperty("verified", verified)
            damageReportJSON.addProperty("severity", severity)
            damageReportJSON.addProperty("photoSource", "app")
            damageReportJSON.addProperty("reportType", "mobileApp")
            damageReportJSON.add("schematics", gson.toJsonTree(schematicsArray))

            ACCarSharingRestClient.getInstance().apiService
                .sendDamageReport(carId, damageReportJSON)
                .enqueue(object : ACNetworkCallback<Void> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler.onFailure(error)
                    }
                })

        }).start()
    }

    /**
     * Edits an existing damage report. Unlike reportDamage, it sends no images, schematics or
     * photoSource, and it builds the body on the calling thread.
     */
    fun updateDamage(
        carId: String,
        damageId: String,
        damageDescription: String,
        additionalNotes: String,
        isFixed: Boolean,
        isVerified: Boolean,
        severity: String,
        responseHandler: EmptyResponseHandler
    ) {
        val damageReportJSON = JsonObject()
        damageReportJSON.addProperty("damageDescription", damageDescription)
        damageReportJSON.addProperty("additionalNotes", additionalNotes)
        damageReportJSON.addProperty("verified", isVerified)
        damageReportJSON.addProperty("fixed", isFixed)
        damageReportJSON.addProperty("severity", severity)
        damageReportJSON.addProperty("reportType", "mobileApp")

        ACCarSharingRestClient.getInstance().apiService
            .updateDamageReport(carId, damageId, damageReportJSON)
            .enqueue(object : ACNetworkCallback<Void> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler.onFailure(error)
                }
            })
    }

    /**
     * Fetches every damage of the car as one list, with no paging.
     */
    fun loadAllCarDamages(
        carId: String,
        responseHandler: DamageListResponseHandler?
    ) {
        ACCarSharingRestClient.getInstance().apiService
            .getAllCarDamages(carId)
            .enqueue(object : ACNetworkCallback<List<ACDamage>> {
                override fun onResponse(responseObject: List<ACDamage>?) {
                    responseHandler?.onDamageListReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Loads one page of cars in the five listed statuses, with the car model embedded. The Call is
     * returned so the caller can cancel it.
     */
    fun loadAllCars(
        offset: Int,
        searchQuery: String?,
        responseHandler: PagingResponseHandler<ACCar>?): Call<*> {
        // toMutableMap copies the paging map, so adding search keys never changes the map that
        // Pagination returned.
        val pagingParams = Pagination.getPagingParameters(offset).toMutableMap()

        // Add search parameters if searchQuery is provided (for plate number search only)
        if (searchQuery != null) {
            // Search by plate number field only
            pagingParams["search"] = searchQuery
            pagingParams["searchFields"] = "plateNumber"
        }

        val filterMap = HashMap<String, Any>()
        // Cars outside these five statuses are not listed; loadCarsWithLowBattery and
        // loadAllCarsWithLowBattery use the same list.
        filterMap["status"] = listOf("Free", "Reserved", "In Use", "In Service", "In Transport")
        val filterJSON = gson.toJson(filterMap)
        val includeFields = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.CarModel)

        // The call is kept in a variable so it can be both enqueued and returned.
        val call = ACCarSharingRestClient.getInstance().apiService
            .getAllCarsPage(pagingParams, filterJSON, includeFields)
        call.enqueue(object : ACNetworkCallback<ACPage<ACCar>> {
            override fun onResponse(responseObject: ACPage<ACCar>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * Uses the same paging as loadAllCars, but has no search, adds a battery filter and embeds the
     * location as well.
     */
    fun loadCarsWithLowBattery(offset: Int, responseHandler: PagingResponseHandler<ACCar>?): Call<*> {
        val pagingParams = Pagination.getPagingParameters(offset).toMutableMap()

        val filterMap = HashMap<String, Any>()
        filterMap["status"] = listOf("Free", "Reserved", "In Use", "In Service", "In Transport")
        filterMap["batteryChargeLevel"] = listOf(0, 20) // Filter cars with battery <= 20%
        val filterJSON = gson.toJson(filterMap)
        val includeFields = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.CarModel,
            ACNetworkUtilities.PopulateField.Location
        )

        val call = ACCarSharingRestClient.getInstance().apiService
            .getAllCarsPage(pagingParams, filterJSON, includeFields)
        call.enqueue(object : ACNetworkCallback<ACPage<ACCar>> {
            override fun onResponse(responseObject: ACPage<ACCar>?) {
                responseHandler?.onPageReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * Returns every matching low-battery car as one list through getAllCars instead of a page, so
     * it takes no offset.
     */
    fun loadAllCarsWithLowBattery(responseHandler: CarListResponseHandler?): Call<*> {
        val filterMap = HashMap<String, Any>()
        filterMap["status"] = listOf("Free", "Reserved", "In Use", "In Service", "In Transport")
        filterMap["batteryChargeLevel"] = listOf(0, 20) // Filter cars with battery <= 20%
        val filterJSON = gson.toJson(filterMap)
        val includeFields = ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.CarModel,
            ACNetworkUtilities.PopulateField.Location
        )

        val call = ACCarSharingRestClient.getInstance().apiService.getAllCars(filterJSON, includeFields)
        call.enqueue(object : ACNetworkCallback<List<ACCar>> {
            override fun onResponse(responseObject: List<ACCar>?) {
                responseHandler?.onCarListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * Splits telematics errors: a code from 500 to 599, such as 503, calls onTelematicsUnavailable
     * and returns. A 404 or a missing code falls through to onFailure.
     */
    fun handleTelematicsError(error: ACError, responseHandler: TelematicsResponseHandler?) {
        // A 5XX error means telematics are unavailable
        error.code?.let { statusCode ->
            if (statusCode in 500..599) {
                responseHandler?.onTelematicsUnavailable()
                return
            }
        }
        // Otherwise report the error itself
        responseHandler?.onFailure(error)
    }
}
