/*
 * Adapts Rx streams for the UI: work runs on the IO scheduler, results arrive on the Android main
 * thread, and each item or failure becomes an ACData value. Because errors are turned into ACData
 * items, subscribers receive failures through onNext or onSuccess instead of onError. mapToError
 * turns a throwable into an ACError. It parses the JSON error body of an HTTP error, maps
 * connection failures to a code-0 no-internet message, and falls back to a default ACError.
 */
package com.sytarex.a2go.network.rx

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * The wrapping map runs after observeOn, so on the main thread, and onErrorResumeNext comes last,
 * so it also catches failures thrown inside map itself.
 */
fun <T : Any> Single<T>.mapToData(): Single<ACData<T>> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map<ACData<T>>(ACData.Companion::success)
        .onErrorResumeNext {
            Single.just(ACData.error(it))
        }

fun <T : Any> Observable<T>.mapToData(): Observable<ACData<T>> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map<ACData<T>>(ACData.Companion::success)
        .onErrorResumeNext {
            // The error item is followed by completion, so an Observable stops emitting after its
            // first failure.
            Observable.just(ACData.error(it))
        }

fun Throwable.mapToError(): ACError {
    // Error response with filled body or empty
    val error = if (this is HttpException) {
        // A missing response or error body yields an empty string, and the body can be read only
        // once, so it is consumed here.
        val errorString = this.response()?.errorBody()?.string() ?: ""

        if (errorString.isNotBlank()) {
            try {
                // Malformed JSON throws a Gson exception, which the catch below turns into null so
                // the default error is used.
                gson.fromJson<ACError>(errorString, ACError::class.java)
            } catch (e: Exception) {
                null // If parsing of error body fails
            }
        } else {
            null // If errorBody return empty string
        }
    } else if (this is SocketTimeoutException ||
        this is ConnectException ||
        this is UnknownHostException
    ) {
        // Timeouts, refused connections and unresolved hosts all share code 0 and the localized
        // no-internet text.
        ACError(0, App.appContext.getString(R.string.error_view_error_no_internet_connection))
    } else {
        null // If error is not HttpException
    }

    // Every null branch ends here, so callers always get an ACError, e.g. an HTTP 500 with a blank
    // body gives ACError().
    return error ?: ACError()
}
