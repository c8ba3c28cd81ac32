package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.main.network.ACBaseInterceptor
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Both provider and auth-token steps are skipped, so catalog requests carry neither from the base
 * interceptor.
 */
class ACDeliveryShopCatalogRequestInterceptor: ACBaseInterceptor() {
    override fun setProvider(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        // do not set provider for shop catalog
    }

    override fun setAuthToken(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        // do not set authentication for shop catalog
    }
}
