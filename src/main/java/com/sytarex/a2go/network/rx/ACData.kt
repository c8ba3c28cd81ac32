/*
 * Holds the outcome of one call as either data or an error; each factory fills exactly one side
 * and leaves the other null.
 */
package com.sytarex.a2go.network.rx

import com.sytarex.a2go.models.ACError

data class ACData<T>(
    val data: T?,
    val error: ACError?
) {

    companion object {

        fun <T> success(data: T): ACData<T> = ACData(data, null)

        /**
         * Converts the throwable through mapToError, which always returns an ACError, so the error
         * field is never null here.
         */
        fun <T> error(t: Throwable): ACData<T> = ACData(null, t.mapToError())

        fun <T> error(error: ACError): ACData<T> = ACData(null, error)
    }
}
