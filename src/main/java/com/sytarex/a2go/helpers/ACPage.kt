/*
 * Generic Gson model for a paged response: optional pagination data plus the result items, which
 * default to empty.
 */
package com.sytarex.a2go.helpers

import com.google.gson.annotations.SerializedName

data class ACPage<T>(
        @SerializedName("pagination") val pagination: ACPagination? = null,
        @SerializedName("results") val results: List<T> = ArrayList()
)
