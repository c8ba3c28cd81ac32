/*
 * Controls keyless vehicles. Car info still comes from the car sharing API, while telematics,
 * pricing, lock updates and bluetooth tokens go to the keyless API, keyed only by reservation id.
 * Unlike the car sharing repository, it neither caches the bluetooth token nor signs lock
 * requests.
 */
package com.sytarex.a2go.main.data.repositories.vehicleControl

import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.keylessApi.ACKeylessRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.sytarex.a2go.main.network.responseCallAdapter.map
import com.google.gson.JsonObject

class ACKeylessVehicleControlRepository(
    private val carSharingApi: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val keylessApi: ACKeylessApi = ACKeylessRestClient.instance.apiService
) : ACVehicleControlRepository {

    override suspend fun getCarInfo(carId: String): NetworkResponse<ACCar> {
        return carSharingApi.getCar(
            carId = carId,
            populateArray = ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.CarModel, ACNetworkUtilities.PopulateField.Location)
        )
    }

    override suspend fun getTelematics(reservationId: String, carId: String): NetworkResponse<ACTelematics> {
        // carId is not used; the keyless API looks up telematics by reservation.
        return keylessApi.getTelematics(reservationId)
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
        // Every argument except reservationId is ignored. The keyless pricing is converted to
        // ACCalculator through map, so callers get the same type as from the car sharing
        // repository.
        return keylessApi.getPricing(reservationId = reservationId).map { ACCalculator.from(it) }
    }

    override suspend fun updateCentralLock(
        reservationId: String,
        carId: String,
        lockState: ACCarClient.CentralLock,
        bluetoothData: ACBleData?
    ): NetworkResponse<ACTelematics> {
        // bluetoothData is ignored here; the body carries only centralLock as lockState's toString
        // text, with no signature header.
        return keylessApi.updateTelematics(
            reservationId = reservationId,
            jsonObject = JsonObject().also {
                it.addProperty("centralLock", lockState.toString())
            }
        )
    }

    override suspend fun getBleToken(reservationId: String): NetworkResponse<ACCarBleToken> {
        // The token is returned as it is, without being stored in ACActiveRentCache.
        return keylessApi.getBleToken(reservationId)
    }
}
