/*
 * Gson wrapper that holds the paging position under the info key.
 */
package com.sytarex.a2go.helpers

import com.google.gson.annotations.SerializedName

data class ACPagination(
        @SerializedName("info") val info: ACPaginationInfo? = null
)
