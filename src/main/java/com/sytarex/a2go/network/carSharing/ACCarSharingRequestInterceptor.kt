/*
 * Adds the x-api-version header to every request, after the base interceptor has applied its own
 * changes to the builder.
 */
package com.sytarex.a2go.network.carSharing

import com.sytarex.a2go.helpers.ACConstants
import com.sytarex.a2go.network.ACBaseInterceptor

import okhttp3.Request

class ACCarSharingRequestInterceptor: ACBaseInterceptor() {

    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        super.modifyRequestBuilder(requestBuilder)
        requestBuilder.addHeader("x-api-version", ACConstants.Rest.CarSharing.API_VERSION)
    }
}
