/*
 * Callback a row uses to report the offer the user chose.
 */
package com.sytarex.a2go.carRental.features.offerList

import com.sytarex.a2go.carRental.data.models.ACRentOffer

interface OfferSelectedListener {
    fun onOfferSelected(offer: ACRentOffer)
}
