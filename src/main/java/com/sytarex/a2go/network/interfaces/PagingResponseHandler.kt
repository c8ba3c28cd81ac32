/*
 * Generic callback that receives one ACPage of T, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.helpers.ACPage

interface PagingResponseHandler<T> : BaseResponseHandler{
    fun onPageReceived(page: ACPage<T>)
}
