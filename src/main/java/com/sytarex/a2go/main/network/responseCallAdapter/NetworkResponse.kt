/*
 * Result of a network call: either the decoded body or an ACError.
 */
package com.sytarex.a2go.main.network.responseCallAdapter

import com.sytarex.a2go.main.data.models.ACError

sealed interface NetworkResponse<T> {

    data class Success<T>(val data: T) : NetworkResponse<T>
    data class Error<T>(val data: ACError) : NetworkResponse<T>
}
