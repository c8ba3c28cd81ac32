/*
 * Turns Retrofit callback results into either a success hook or an ACError passed to onError. A
 * successful response reaches invokeSuccessCallback first. It is then written to the response
 * cache when ACNetworkCaching has registered its URL. Error responses and transport failures are
 * both parsed by ResponseParser.
 */
package com.sytarex.a2go.main.network

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.models.ACError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface ACBaseNetworkCallback<T>: Callback<T> {
    fun onError(error: ACError)

    fun invokeSuccessCallback(call: Call<T>, response: Response<T>) {
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onError(ResponseParser.parseFailure(t))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            invokeSuccessCallback(call, response)
            // Caching runs after the success hook, so the hook handles the fresh body before it is
            // stored.
            cacheResponseIfNecessary(call, response)
        } else {
            onError(ResponseParser.parseError(response))
        }
    }

    private fun cacheResponseIfNecessary(call: Call<T>, response: Response<T>) {
        if (!call.request().isGet())
            return

        if (ACNetworkCaching.shouldCache(call.request().url.toString()).not())
            return

        // The body is stored as JSON under the per-user key that checkCache later reads back; a
        // null body stores nothing.
        response.body()?.let { body ->
            App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE)
                .edit()
                .putString(ACNetworkCaching.keyForUrl(call.request().url.toString()), gson.toJson(body))
                .apply()

        }
    }
}
