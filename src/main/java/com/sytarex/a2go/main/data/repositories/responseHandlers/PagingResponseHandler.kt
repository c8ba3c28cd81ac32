/*
 * Generic callback that receives a nullable page of T, or a failure.
 */
package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.common.ACPage

interface PagingResponseHandler<T> : BaseResponseHandler {
    fun onPageReceived(page: ACPage<T>?)
}
