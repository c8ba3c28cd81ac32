/*
 * Holds one check step read by Gson: id, title, a mandatory flag and its numeric order.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

data class ACCheckStep(
    @SerializedName("_id") val id: String,
    @SerializedName("mandatory") val mandatory: Boolean,
    @SerializedName("order") val order: Number,
    @SerializedName("title") val title: String,
)
