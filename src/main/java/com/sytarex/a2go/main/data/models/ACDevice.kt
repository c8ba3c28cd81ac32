/*
 * Holds only an id, read from _id; null when absent.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACDevice(
       @SerializedName("_id")
       val id: String? = null
)
