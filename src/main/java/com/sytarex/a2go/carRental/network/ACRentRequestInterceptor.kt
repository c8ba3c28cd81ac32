/*
 * Adds the car-rental API version header to each request, on top of whatever the base interceptor
 * sets.
 */
package com.sytarex.a2go.carRental.network

import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.network.ACBaseInterceptor
import okhttp3.Request

class ACRentRequestInterceptor : ACBaseInterceptor() {

    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        // The base changes are applied first, so this header is added to them rather than
        // replacing them.
        super.modifyRequestBuilder(requestBuilder)
        requestBuilder.addHeader("x-api-version", ACConstants.Rest.RentalCar.API_VERSION)

    }
}
