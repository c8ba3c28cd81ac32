/*
 * Paging position in records, with a fixed step of 15 to the next page.
 */
package com.sytarex.a2go.helpers

import com.google.gson.annotations.SerializedName

data class ACPaginationInfo(@SerializedName("offset") val offset: Int, @SerializedName("totalRecords") val totalRecords: Int) {
    fun getNextPageOffset() = offset + 15
    /**
     * With offset 30 and totalRecords 45, the next offset is 45, which is not below 45, so no more
     * can load.
     */
    val canLoadMore: Boolean get() = getNextPageOffset() < totalRecords
    fun isFirstPage() = offset == 0
}
