/*
 * Single shared client for the car-rental API that supplies the rental interceptor and exposes the
 * ACRentApi service.
 */
package com.sytarex.a2go.carRental.network

import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACRentRestClient private constructor() : ACBaseRestClient() {

    /**
     * Services section
     */
    val apiService: ACRentApi = retrofit.create(ACRentApi::class.java)

    /**
     * The getter builds a new interceptor on every read.
     */
    override val requestInterceptor: ACBaseInterceptor get() = ACRentRequestInterceptor()

    /**
     * Static section
     */
    companion object {
        // Created eagerly when the companion object is first used.
        val instance: ACRentRestClient = ACRentRestClient()
    }
}
