/*
 * Describes one image entry read by Gson, with its id taken from _id; every field is nullable, so
 * absent keys read as null.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACDamageImage(
        @SerializedName("externalID")
        val externalID: String?,
        @SerializedName("hidden")
        val hidden: Boolean?,
        @SerializedName("href")
        val href: String?,
        @SerializedName("_id")
        val id: String?
) : Serializable
