/*
 * Wraps the car-sharing REST API for cars, covering cars, car models, telematics, pricing,
 * Bluetooth tokens and damage reports. Most methods build query parameters or a JSON body and pick
 * the normal or long-timeout service from the shared client singleton. They then enqueue the call
 * and forward the asynchronous result to a nullable handler's success or failure callback, while
 * the two suspend variants return a Result instead. State shared between methods lives in
 * ACActiveRentCache: getBluetoothToken stores the token there, and updateCentralLock reads it to
 * sign Bluetooth-carried requests, so a signed lock update depends on a token having been fetched
 * first.
 */
package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.Pagination
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.remote.responseHandlers.CalculatorResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarListResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarModelListResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.DamageListResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.TelematicsResponseHandler
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.ACNetworkUtilities.PopulateField
import com.google.gson.JsonObject
import retrofit2.Call

/**
 * Holds no state of its own; every call starts from ACCarSharingRestClient.getInstance(), so any
 * instance behaves the same as another.
 */
class ACCarClient {
    /**
     * Asks the server to populate the car model and location references inside the returned car. A
     * null response body reaches onCarReceived as null. With a null handler the request is still
     * sent but its result is dropped.
     */
    fun getCar(carId: String, responseHandler: CarResponseHandler?) {
        ACCarSharingRestClient.getInstance()
            .apiService
            .getCar(
                carId,
                ACNetworkUtilities.getPopulateParameterFor(
                    PopulateField.CarModel,
                    PopulateField.Location
                )
            )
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
        // The filter map is serialized to one JSON string parameter, {"status":["Available"]}, so
        // only models with that status are requested.
        val carServerFilterFields = HashMap<String, List<String>>().apply {
            put("status", listOf("Available"))
        }

        ACCarSharingRestClient.getInstance()
                .apiService
                .getCarModels(gson.toJson(carServerFilterFields))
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
     * Without bluetoothData the body is just the action's wire value, e.g.
     * {"centralLock":"locked"}. With bluetoothData the action argument is ignored: immobilizer and
     * centralLock are taken from the Bluetooth payload, and the whole payload is nested under
     * "bluetoothData". It uses the long-timeout service.
     */
    fun updateCentralLock(carId: String, action: CentralLock, bluetoothData: ACBleData? = null, responseHandler: TelematicsResponseHandler?) {
        val isEncrypted = bluetoothData != null

        val bodyJson = JsonObject()

        if (bluetoothData == null) {
            bodyJson.addProperty("centralLock", action.toString())
        } else {
            bodyJson.addProperty("immobilizer", bluetoothData.immobilizer.toString())
            bodyJson.addProperty("centralLock", bluetoothData.centralLock.toString())
            bodyJson.add("bluetoothData", gson.toJsonTree(bluetoothData))
        }

        // A hash is produced only for Bluetooth requests and only when a token is cached;
        // otherwise null is passed on. It is an HMAC-SHA256 of the gson serialization of bodyJson
        // at this point, keyed with the token, so any property added to the body after this line
        // would not be covered by it.
        val hash = ACActiveRentCache.bluetoothToken?.token?.takeIf { isEncrypted }?.let { bluetoothToken ->
            val jsonBody = gson.toJson(bodyJson)
            ACHashUtils.generateHashWithHmac256(jsonBody, bluetoothToken)
        }

        ACCarSharingRestClient.getInstance()
                .apiServiceLongTimeout
                .updateCarTelematics(carId, bodyJson, hash)
                .enqueue(object : ACNetworkCallback<ACTelematics> {
                    override fun onResponse(responseObject: ACTelematics?) {
                        responseHandler?.onTelematicsReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        // For Bluetooth requests the handler receives no callback at all on error,
                        // so callers must not wait for one.
                        if(isEncrypted){
                            return // errors of bluetooth requests are not passed on to the caller
                        }
                        // Non-Bluetooth failures are split into telematics-unavailable or plain
                        // failure by status code.
                        handleTelematicsError(error, responseHandler)
                    }
                })
    }

    /**
     * Builds the same body and hash as the callback variant. runCatching turns any exception
     * thrown by _updateCarTelematics into Result.failure. Unlike the callback variant, Bluetooth
     * errors are not swallowed and 5xx codes are not mapped to an unavailable state.
     */
    suspend fun updateCentralLock(carId: String, action: CentralLock, bluetoothData: ACBleData? = null): Result<ACTelematics> = runCatching {
        val isEncrypted = bluetoothData != null

        val bodyJson = JsonObject()

        if (bluetoothData == null) {
            bodyJson.addProperty("centralLock", action.toString())
        } else {
            bodyJson.addProperty("immobilizer", bluetoothData.immobilizer.toString())
            bodyJson.addProperty("centralLock", bluetoothData.centralLock.toString())
            bodyJson.add("bluetoothData", gson.toJsonTree(bluetoothData))
        }

        val hash = ACActiveRentCache.bluetoothToken?.token?.takeIf { isEncrypted }?.let { bluetoothToken ->
            val jsonBody = gson.toJson(bodyJson)
            ACHashUtils.generateHashWithHmac256(jsonBody, bluetoothToken)
        }

        ACCarSharingRestClient.getInstance()
            .apiServiceLongTimeout
            ._updateCarTelematics(carId, bodyJson, hash)
    }

    /**
     * Reads the car's current telematics over the long-timeout service and routes errors through
     * handleTelematicsError, so 5xx responses reach onTelematicsUnavailable instead of onFailure.
     */
    fun getTelematics(carId: String, responseHandler: TelematicsResponseHandler?) {
        ACCarSharingRestClient
                .getInstance().apiServiceLongTimeout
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
     * Suspend counterpart: any exception from the call becomes Result.failure, with no 5xx special
     * case.
     */
    suspend fun getTelematics(carId: String): Result<ACTelematics> = runCatching {
        ACCarSharingRestClient.getInstance().apiServiceLongTimeout._getCarTelematics(carId)
    }

    /**
     * Builds the pricing query as a string map. Times and distance are sent as their toString
     * forms, and optional values are added only when non-null. Example: pickup "A", distance 12.5
     * and no drop-off give travelDistance "12.5" and dropOffLocationID "A".
     */
    fun getCarPricing(carId: String, pickUpLocationId: String, travelDistance: Double, checkOutTime: Long, checkInTime: Long, paymentMethodId: String? = null, dropOffLocationId: String? = null, created: Long? = null, responseHandler: CalculatorResponseHandler?) {
        val currentUser: ACUser? = ACLoginManager.getCurrentUser()
        val userID: String? = currentUser?.id
        val optionsMap: MutableMap<String?, String?> = mutableMapOf(
            "pickUpLocationID" to pickUpLocationId,
            "travelDistance" to travelDistance.toString(),
            "checkOutTime" to checkOutTime.toString(),
            "checkInTime" to checkInTime.toString(),
            "dropOffLocationID" to (dropOffLocationId ?: pickUpLocationId)
        )
        paymentMethodId?.let { optionsMap["paymentMethodID"] = it }
        created?.let { optionsMap["created"] = it.toString() }
        // The user ID comes from the logged-in user and is left out when nobody is logged in.
        userID?.let { optionsMap["userID"] = it }

        ACCarSharingRestClient.getInstance()
            .apiService
            .getCarPricing(carId, optionsMap)
            .enqueue(object : ACNetworkCallback<ACCalculator> {
                override fun onResponse(responseObject: ACCalculator?) {
                    responseHandler?.onCalculationReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun getBluetoothToken(reservationId: String, responseHandler: CarBluetoothTokenResponseHandler?) {
        ACCarSharingRestClient
                .getInstance().apiServiceLongTimeout
                .getBluetoothToken(reservationId)
                .enqueue(object : ACNetworkCallback<ACCarBleToken> {
                    override fun onResponse(responseObject: ACCarBleToken?) {
                        // Stamps the requested reservation onto the token so the cached token
                        // records which reservation it was fetched for.
                        responseObject?.reservationId = reservationId
                        // The cache is replaced even when the body is null, which clears any
                        // earlier token. It is written before the handler runs, so the handler can
                        // immediately send a signed updateCentralLock.
                        ACActiveRentCache.bluetoothToken = responseObject
                        responseHandler?.onCarBluetoothTokenReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Fetches every damage record of the car in one unpaged list.
     */
    fun loadAllCarDamages(carId: String, responseHandler: DamageListResponseHandler?) {
        ACCarSharingRestClient
                .getInstance()
                .apiService
                .getAllCarDamages(carId)
                .enqueue(object : ACNetworkCallback<List<ACCarDamage>> {
                    override fun onResponse(responseObject: List<ACCarDamage>?) {
                        responseHandler?.onDamageListReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Returns the enqueued Call so the caller can cancel a page request, for example when the
     * search text changes. apply enqueues and still returns the same Call.
     */
    fun loadAllCars(
            offset: Int,
            searchQuery: String?,
            responseHandler: PagingResponseHandler<ACCar>?
    ): Call<*> {
        val parameters = Pagination.getPagingParameters(offset).toMutableMap()

        // Search matches only the plateNumber field. A null query adds no search parameters, while
        // an empty string is still sent.
        if (searchQuery != null) {
            parameters["search"] = searchQuery
            parameters["searchFields"] = "plateNumber"
        }

        // Requests cars in any of these five statuses; only the car model is populated, not the
        // location.
        val carListFilterFields = HashMap<String, List<Any>>().apply {
            put("status", listOf("Free", "Reserved", "In Use", "In Service", "In Transport"))
        }

        return ACCarSharingRestClient
                .getInstance()
                .apiService
                .getAllCarsPage(parameters, gson.toJson(carListFilterFields), ACNetworkUtilities.getPopulateParameterFor(PopulateField.CarModel))
                .apply {
                    enqueue(object : ACNetworkCallback<ACPage<ACCar>> {
                        override fun onResponse(responseObject: ACPage<ACCar>?) {
                            responseHandler?.onPageReceived(responseObject)
                        }

                        override fun onError(error: ACError) {
                            responseHandler?.onFailure(error)
                        }
                    })
                }
    }

    /**
     * Same paging as loadAllCars but without search. The status filter is combined with the
     * batteryChargeLevel entry, and both car model and location are populated.
     */
    fun loadCarsWithLowBattery(offset: Int, responseHandler: PagingResponseHandler<ACCar>?): Call<*> {
        val parameters = Pagination.getPagingParameters(offset).toMutableMap()

        val carListFilterFields = HashMap<String, List<Any>>().apply {
            put("status", listOf("Free", "Reserved", "In Use", "In Service", "In Transport"))
            // Serialized as "batteryChargeLevel":[0,20] inside the filter JSON string.
            put("batteryChargeLevel", listOf(0, 20))
        }

        return ACCarSharingRestClient
            .getInstance()
            .apiService
            .getAllCarsPage(parameters, gson.toJson(carListFilterFields), ACNetworkUtilities.getPopulateParameterFor(PopulateField.CarModel,
                PopulateField.Location))
            .apply {
                enqueue(object : ACNetworkCallback<ACPage<ACCar>> {
                    override fun onResponse(responseObject: ACPage<ACCar>?) {
                        responseHandler?.onPageReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
            }
    }

    /**
     * Unpaged variant of loadCarsWithLowBattery, delivering the whole filtered list in one
     * onCarListReceived call; the returned Call allows cancellation.
     */
    fun loadAllCarsWithLowBattery(responseHandler: CarListResponseHandler?): Call<*> {
        val carListFilterFields = HashMap<String, List<Any>>().apply {
            put("status", listOf("Free", "Reserved", "In Use", "In Service", "In Transport"))
            put("batteryChargeLevel", listOf(0, 20))
        }

        return ACCarSharingRestClient
            .getInstance()
            .apiService
            .getAllCars(gson.toJson(carListFilterFields), ACNetworkUtilities.getPopulateParameterFor(PopulateField.CarModel,
                PopulateField.Location))
            .apply {
                enqueue(object : ACNetworkCallback<List<ACCar>> {
                    override fun onResponse(responseObject: List<ACCar>?) {
                        responseHandler?.onCarListReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
            }
    }

    /**
     * Each image string becomes {"content": image}, and each coordinate pair becomes a schematic
     * entry carrying the same schematicId. Example: pairs (0.1, 0.2) and (0.5, 0.6) give two
     * schematics with positionX 0.1 and 0.5. Null notes, verified or severity are stored with
     * addProperty as JSON nulls.
     */
    fun reportDamage(carId: String, schematicId: String, schematicCoordinates: List<Pair<Double, Double>>, description: String, selectedImages: List<String>, additionalNotes: String? = "", verified: Boolean? = false, severity: String? = null, responseHandler: EmptyResponseHandler) {
        // The body is built on a new thread that is not kept or joined, so this method returns
        // before the request is even enqueued, and it cannot be cancelled.
        Thread{
            val selectedImagesJsonArray = selectedImages.map {
                val damage = JsonObject()
                damage.addProperty("content", it)
                damage
            }
            val schematicsJsonArray = schematicCoordinates.map {
                val schematic = JsonObject()
                schematic.addProperty("schematicID", schematicId)
                schematic.addProperty("positionX", it.first)
                schematic.addProperty("positionY", it.second)
                schematic
            }
            val json =  JsonObject().apply {
                add("images", gson.toJsonTree(selectedImagesJsonArray))
                addProperty("damageDescription", description)
                addProperty("additionalNotes", additionalNotes)
                addProperty("verified", verified)
                addProperty("severity", severity)
                addProperty("photoSource", "app")
                addProperty("reportType", "mobileApp")
                add("schematics", gson.toJsonTree(schematicsJsonArray))
            }

            // A successful response has a Void body, so only onSuccess is signalled and no data is
            // returned.
            ACCarSharingRestClient.getInstance().apiService.sendDamageReport(carId, jsonBody = json).enqueue(object: ACNetworkCallback<Void> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler.onFailure(error)
                }
            })
        }.start()
    }

    /**
     * Unlike reportDamage, every field is required, the body also carries "fixed", and it has no
     * images, schematics or photoSource. It is built on the calling thread.
     */
    fun updateDamage(carId: String, damageId: String, damageDescription: String, additionalNotes: String, isFixed: Boolean, isVerified: Boolean, severity: String, responseHandler: EmptyResponseHandler) {
        val json =  JsonObject().apply {
            addProperty("damageDescription", damageDescription)
            addProperty("additionalNotes", additionalNotes)
            addProperty("verified", isVerified)
            addProperty("fixed", isFixed)
            addProperty("severity", severity)
            addProperty("reportType", "mobileApp")
        }

        ACCarSharingRestClient.getInstance().apiService.updateDamageReport(carId, damageId, jsonBody = json).enqueue(object: ACNetworkCallback<Void> {
            override fun onResponse(responseObject: Void?) {
                responseHandler.onSuccess()
            }

            override fun onError(error: ACError) {
                responseHandler.onFailure(error)
            }
        })
    }

    /**
     * Status codes 500 to 599 inclusive map to onTelematicsUnavailable. Example: 503 goes there,
     * while 404 or a null code goes to onFailure.
     */
    fun handleTelematicsError(error: ACError, responseHandler: TelematicsResponseHandler?) {
        val serverErrorCodeRange = 500..599 //Server error codes are usually between 500-599
        val errorCode = error.code

        if (errorCode != null && serverErrorCodeRange.contains(errorCode)) {
            responseHandler?.onTelematicsUnavailable()
        } else {
            responseHandler?.onFailure(error)
        }
    }

    /**
     * toString returns the lowercase wire value, which is what updateCentralLock writes into the
     * body. For example, Locked becomes "locked".
     */
    enum class CentralLock(val value: String) {
        Locked("locked"),
        Unlocked("unlocked");

        override fun toString(): String {
            return value
        }
    }
}
