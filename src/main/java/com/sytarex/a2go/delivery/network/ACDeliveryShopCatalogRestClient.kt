/*
 * Provides the single shop-catalog client, set up like the order-service one. Its interceptor also
 * skips the auth token, so catalog requests go out without provider or authentication.
 */
package com.sytarex.a2go.delivery.network

import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACDeliveryShopCatalogRestClient private constructor() : ACBaseRestClient() {

    val apiService: ACDeliveryShopCatalogApi = retrofit.create(ACDeliveryShopCatalogApi::class.java)

    companion object {
        val instance: ACDeliveryShopCatalogRestClient = ACDeliveryShopCatalogRestClient()
    }

    override val baseUrl: String
        get() {
            return if (ACAppPreferences.stagingEnabled) {
                "https://services-staging.mobility.example/shop-catalog/v1/"
            } else {
                "https://services.mobility.example/shop-catalog/v1/"
            }}

    /**
     * Every read of this property returns a new interceptor object.
     */
    override val requestInterceptor: ACBaseInterceptor
        get() {
             return ACDeliveryShopCatalogRequestInterceptor()
        }
}
