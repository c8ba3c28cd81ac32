/*
 * Adds the x-api-version header after the base interceptor has changed the request builder;
 * addHeader appends, so an existing header of the same name is kept rather than replaced.
 */
package com.sytarex.a2go.main.network.keylessApi

import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.network.ACBaseInterceptor

import okhttp3.Request

class ACKeylessRequestInterceptor : ACBaseInterceptor() {

    override fun modifyRequestBuilder(requestBuilder: Request.Builder) {
        super.modifyRequestBuilder(requestBuilder)
        requestBuilder.addHeader(
            "x-api-version",
            ACConstants.Rest.Keyless.API_VERSION
        )
    }
}
