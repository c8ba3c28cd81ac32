/*
 * Adds shared headers and a provider query parameter to each request that passes through this
 * interceptor, then hands the request on down the chain. The request is copied into a builder, and
 * setAuthToken and setProvider edit it. Language and client identity headers are appended next,
 * and modifyRequestBuilder gives subclasses a last hook before the request proceeds.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

open class ACBaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .also { setAuthToken(it, chain) }
            .also { setProvider(it, chain) }
            .addHeader("Accept-Language", ACLocaleManager.getCurrentLanguageAlphaCode(App.appContext))
            .addHeader("x-client-type", "android")
            .addHeader("x-client-version", "4.29.0")
            .addHeader("x-client-build", "3941")

        // Runs after the shared headers are added, so an override sees them and can append more.
        modifyRequestBuilder(requestBuilder)

        return chain.proceed(requestBuilder.build())
    }

    open fun modifyRequestBuilder(requestBuilder: Request.Builder) {}

    open fun setAuthToken(requestBuilder: Request.Builder, chain: Interceptor.Chain) {

        // Retrofit tags each request with the Invocation of the interface method that built it; a
        // request built outside Retrofit has no tag, so method is null and authorization is not
        // skipped.
        val invocation = chain.request().tag(Invocation::class.java)
        val method = invocation?.method()

        val skipAnnotation = method?.annotations?.filterIsInstance<ACSkipAuthorization>()?.firstOrNull()

        if (skipAnnotation != null) {
            return
        }

        val token = ACLoginManager.currentUser?.bearerToken

        // An Authorization header already on the original request is kept, and with no logged-in
        // user no header is added.
        if (chain.request().header("Authorization") != null || token == null)
            return

        requestBuilder.addHeader("Authorization", token)
    }

    open fun setProvider(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
        val url = chain.request().url

        // A providerID already in the URL is left as is, and the URL also stays unchanged when no
        // provider or provider id is stored.
        if (url.queryParameterNames.contains("providerID")) {
            return
        }

        val provider = ACAppPreferences.currentProvider ?: return
        val providerId = provider.id ?: return

        requestBuilder.url(url.newBuilder().addQueryParameter("providerID", providerId).build())
    }
}
