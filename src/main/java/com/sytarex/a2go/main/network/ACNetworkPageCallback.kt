package com.sytarex.a2go.main.network

import retrofit2.Call
import retrofit2.Response

/**
 * For list endpoints that return a bare list and send the total number of records in the
 * X-Total-Count response header; the count is null when the header is missing.
 */
interface ACNetworkPageCallback<T> : ACBaseNetworkCallback<T> {

    fun onResponse(responseObject: T?, totalRecordCount: Int?)

    override fun invokeSuccessCallback(call: Call<T>, response: Response<T>) {
        onResponse(response.body(), response.headers()["X-Total-Count"]?.toIntOrNull())
    }
}
