/*
 * Gson wrapper whose info holds the page offset and total record count.
 */
package com.sytarex.a2go.main.common

import com.google.gson.annotations.SerializedName

data class ACPagination(
    @SerializedName("info") val info : ACPaginationInfo? = null
)
