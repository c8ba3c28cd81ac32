package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACPaymentMethod

interface PaymentMethodListResponseHandler : BaseResponseHandler {
    /**
     * The receiver gets a MutableList of methods and may change it in place.
     */
    fun onPaymentMethodListReceived(paymentMethodList: MutableList<ACPaymentMethod>)
}
