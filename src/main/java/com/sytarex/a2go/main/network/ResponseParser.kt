/*
 * Converts Retrofit responses and transport failures into ACError values or NetworkResponse
 * results. Error bodies are decoded with the converter of ACCarSharingRestClient's Retrofit
 * instance. Transport failures are classified as connection errors or cancellations.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

object ResponseParser {
    internal fun <T> Response<T>.asNetworkResponse(
        successType: Type
    ): NetworkResponse<T> {
        if (isSuccessful) {
            val body = body()
            return if (body == null) {
                // An empty successful body counts as success only when the expected type is Unit,
                // for example a 204 for a Unit method; any other type turns it into an Error.
                if (successType == Unit::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    NetworkResponse.Success(Unit) as NetworkResponse<T>
                } else {
                    NetworkResponse.Error(data = ACError(message = "Empty response body"))
                }
            } else {
                NetworkResponse.Success(body)
            }
        } else {
            val error: ACError = parseError(this)
            return NetworkResponse.Error(error)
        }
    }

    fun parseError(response: Response<*>): ACError {
        // This reuses the converter configured on ACCarSharingRestClient's Retrofit, so error
        // bodies are parsed like that client's responses.
        val converter: Converter<ResponseBody, ACError> =
            ACCarSharingRestClient.instance.retrofit.responseBodyConverter(
                ACError::class.java, emptyArray()
            )
        // The object starts with the HTTP code so that a missing or unparsable body still yields
        // the status; a parsed body replaces the whole object.
        var error = ACError(code = response.code())
        try {
            if (response.errorBody() != null) {
                error = converter.convert(response.errorBody()!!) ?: error
            }
        } catch (e: Exception) {
            // A conversion failure keeps the code-only error and attaches the exception to it.
            error.exception = e
        }
        return error
    }

    fun parseFailure(t: Throwable): ACError {
        val error = ACError()
        val isConnectionError = t is SocketTimeoutException || t is ConnectException || t is UnknownHostException
        val message = (t as? IOException)?.message?.uppercase(Locale.ROOT)
        // Cancellation is detected from the exception message compared in upper case; for example,
        // "Canceled" sets requestCanceled.
        error.requestCanceled = message == "CANCELED" || message == "SOCKET CLOSED" || message == "SOCKET IS CLOSED"
        if (isConnectionError) {
            // Code 0 with the no-connection message covers timeouts, refused connections and
            // unknown hosts.
            error.code = 0
            error.message = App.appContext.getString(R.string.error_view_error_no_internet_connection)
        }
        return error
    }
}
