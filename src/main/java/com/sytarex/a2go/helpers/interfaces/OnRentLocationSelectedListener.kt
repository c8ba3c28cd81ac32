/*
 * Callback that passes a selected rent location to its implementer.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.rentCar.ACRentLocation

interface OnRentLocationSelectedListener {

    fun onLocationSelected(location: ACRentLocation)

}
