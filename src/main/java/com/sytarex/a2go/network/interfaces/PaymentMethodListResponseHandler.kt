/*
 * Callback for a mutable list of the main.data.models ACPaymentMethod; its base is the
 * repositories responseHandlers BaseResponseHandler.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.main.data.repositories.responseHandlers.BaseResponseHandler
import com.sytarex.a2go.main.data.models.ACPaymentMethod

interface PaymentMethodListResponseHandler : BaseResponseHandler {
    fun onPaymentMethodListReceived(paymentMethodList: MutableList<ACPaymentMethod>)
}
