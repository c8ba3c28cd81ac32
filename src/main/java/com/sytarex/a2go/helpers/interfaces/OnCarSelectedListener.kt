/*
 * Callback contract that hands a clicked car to its implementer.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.ACCar

interface OnCarSelectedListener {

    fun onClick(car: ACCar)
}
