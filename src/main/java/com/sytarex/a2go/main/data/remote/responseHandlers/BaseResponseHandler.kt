package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACError

/**
 * Response handler for a response that was not successful
 */
interface BaseResponseHandler {
    /**
     * Shared failure path that every handler in this package inherits.
     */
    fun onFailure(error: ACError)
}
