/*
 * Reads the car and an optional keyless reservation id from the navigation arguments. It sends a
 * damage report for the car's first damage schematic through ACCarClient, with the indicator
 * percentages, the description and the photos. The client's success or failure is then published
 * to the screen as a UiEvent.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACImage
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.ACViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ACReportDamageViewModel @Inject constructor(
        savedStateHandle: SavedStateHandle,
        private val carClient: ACCarClient
): ACViewModel() {

    /**
     * A missing car argument makes construction throw.
     */
    val car: ACCar = savedStateHandle["argCar"] ?: throw Exception("Can't create ACReportDamageViewModel without ACCar argument")
    val keylessReservationId: String? = savedStateHandle["argKeylessReservationId"]

    private val _uiEvent = SingleLiveEvent<UiEvent>()
    val uiEvent: LiveData<UiEvent> = _uiEvent

    fun reportDamage(indicatorCoordinates: List<Pair<Double, Double>>,
                     description: String,
                     images: List<ACImage>) {
        // Only each image's base64 payload is sent.
        val imagesBase64 = images.map { it.base64 }

        carClient.reportDamage(
                car.id,
                car.carModel.damageSchematics.firstOrNull()!!.id,
                schematicCoordinates = indicatorCoordinates,
                description = description,
                selectedImages = imagesBase64,
                keylessReservationId = keylessReservationId,
                responseHandler = object : EmptyResponseHandler {
                    override fun onSuccess() {
                        _uiEvent.value = UiEvent.Success
                    }

                    override fun onFailure(error: ACError) {
                        // The client's error is passed on unchanged so the screen can show it.
                        _uiEvent.value = UiEvent.Error(error = error)
                    }
                }
        )
    }

}
