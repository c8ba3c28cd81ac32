/*
 * Provides one shared Retrofit client for the order service. Its instance builds the
 * ACDeliveryOrderApi from the inherited retrofit and picks the host by the staging preference. Its
 * requests pass through an interceptor that skips setting the provider.
 */
package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACDeliveryOrderServiceRestClient private constructor() : ACBaseRestClient() {

    val apiService: ACDeliveryOrderApi = retrofit.create(ACDeliveryOrderApi::class.java)

    companion object {
        val instance: ACDeliveryOrderServiceRestClient = ACDeliveryOrderServiceRestClient()
    }

    override val baseUrl: String
        get() {
            // The staging flag is re-read on each access. Both URLs end in a slash, which Retrofit
            // needs for relative endpoint paths.
            return if (ACAppPreferences.stagingEnabled) {
                "https://services-staging.mobility.example/order-service/v1/api/"
            } else {
                "https://services.mobility.example/order-service/v1/api/"
            }}

    override val requestInterceptor: ACBaseInterceptor
        get() {
             return ACDeliveryOrderServiceRequestInterceptor()
        }
}
