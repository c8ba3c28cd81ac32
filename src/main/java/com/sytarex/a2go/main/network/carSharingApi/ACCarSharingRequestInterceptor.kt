/*
 * Adds the car-sharing API version header to each outgoing request, after the base interceptor's
 * own changes.
 */
package com.sytarex.a2go.main.network.carSharingApi

import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.network.ACBaseInterceptor

import okhttp3.Request

class ACCarSharingRequestInterceptor : ACBaseInterceptor() {
    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        // Super runs first, so base changes come before this header. addHeader appends and does
        // not replace an existing value.
        super.modifyRequestBuilder(requestBuilder)
        requestBuilder
            .addHeader(
                "x-api-version",
                ACConstants.Rest.CarSharing.API_VERSION
            )
    }
}
