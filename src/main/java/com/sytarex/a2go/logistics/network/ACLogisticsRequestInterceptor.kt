/*
 * Adds an Authorization header to outgoing requests unless the Retrofit method is marked
 * ACSkipAuthorization. intercept copies the request into a builder, lets setAuthToken decide on
 * the header, then proceeds with the rebuilt request.
 */
package com.sytarex.a2go.logistics.network

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.ACSkipAuthorization
import okhttp3.Interceptor
import okhttp3.Request
import retrofit2.Invocation

class ACLogisticsRequestInterceptor: ACBaseInterceptor() {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val requestBuilder = chain.request().newBuilder()
        setAuthToken(requestBuilder, chain)
        return chain.proceed(requestBuilder.build())
    }

    override fun setAuthToken(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        // The Invocation tag is present only for Retrofit calls; with no tag, or no matching
        // annotation, the chain yields null or false and the header logic runs.
        val hasNoAuthorization = chain.request().tag(Invocation::class.java)?.method()?.annotations?.let { annotations ->
            annotations.filterIsInstance<ACSkipAuthorization>()
                .any()
        } == true
        if (hasNoAuthorization)
            return

        // The token of the currently working logistics user takes precedence over the logged-in
        // user's bearer token.
        val logisticsToken = ACLoginManager.currentlyWorkingLogisticsUserToken
            ?: ACLoginManager.currentUser?.bearerToken

        // An Authorization header already set on the request is kept and not duplicated; with no
        // token, nothing is added.
        if (chain.request().header("Authorization") == null && logisticsToken != null) {
                requestBuilder.addHeader("Authorization", logisticsToken)
        }
    }

}
