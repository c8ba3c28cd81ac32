/*
 * Callback through which a chosen rent offer reaches its handler.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.rentCar.ACRentOffer

interface OfferSelectedListener {

    fun onOfferSelected(offer: ACRentOffer)

}
