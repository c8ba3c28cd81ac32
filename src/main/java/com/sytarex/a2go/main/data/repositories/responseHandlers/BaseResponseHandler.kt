package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACError

/**
 * Shared failure callback; every handler below adds its own success callback.
 */
interface BaseResponseHandler {
    /**
     * Invoked in case of a request faiulre.
     */
    fun onFailure(error: ACError)
}
