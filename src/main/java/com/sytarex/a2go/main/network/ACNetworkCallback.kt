package com.sytarex.a2go.main.network

import retrofit2.Call
import retrofit2.Response

/**
 * Hands the body of a successful response to onResponse (null when the response has no body);
 * failures and error responses reach onError.
 */
interface ACNetworkCallback<T> : ACBaseNetworkCallback<T> {

    fun onResponse(responseObject: T?)

    override fun invokeSuccessCallback(call: Call<T>, response: Response<T>) {
        onResponse(response.body())
    }
}
