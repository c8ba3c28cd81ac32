/*
 * An image link and label for Gson, accepting "href" or "url" and "title" or "name" as keys.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACImageResource(
    @SerializedName(value = "href", alternate = ["url"]) val href: String?,
    @SerializedName(value = "title", alternate = ["name"]) val title: String
) : Serializable
