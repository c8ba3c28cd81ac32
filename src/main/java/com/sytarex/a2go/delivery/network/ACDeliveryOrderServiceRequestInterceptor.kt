package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.main.network.ACBaseInterceptor
import okhttp3.Interceptor
import okhttp3.Request

class ACDeliveryOrderServiceRequestInterceptor: ACBaseInterceptor() {
    /**
     * Only the provider step is skipped; the other base steps still run.
     */
    override fun setProvider(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        // do not set provider for delivery orders
    }
}
