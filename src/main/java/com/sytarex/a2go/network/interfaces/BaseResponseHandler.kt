/*
 * Shared failure callback; handlers that extend it receive errors as an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACError

interface BaseResponseHandler {
    fun onFailure(error: ACError)
}
