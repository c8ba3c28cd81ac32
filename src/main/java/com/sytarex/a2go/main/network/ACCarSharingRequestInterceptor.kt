/*
 * Extends the base interceptor so that requests also carry the car-sharing API version header.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.main.common.ACConstants

import okhttp3.Request

@Suppress("MemberVisibilityCanBePrivate")
class ACCarSharingRequestInterceptor : ACBaseInterceptor() {

    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        // Base changes apply first; addHeader then appends rather than replaces.
        super.modifyRequestBuilder(requestBuilder)

        requestBuilder.addHeader("x-api-version", ACConstants.Rest.CarSharing.API_VERSION)
    }
}
