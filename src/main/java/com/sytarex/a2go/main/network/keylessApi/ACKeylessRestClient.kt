/*
 * Gives ACBaseRestClient the keyless service's base URL and request interceptor, and exposes one
 * shared instance with its ACKeylessApi service.
 */
package com.sytarex.a2go.main.network.keylessApi

import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACKeylessRestClient : ACBaseRestClient() {

    companion object {

        val instance: ACKeylessRestClient = ACKeylessRestClient()
    }

    val apiService: ACKeylessApi = retrofit.create(ACKeylessApi::class.java)

    /**
     * This is a getter, so the staging preference is read on each access rather than fixed at
     * construction.
     */
    override val baseUrl: String get() {
        return if (ACAppPreferences.stagingEnabled) {
            "https://api-staging.carshare.example/service/keyless/"
        } else {
            "https://api.carshare.example/service/keyless/"
        }
    }

    override val requestInterceptor: ACBaseInterceptor get() = ACKeylessRequestInterceptor()
}
