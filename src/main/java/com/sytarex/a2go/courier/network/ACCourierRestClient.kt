/*
 * Singleton client for the courier delivery API, exposing the Retrofit service built from the base
 * client's retrofit instance.
 */
package com.sytarex.a2go.courier.network

import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACCourierRestClient private constructor(): ACBaseRestClient() {

    companion object {
        val instance = ACCourierRestClient()
    }

    val apiService = retrofit.create(ACCourierApi::class.java)

    /**
     * A new interceptor object is created on every read of this property.
     */
    override val requestInterceptor: ACBaseInterceptor
        get() = ACCourierRequestInterceptor()

    override val baseUrl: String
        get() {
            // The staging preference is read on each access, so the URL follows its current value.
            return if (ACAppPreferences.stagingEnabled) {
                "https://services-staging.fleet.example/delivery-service/v1/"
            } else {
                "https://services.fleet.example/delivery-service/v1/"
            }
        }

}
