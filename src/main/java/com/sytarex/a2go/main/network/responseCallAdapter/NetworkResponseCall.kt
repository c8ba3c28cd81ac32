/*
 * Wraps a Retrofit Call so that its result reaches the caller as a NetworkResponse inside a
 * successful Retrofit Response. Conversion of HTTP responses is left to
 * ResponseParser.asNetworkResponse with the stored body type, and transport failures become Error
 * through ResponseParser.parseFailure. Cancel, the state checks, request and timeout are passed
 * through to the backing call.
 */
package com.sytarex.a2go.main.network.responseCallAdapter

import com.sytarex.a2go.main.network.ResponseParser
import com.sytarex.a2go.main.network.ResponseParser.asNetworkResponse

import java.lang.reflect.Type

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkResponseCall<T>(
    private val backingCall: Call<T>,
    private val successBodyType: Type,
) : Call<NetworkResponse<T>> {
    override fun enqueue(callback: Callback<NetworkResponse<T>>) = synchronized(this) {
        backingCall.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(response.asNetworkResponse(successBodyType))
                )
            }

            // Failures are reported through onResponse, not onFailure, so this wrapper never calls
            // the callback's onFailure.
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(NetworkResponse.Error(ResponseParser.parseFailure(throwable)))
                )
            }
        })
    }

    /**
     * A Retrofit call runs at most once, so the clone wraps a fresh copy of the backing call with
     * the same body type.
     */
    override fun clone(): Call<NetworkResponse<T>> =
        NetworkResponseCall(backingCall.clone(), successBodyType)

    override fun execute(): Response<NetworkResponse<T>> {
        val response = backingCall.execute()
        return Response.success(response.asNetworkResponse(successBodyType))
    }

    override fun isCanceled(): Boolean = synchronized(this) { backingCall.isCanceled }

    override fun cancel(): Unit = synchronized(this) { backingCall.cancel() }

    override fun isExecuted(): Boolean = synchronized(this) { backingCall.isExecuted }

    override fun request(): Request = backingCall.request()

    override fun timeout(): Timeout = backingCall.timeout()
}
