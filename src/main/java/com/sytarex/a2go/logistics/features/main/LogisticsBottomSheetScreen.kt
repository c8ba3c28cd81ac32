/*
 * Sealed set of bottom sheet contents: a single filters screen, plus screens that carry a parking
 * barrier reservation, a vehicle or a location.
 */
package com.sytarex.a2go.logistics.features.main

import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.google.android.gms.maps.model.LatLng

sealed class LogisticsBottomSheetScreen {
    object FiltersBottomSheetScreen: LogisticsBottomSheetScreen()
    class ParkingBarrierBottomSheetScreen(
        val reservationId: String,
        val vehicleLocation: LatLng?
    ): LogisticsBottomSheetScreen()
    class DetailsVehicleBottomSheetScreen(val vehicle: ACCar): LogisticsBottomSheetScreen()
    class DetailsLocationBottomSheetScreen(val location: ACLocation): LogisticsBottomSheetScreen()
}
