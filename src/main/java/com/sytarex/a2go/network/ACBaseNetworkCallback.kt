/*
 * A base Retrofit callback that routes each result either to invokeSuccessCallback or to onError,
 * turning transport failures and non-2xx responses into an ACError. After the success callback
 * runs, a successful GET response for a URL registered in ACNetworkCaching is stored as JSON in
 * the networkResponses preferences, where checkCache reads it back later.
 */
package com.sytarex.a2go.network

import android.content.Context
import com.google.gson.JsonParseException
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface ACBaseNetworkCallback<T> : Callback<T> {

	fun onError(error: ACError)

	fun invokeSuccessCallback(call: Call<T>, response: Response<T>) {
	}

	override fun onFailure(call: Call<T>, t: Throwable) {
		val error = ACError()
		// Timeouts, refused connections and unresolved hosts all count as no internet and get code
		// 0 with a localized message; other failures only possibly set requestCanceled.
		val noInternet = t is SocketTimeoutException || t is ConnectException || t is UnknownHostException
		// Cancellation is recognized only from IOException messages, compared case-insensitively:
		// for example, "Canceled" becomes "CANCELED" and matches.
		error.requestCanceled = (t as? IOException)?.message?.uppercase()?.let {
			it == "CANCELED" || it == "SOCKET CLOSED" || it == "SOCKET IS CLOSED"
		} ?: false
		if (noInternet) {
			error.code = 0
			error.message = App.appContext.getString(R.string.error_view_error_no_internet_connection)
		}

		onError(error)
	}

	override fun onResponse(call: Call<T>, response: Response<T>) {
		if (response.isSuccessful) {
			invokeSuccessCallback(call, response)
			cacheResponseIfNecessary(call, response)
		} else {
			onError(parseError(response))
		}
	}

	private fun cacheResponseIfNecessary(call: Call<T>, response: Response<T>) {
		if (!call.request().isGet()) return
		if (!ACNetworkCaching.shouldCache(call.request().url.toString())) return

		val obj = response.body() ?: return

		val sharedPref = App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE)
		val jsonString = gson.toJson(obj)
		sharedPref.edit().putString(ACNetworkCaching.keyForUrl(call.request().url.toString()), jsonString).apply()
	}

	companion object {

		fun parseError(response: Response<*>): ACError {
			// The body is converted with the car sharing client's converter; a missing or
			// unparseable body leaves the error holding only the HTTP status code.
			val converter = ACCarSharingRestClient.instance.retrofit.responseBodyConverter<ACError>(ACError::class.java, arrayOfNulls(0))

			var error = ACError(response.code())
			try {
				error = response.errorBody()?.let { converter.convert(it) } ?: error
			} catch (e: IOException) {
			} catch (e: JsonParseException) { }

			return error
		}
	}
}
