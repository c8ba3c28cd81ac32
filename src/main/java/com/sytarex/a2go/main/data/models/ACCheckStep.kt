/*
 * Describes one check step that Gson reads from JSON, taking its id from the "_id" key.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACCheckStep(
    @SerializedName("_id")
    val id: String,
    @SerializedName("mandatory")
    val mandatory: Boolean,
    @SerializedName("order")
    val order: Number,
    @SerializedName("title")
    val title: String
)
