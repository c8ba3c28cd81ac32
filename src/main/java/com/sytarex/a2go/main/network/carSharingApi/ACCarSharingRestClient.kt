/*
 * Eagerly created singleton that exposes two car-sharing API services. One uses the inherited
 * Retrofit, and the other is built with a 60-second connect timeout. Both use the interceptor
 * below.
 */
package com.sytarex.a2go.main.network.carSharingApi

import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACCarSharingRestClient private constructor() : ACBaseRestClient() {

    companion object {
        val instance = ACCarSharingRestClient()
    }

    val apiService: ACCarSharingApi = retrofit.create(ACCarSharingApi::class.java)

    val apiServiceLongTimeout: ACCarSharingApi =
        createRetrofit(
            connectTimeout = 60
        ).create(ACCarSharingApi::class.java)

    /**
     * This getter returns a new interceptor on every access, not a shared instance.
     */
    override val requestInterceptor: ACBaseInterceptor get() = ACCarSharingRequestInterceptor()
}
