/*
 * Builds limit and offset query parameters with a fixed page size of 15 and wraps results, offset
 * and total count into a page.
 */
package com.sytarex.a2go.helpers

object Pagination {
    const val LIMIT = 15
    /**
     * Offset passes through unchanged, so offset 30 asks for the 31st to 45th records.
     */
    fun getPagingParameters(offset: Int): Map<String, String> = mapOf(
        "limit" to LIMIT.toString(),
        "offset" to offset.toString()
    )
    fun <T> preparePage(offset: Int, totalRecords: Int, results: List<T>) = ACPage(
        ACPagination(ACPaginationInfo(offset, totalRecords)),
        results
    )
}
