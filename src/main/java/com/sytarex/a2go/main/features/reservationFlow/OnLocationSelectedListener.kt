/*
 * Callback that receives the location chosen from a list or map.
 */
package com.sytarex.a2go.main.features.reservationFlow

import com.sytarex.a2go.main.data.models.ACLocation

interface OnLocationSelectedListener {
  fun onLocationSelected(location: ACLocation)
}
