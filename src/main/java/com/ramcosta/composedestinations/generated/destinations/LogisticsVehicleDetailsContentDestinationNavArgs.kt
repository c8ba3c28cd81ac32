/*
 * Holds the single optional vehicle argument decoded for the vehicle details destination.
 */
package com.ramcosta.composedestinations.generated.destinations

import com.sytarex.a2go.main.data.models.ACCar

public data class LogisticsVehicleDetailsContentDestinationNavArgs(
  public val vehicle: ACCar? = null,
)
