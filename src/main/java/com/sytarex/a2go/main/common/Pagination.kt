/*
 * Builds paging query parameters with a fixed page size of 15, and wraps a page of results
 * together with its offset and total record count.
 */
package com.sytarex.a2go.main.common

object Pagination {

    const val LIMIT = 15

    fun getPagingParameters(offset: Int) = mapOf(
        "limit" to "${LIMIT}",
        "offset" to offset.toString()
    )

    fun <T> preparePage(offset: Int, totalRecords: Int, results: List<T>): ACPage<T> {
        return ACPage(
            pagination = ACPagination(
                info = ACPaginationInfo(
                    offset = offset,
                    totalRecords = totalRecords
                )
            ),
            results = results
        )
    }

}
