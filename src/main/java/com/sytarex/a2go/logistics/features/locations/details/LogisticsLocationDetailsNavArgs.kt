/*
 * Carries an optional car as a navigation argument; null means none.
 */
package com.sytarex.a2go.logistics.features.locations.details

import com.sytarex.a2go.main.data.models.ACCar

data class LogisticsLocationDetailsNavArgs(
  val vehicle: ACCar?,
)
