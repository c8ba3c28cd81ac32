package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.common.ACPage

/**
 * Response handler for a paged list of objects
 */
interface PagingResponseHandler<T>: BaseResponseHandler {
    /**
     * The page may be null even when the call succeeds.
     */
    fun onPageReceived(page: ACPage<T>?)
}
