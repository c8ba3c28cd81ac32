package com.sytarex.a2go.main.data.models

/**
 * Generated equals and hashCode compare recordsPerPage by array reference, not by element
 * contents.
 */
data class Pagination(
    val limit: Number?,
    val maxLimit: Number?,
    val recordsPerPage: Array<Number>?
)
