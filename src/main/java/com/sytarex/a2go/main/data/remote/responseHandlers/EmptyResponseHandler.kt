package com.sytarex.a2go.main.data.remote.responseHandlers

/**
 * Response handler for a response that has no data attached
 */
interface EmptyResponseHandler: BaseResponseHandler {
    /**
     * Takes no arguments, because the response carries no data.
     */
    fun onSuccess()
}
