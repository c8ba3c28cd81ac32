/*
 * Copies each destination's navigation argument into a SavedStateHandle under a fixed key, going
 * through the matching nav type's put so the stored value has the form that nav type's get reads
 * back.
 */
package com.ramcosta.composedestinations.generated.navargs

import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationNavArgs
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehicleDetailsContentDestinationNavArgs
import com.ramcosta.composedestinations.generated.navtype.aCCarNavType
import com.ramcosta.composedestinations.generated.navtype.aCLocationNavType

/**
 * With no handle passed, a new empty handle is filled and returned; a passed handle is changed in
 * place and is also the return value.
 */
public fun LogisticsLocationDetailsContentDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
  aCLocationNavType.put(handle, "location", location)
  return handle
}

public fun LogisticsReservationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
  aCCarNavType.put(handle, "vehicle", vehicle)
  return handle
}

/**
 * Uses the same "vehicle" key and nav type as the reservation args, so both store the car
 * identically.
 */
public fun LogisticsVehicleDetailsContentDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
  aCCarNavType.put(handle, "vehicle", vehicle)
  return handle
}
