/*
 * Wraps the car-sharing REST calls for car models, central-lock telematics, pricing, Bluetooth
 * tokens and damage reports. Callback-style methods enqueue a request on ACCarSharingRestClient
 * and pass the parsed result or ACError to an optional handler, while the suspend variants return
 * a Result built with runCatching. ACActiveRentCache is the shared state: getBluetoothToken stores
 * the token there, and updateCentralLock reads it to sign Bluetooth-backed payloads. So a signed
 * lock update needs the token fetched first. Telematics and token calls use the long-timeout
 * service; the other calls use the normal one.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.responseHandlers.CalculatorResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarModelListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.TelematicsResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject
import javax.inject.Inject

class ACCarClient @Inject constructor() {

    /**
     * toString returns the lowercase wire value, so action.toString() is written straight into the
     * PATCH body.
     */
    enum class CentralLock(val value: String) {
        Locked("locked"), Unlocked("unlocked");
        override fun toString(): String {
            return value
        }
    }

    /**
     * Asks only for models whose status is Available; the filter map is serialized to JSON, giving
     * {"status":["Available"]}, and sent as one query string.
     */
    fun getCarModels(responseHandler: CarModelListResponseHandler?) {
        val query = mutableMapOf<String, List<String>>()
        query["status"] = listOf("Available")

        ACCarSharingRestClient.instance.apiService.getCarModels(
            filterArray = gson.toJson(query)
        ).enqueue(object : ACNetworkCallback<List<ACCarModel>> {
            override fun onResponse(responseObject: List<ACCarModel>?) {
                responseHandler?.onCarModelListReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }


    /**
     * Toggles central lock
     * @param carId The unique identifier of the car
     * @param action The action to be performed [CentralLock]
     */
    fun updateCentralLock(
        carId: String,
        action: CentralLock,
        bluetoothData: ACBleData? = null,
        responseHandler: TelematicsResponseHandler?,
    ) {
        // This flag chooses both the body shape and whether errors are reported back to the
        // caller.
        val hasBluetoothData = bluetoothData != null
        val patchJson = JsonObject()
        patchJson.apply {
            // Without Bluetooth data the body is just {"centralLock":"locked"} or "unlocked". With
            // data, the action argument is ignored: immobilizer and centralLock come from
            // bluetoothData, and the whole object is nested under bluetoothData.
            if (!hasBluetoothData) {
                addProperty("centralLock", action.toString())
            } else {
                // The !! cannot fail here because this branch runs only when hasBluetoothData is
                // true.
                addProperty("immobilizer", bluetoothData!!.immobilizer.toString())
                addProperty("centralLock", bluetoothData.centralLock.toString())
                add("bluetoothData", gson.toJsonTree(bluetoothData))
            }
        }
        val bluetoothToken = ACActiveRentCache.bluetoothToken?.token
        var fingerprint: String? = null
        // A signature is sent only when Bluetooth data is present and a token is cached; in every
        // other case the signature header is null.
        if (hasBluetoothData && bluetoothToken != null) {
            // The HMAC is taken over this exact serialized body, so patchJson must not change
            // between hashing and sending.
            val body = gson.toJson(patchJson)
            fingerprint = ACHashUtils.generateHashWithHmac256(body, bluetoothToken)
        }
        ACCarSharingRestClient.instance.apiServiceLongTimeout
            .updateCarTelematics(
                carId = carId,
                jsonObject = patchJson,
                signatureHeader = fingerprint
            ).enqueue(object : ACNetworkCallback<ACTelematics> {
                override fun onResponse(responseObject: ACTelematics?) {
                    responseHandler?.onTelematicsReceived(responseObject)
                }

                override fun onError(error: ACError) {
                    if (hasBluetoothData) {
                        // Errors are not reported when bluetooth data was sent
                        return
                    }
                    // Plain lock requests split their errors: 5xx codes become
                    // onTelematicsUnavailable, and everything else goes to onFailure.
                    handleTelematicsError(error = error, responseHandler = responseHandler)
                }
            })
    }

    /**
     * Coroutine variant that builds the same body and signature as the callback version. Any
     * exception thrown by the call comes back as Result.failure, and neither error filtering nor
     * the 5xx split is applied.
     */
    suspend fun updateCentralLock(
        carId: String,
        action: CentralLock,
        bluetoothData: ACBleData? = null
    ): Result<ACTelematics> {
        return runCatching {
            val hasBluetoothData = bluetoothData != null
            val patchJson = JsonObject().apply {
                if (!hasBluetoothData) {
                    addProperty("centralLock", action.toString())
                } else {
                    addProperty("immobilizer", bluetoothData!!.immobilizer.toString())
                    addProperty("centralLock", bluetoothData.centralLock.toString())
                    add("bluetoothData", gson.toJsonTree(bluetoothData))
                }
            }
            val bluetoothToken = ACActiveRentCache.bluetoothToken?.token
            var fingerprint: String? = null
            if (hasBluetoothData && bluetoothToken != null) {
                val body = gson.toJson(patchJson)
                fingerprint = ACHashUtils.generateHashWithHmac256(body, bluetoothToken)
            }
            ACCarSharingRestClient.instance.apiServiceLongTimeout
                ._updateCarTelematics(carId, patchJson, fingerprint)
        }
    }

    /**
     * Fetches the current telematics for a car, wrapping any thrown exception in Result.failure.
     */
    suspend fun getTelematics(
        carId: String
    ): Result<ACTelematics> {
        return runCatching {
            ACCarSharingRestClient.instance.apiServiceLongTimeout
                ._getCarTelematics(carId = carId)
        }
    }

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
        // The user id is optional: with nobody logged in, userID is simply left out of the query.
        val userId = ACLoginManager.getCurrentUser()?.id

        // Every option is sent as a string, for example travelDistance 12.5 becomes "12.5".
        // dropOffLocationID falls back to the pick-up location, which treats the trip as a round
        // trip.
        val params = mutableMapOf<String, String>(
            "pickUpLocationID" to pickUpLocationId,
            "travelDistance" to "${travelDistance}",
            "checkOutTime" to checkOutTime.toString(),
            "checkInTime" to checkInTime.toString(),
            "dropOffLocationID" to (dropOffLocationId ?: pickUpLocationId),
        )

        // Each optional parameter is added only when it is non-null, so absent values never appear
        // as empty query entries.
        paymentMethodId?.let { params["paymentMethodID"] = it }
        created?.let { params["created"] = it.toString() }
        userId?.let { params["userID"] = it }

        ACCarSharingRestClient.instance.apiService.getCarPricing(
            carId = carId, options = params
        ).enqueue(object : ACNetworkCallback<ACCalculator> {
            override fun onResponse(responseObject: ACCalculator?) {
                responseHandler?.onCalculationReceived(responseObject)
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    /**
     * The token is cached globally so that updateCentralLock can sign later Bluetooth payloads.
     */
    fun getBluetoothToken(reservationId: String, responseHandler: CarBluetoothTokenResponseHandler?) {
        ACCarSharingRestClient.instance.apiServiceLongTimeout.getBluetoothToken(reservationId).enqueue(object :
            ACNetworkCallback<ACCarBleToken> {
            override fun onResponse(responseObject: ACCarBleToken?) {
                // The reservation id is stamped onto the response before caching. A null response
                // still overwrites the cache, leaving no token.
                responseObject?.reservationId = reservationId
                ACActiveRentCache.bluetoothToken = responseObject
                responseHandler?.onCarBluetoothTokenReceived(responseObject)
            }
            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
    }

    fun reportDamage(
        carId: String,
        schematicId: String,
        schematicCoordinates: List<Pair<Double, Double>>,
        description: String,
        selectedImages: List<String>,
        additionalNotes: String? = "",
        verified: Boolean? = false,
        severity: String? = null,
        keylessReservationId: String? = null,
        responseHandler: EmptyResponseHandler
    ) {
        // Builds the request body on a new thread and then enqueues the call. The method returns
        // at once, and the outcome arrives only through responseHandler.
        Thread(
            kotlinx.coroutines.Runnable {
                // Each image string is wrapped as {"content": image}.
                val transformedImages = selectedImages.map { JsonObject().apply { addProperty("content", it) } }
                // Each coordinate pair becomes one schematic entry sharing the same schematicId.
                // For example, (0.3, 0.7) gives {"schematicID": id, "positionX": 0.3, "positionY":
                // 0.7}.
                val transformedSchematics = schematicCoordinates.map {
                    JsonObject().apply {
                        addProperty("schematicID", schematicId)
                        addProperty("positionX", it.first)
                        addProperty("positionY", it.second)
                    }
                }

                val json = JsonObject().apply {
                    add("images", gson.toJsonTree(transformedImages))
                    addProperty("damageDescription", description)
                    // Gson writes a null String, Boolean or severity here as a JSON null rather
                    // than omitting the key.
                    addProperty("additionalNotes", additionalNotes)
                    addProperty("verified", verified)
                    addProperty("severity", severity)
                    addProperty("photoSource", "app")
                    addProperty("reportType", "mobileApp")
                    add("schematics", gson.toJsonTree(transformedSchematics))
                    // Unlike the fields above, keylessReservationID is omitted entirely when it is
                    // null.
                    keylessReservationId?.let { addProperty("keylessReservationID", it) }
                }

                ACCarSharingRestClient.instance.apiService.sendDamageReport(carId, json)
                    .enqueue(object : ACNetworkCallback<Void?> {
                        override fun onResponse(responseObject: Void?) {
                            responseHandler.onSuccess()
                        }

                        override fun onError(error: ACError) {
                            responseHandler.onFailure(error)
                        }
                    })
            }
        ).start()
    }

    /**
     * Any code from 500 to 599 counts as the telematics service being unavailable. For example,
     * 503 calls onTelematicsUnavailable, while 404 calls onFailure.
     */
    fun handleTelematicsError(error: ACError, responseHandler: TelematicsResponseHandler?) {
        if (error.code in 500..599) {
            responseHandler?.onTelematicsUnavailable()
        } else {
            responseHandler?.onFailure(error)
        }
    }
}
