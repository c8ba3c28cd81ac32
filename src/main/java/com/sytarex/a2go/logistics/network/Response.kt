/*
 * Result wrapper: Success carries data, Error a message, Loading nothing.
 */
package com.sytarex.a2go.logistics.network

sealed class Response<out T> {
    data class Success<T>(var data: T) : Response<T>()
    data class Error(val message: String) : Response<Nothing>()
    object Loading : Response<Nothing>()
}
