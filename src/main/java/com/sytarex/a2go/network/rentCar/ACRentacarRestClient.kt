/*
 * Singleton client for the rental backend that builds the ACRentacarApi service from the inherited
 * Retrofit setup and supplies the rental request interceptor.
 */
package com.sytarex.a2go.network.rentCar

import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACBaseRestClient

class ACRentacarRestClient private constructor() : ACBaseRestClient() {

    companion object {
        /**
         * Created eagerly when the companion is first touched, and the private constructor keeps
         * it the only instance.
         */
        val instance: ACRentacarRestClient = ACRentacarRestClient()
    }

    val apiService: ACRentacarApi = retrofit.create(ACRentacarApi::class.java)

    /**
     * The getter builds a new interceptor object on every read.
     */
    override val requestInterceptor: ACBaseInterceptor
        get() = ACRentacarRequestInterceptor()
}
