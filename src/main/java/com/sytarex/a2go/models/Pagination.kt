/*
 * Groups pagination limits and page-size choices; every field may be null.
 */
package com.sytarex.a2go.models

data class Pagination (
        val limit: Number?,
        val maxLimit: Number?,
        val recordsPerPage: Array<Number>?
)
