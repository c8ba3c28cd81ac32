/*
 * Pages step by Pagination.LIMIT: the next offset is offset plus LIMIT, and more can load while
 * that stays below totalRecords.
 */
package com.sytarex.a2go.main.common

import com.google.gson.annotations.SerializedName

data class ACPaginationInfo(
    @SerializedName("offset") val offset: Int,
    @SerializedName("totalRecords") val totalRecords: Int
) {

    val nextPageOffset: Int
        get() = offset + Pagination.LIMIT

    val canLoadMore: Boolean
        get() = nextPageOffset < totalRecords

    fun isFirstPage(): Boolean {
        return offset == 0
    }
}
