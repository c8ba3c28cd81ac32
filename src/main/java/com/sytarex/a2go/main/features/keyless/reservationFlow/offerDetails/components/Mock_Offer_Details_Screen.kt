package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import com.sytarex.a2go.main.data.models.ACPaymentMethod

/**
 * Sample payment methods for the offer details previews.
 */
object Mock_Offer_Details_Screen {
    val personalPaymentMethod: ACPaymentMethod = ACPaymentMethod.dummyPersonal
    val businessPaymentMethod: ACPaymentMethod = ACPaymentMethod.dummyBusiness
    val paymentMethod: ACPaymentMethod = ACPaymentMethod.dummyVisa
}
