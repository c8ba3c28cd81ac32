/*
 * Rental-specific request interceptor whose builder hook only delegates to ACBaseInterceptor, so
 * rental requests are modified exactly as the base class does.
 */
package com.sytarex.a2go.network.rentCar

import com.sytarex.a2go.main.network.ACBaseInterceptor

import okhttp3.Request

class ACRentacarRequestInterceptor : ACBaseInterceptor() {

    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        super.modifyRequestBuilder(requestBuilder)
    }
}
