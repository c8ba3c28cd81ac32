/*
 * Callback the car list uses to report which car card was tapped.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import com.sytarex.a2go.main.data.models.ACCar

interface OnCarSelectedListener {
    fun onClick(car: ACCar)
}
