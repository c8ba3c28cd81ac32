/*
 * Callback for calls whose success carries no data: onSuccess or onFailure.
 */
package com.sytarex.a2go.network.interfaces

interface EmptyResponseHandler : BaseResponseHandler {
    fun onSuccess()
}
