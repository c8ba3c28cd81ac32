/*
 * Gson model of one result page; results defaults to an empty list.
 */
package com.sytarex.a2go.main.common

import com.google.gson.annotations.SerializedName

data class ACPage<T>(
        @SerializedName("pagination") val pagination: ACPagination? = null,
        @SerializedName("results") val results: List<T> = ArrayList()
)
