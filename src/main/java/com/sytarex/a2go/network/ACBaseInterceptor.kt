/*
 * An OkHttp interceptor that rebuilds each outgoing request, adding the bearer token, a providerID
 * query parameter, the current language and a client type header before passing it on. Subclasses
 * can add more through modifyRequestBuilder, which runs last.
 */
package com.sytarex.a2go.network

import androidx.annotation.CallSuper
import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.ACLoginManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

open class ACBaseInterceptor : Interceptor {

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {

		val request = chain.request().newBuilder()
		setAuthToken(request, chain)
		setProvider(request, chain)
		request.addHeader("Accept-Language", ACLocaleManager.getCurrentLanguage(App.appContext))
		request.addHeader("x-client-type", "android")
		modifyRequestBuilder(request)

		return chain.proceed(request.build())
	}

	open fun modifyRequestBuilder(requestBuilder: Request.Builder) {}

	@CallSuper
	open fun setAuthToken(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
		val user = ACLoginManager.currentUser
		val token = user?.bearerToken ?: return

		// A request that already carries Authorization keeps it; addHeader does not replace, so
		// without this check the token would become a second header value.
		if (chain.request().header("Authorization") != null) return
		requestBuilder.addHeader("Authorization", token)
	}

	@CallSuper
	open fun setProvider(requestBuilder: Request.Builder, chain: Interceptor.Chain) {
		val url = chain.request().url
		// A providerID already on the URL wins, and with no current provider the URL is left
		// unchanged.
		if (url.queryParameterNames.contains("providerID")) return

		val providerId = ACAppPreferences.currentProvider?.id ?: return
		val newUrl = url.newBuilder().addQueryParameter("providerID", providerId).build()
		requestBuilder.url(newUrl)
	}

}
