/*
 * Drives car sharing vehicle control through a single ACCarSharingApi, which defaults to the
 * shared rest client's service, and returns each NetworkResponse unchanged. getBleToken and
 * updateCentralLock share state through ACActiveRentCache. A successful token fetch stores the
 * token there. A later lock update that carries bluetooth data signs its body with that token, so
 * if no token is cached, such an update goes out unsigned.
 */
package com.sytarex.a2go.main.data.repositories.vehicleControl

import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ACCarSharingVehicleControlRepository(
    private val carSharingApi: ACCarSharingApi = ACCarSharingRestClient.instance.apiService
) : ACVehicleControlRepository {

    override suspend fun getCarInfo(carId: String): NetworkResponse<ACCar> {
        return carSharingApi.getCar(
            carId = carId,
            populateArray = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.CarModel, ACNetworkUtilities.PopulateField.Location)
        )
    }

    /**
     * Only carId reaches the API; reservationId is not used here.
     */
    override suspend fun getTelematics(reservationId: String, carId: String): NetworkResponse<ACTelematics> {
        return carSharingApi.getCarTelematics(carId = carId)
    }

    override suspend fun getPricing(
        carId: String,
        reservationId: String,
        checkOutLocationId: String,
        travelDistance: Double,
        checkOutMillis: Long,
        checkInMillis: Long,
        paymentMethodId: String,
        reservationCreatedMillis: Long
    ): NetworkResponse<ACCalculator> {
        val userId = ACLoginManager.currentUser?.id
        // Pick-up and drop-off both take checkOutLocationId, and numbers are sent as their
        // toString text: travelDistance 12.5 becomes "12.5" and checkOutMillis 1000 becomes
        // "1000". reservationId is not sent.
        val calculatorParams = mutableMapOf(
            Pair("pickUpLocationID", checkOutLocationId),
            Pair("dropOffLocationID", checkOutLocationId),
            Pair("travelDistance", travelDistance.toString()),
            Pair("checkOutTime", checkOutMillis.toString()),
            Pair("checkInTime", checkInMillis.toString()))
            .apply {
                put("paymentMethodID", paymentMethodId)
                put("created", reservationCreatedMillis.toString())
                // With no logged-in user the userID key is left out instead of being sent empty.
                userId?.also {
                    put("userID", it)
                }
            }

        return carSharingApi._getCarPricing(
            carId = carId,
            options = calculatorParams
        )
    }

    override suspend fun updateCentralLock(
        reservationId: String,
        carId: String,
        lockState: ACCarClient.CentralLock,
        bluetoothData: ACBleData?
    ): NetworkResponse<ACTelematics> {
        // Without bluetoothData the body holds only centralLock taken from lockState. With
        // bluetoothData, lockState is ignored: centralLock and immobilizer come from the bluetooth
        // data, which is also embedded whole.
        val bodyJson = JsonObject().also {
            if (bluetoothData == null) it.addProperty("centralLock", lockState.toString())
            else {
                it.addProperty("immobilizer", bluetoothData.immobilizer.toString())
                it.addProperty("centralLock", bluetoothData.centralLock.toString())
                it.add("bluetoothData", gson.toJsonTree(bluetoothData))
            }
        }
        // A hash is made only when both a cached token and bluetoothData exist; otherwise
        // signatureHeader is null.
        val postHash = ACActiveRentCache.bluetoothToken?.token?.let { token ->
            if (bluetoothData != null) {
                // The hash covers gson's serialization of the finished body, so any property added
                // after this point would not be covered by the signature.
                val bodyString = gson.toJson(bodyJson as JsonElement)
                ACHashUtils.generateHashWithHmac256(bodyString, token)
            } else {
                null
            }
        }
        return carSharingApi.__updateCarTelematics(
            carId = carId,
            signatureHeader = postHash,
            jsonObject = bodyJson
        )
    }

    override suspend fun getBleToken(reservationId: String): NetworkResponse<ACCarBleToken> {
        val response = carSharingApi._getBluetoothToken(reservationId)
        if (response is NetworkResponse.Success) {
            // The reservation id is stamped on the token before caching, so the cached token
            // records which reservation it was issued for.
            response.data.reservationId = reservationId
            ACActiveRentCache.bluetoothToken = response.data
        }
        return response
    }
}
