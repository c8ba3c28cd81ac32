/*
 * Overrides the base interceptor's provider step with a no-op, so courier requests get no
 * provider.
 */
package com.sytarex.a2go.courier.network

import com.sytarex.a2go.main.network.ACBaseInterceptor
import okhttp3.Interceptor
import okhttp3.Request

class ACCourierRequestInterceptor : ACBaseInterceptor() {

    override fun setProvider(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        // We don't need a provider
    }

}
