package com.sytarex.a2go.main.data.repositories.responseHandlers

/**
 * For calls with no payload: either onSuccess or onFailure.
 */
interface EmptyResponseHandler : BaseResponseHandler {
    /**
     * Invoked when a void operation has been successfully executed.
     */
    fun onSuccess()
}
