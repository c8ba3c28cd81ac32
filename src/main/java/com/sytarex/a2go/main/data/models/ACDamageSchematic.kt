/*
 * Ties an ACImageResource to a position string, with the id read from the JSON key _id.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACDamageSchematic(
        @SerializedName("_id")
        val id: String,
        @SerializedName("position")
        val position: String,
        @SerializedName("imageResource")
        val imageResource: ACImageResource
) : Serializable
