/*
 * Wraps RxJava results and failures in ACData values, and turns a Throwable into an ACError.
 * mapToData does the request work on the IO scheduler and hands results to the Android main
 * thread. Errors become an ACData error item, so subscribers never get onError. mapToError reads
 * an HTTP error body as JSON, gives connection failures a fixed message with code 0, and uses a
 * default ACError for anything else.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACError

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

fun <T : Any> Single<T>.mapToData(): Single<ACData<T>> {
    // Every item is wrapped on the main thread, after observeOn. onErrorResumeNext sits last, so a
    // failure from the source or from the map step ends the Single with an error wrapper.
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { data ->
            @Suppress("RemoveExplicitTypeArguments")
            ACData.success<T>(data)
        }
        .onErrorResumeNext { error ->
            @Suppress("RemoveExplicitTypeArguments")
            Single.just(ACData.error<T>(error))
        }
}

/**
 * This works like the Single version, but after a failure the Observable emits one error wrapper
 * and then completes, so any later items are lost.
 */
fun <T : Any> Observable<T>.mapToData(): Observable<ACData<T>> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { data ->
            @Suppress("RemoveExplicitTypeArguments")
            ACData.success<T>(data)
        }
        .onErrorResumeNext { error ->
            @Suppress("RemoveExplicitTypeArguments")
            Observable.just(ACData.error<T>(error))
        }
}

fun Throwable.mapToError(): ACError {
    return when (this) {
        is HttpException -> {
            // string() reads the error body stream. A missing response or body falls back to an
            // empty string, which leads to the default ACError.
            val errorBody = this.response()?.errorBody()?.string() ?: ""
            if (errorBody.isNotBlank()) {
                try {
                    // Any parse failure is caught, so JSON that is malformed or does not match
                    // still produces a default ACError and never throws.
                    gson.fromJson(errorBody, ACError::class.java)
                } catch (e: Exception) {
                    ACError()
                }
            } else {
                ACError()
            }
        }

        is SocketTimeoutException,
        is ConnectException,
        is UnknownHostException -> ACError(0, App.appContext.getString(R.string.error_view_error_no_internet_connection))

        else -> ACError()
    }
}
