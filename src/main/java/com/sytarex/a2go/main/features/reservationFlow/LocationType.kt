/*
 * Selects which end of a rental a location screen handles: pick-up or drop-off.
 */
package com.sytarex.a2go.main.features.reservationFlow

enum class LocationType {
  PICK_UP, DROP_OFF
}
