/*
 * Wraps a single count read from the JSON field named count.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACResponseCount(
    @SerializedName("count") val count: Int,
) : Serializable
