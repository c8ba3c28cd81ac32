/*
 * Helpers for NetworkResponse: map transforms only a Success body and carries an Error's ACError
 * over under the new type, while successBody returns the body or null.
 */
@file:JvmName("NetworkResponseKt")

package com.sytarex.a2go.main.network.responseCallAdapter

fun <T, R> NetworkResponse<T>.map(transform: (T) -> R): NetworkResponse<R> =
    when (this) {
        is NetworkResponse.Error -> NetworkResponse.Error(this.data)
        is NetworkResponse.Success -> NetworkResponse.Success(transform(this.data))
    }

fun <T> NetworkResponse<T>.successBody(): T? =
    when (this) {
        is NetworkResponse.Error -> null
        is NetworkResponse.Success -> data
    }
