package com.sytarex.a2go.main.data.repositories.vehicleControl

import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

/**
 * Vehicle operations for a reservation. Each implementation picks which ids its backend needs.
 */
interface ACVehicleControlRepository {
    suspend fun getCarInfo(carId: String): NetworkResponse<ACCar>

    suspend fun getTelematics(reservationId: String, carId: String): NetworkResponse<ACTelematics>

    suspend fun getPricing(
        carId: String,
        reservationId: String,
        checkOutLocationId: String,
        travelDistance: Double,
        checkOutMillis: Long,
        checkInMillis: Long,
        paymentMethodId: String,
        reservationCreatedMillis: Long
    ): NetworkResponse<ACCalculator>

    /**
     * Updates the central lock of the car. When [bluetoothData] is given, an implementation may sign
     * the whole request body with an hmac256 hash keyed with the cached bluetooth token.
     */
    suspend fun updateCentralLock(
        reservationId: String,
        carId: String,
        lockState: ACCarClient.CentralLock,
        bluetoothData: ACBleData? = null
    ): NetworkResponse<ACTelematics>

    /**
     * Implementations may also cache the returned token for later signing.
     */
    suspend fun getBleToken(reservationId: String): NetworkResponse<ACCarBleToken>

    /**
     * Empty companion lets manualInject be declared as an extension on it.
     */
    companion object
}
