/*
 * Wraps a result as data or an ACError; each factory leaves the other side null, and the Throwable
 * factory converts the error through mapToError.
 */
package com.sytarex.a2go.main.data.common

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.mapToError
import java.io.IOException
import kotlin.jvm.Throws

data class ACData<T>(val data: T?, val error: ACError?) {

    companion object {
        fun <T> success(data: T) = ACData(data, null)

        @Throws(IOException::class)
        fun <T> error(t: Throwable) = ACData<T>(null, t.mapToError())

        fun <T> error(error: ACError) = ACData<T>(null, error)
    }
}
