/*
 * Wraps a single count read from the JSON key "count".
 */
package com.sytarex.a2go.models.delivery

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACResponseCount(@SerializedName("count") val count: Int): Serializable
