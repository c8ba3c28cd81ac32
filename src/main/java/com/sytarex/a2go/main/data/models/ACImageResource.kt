/*
 * Image link model whose Gson mapping accepts either href or url, and either title or name.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACImageResource(
    @SerializedName(value = "href", alternate = ["url"])
    val href: String?,
    @SerializedName(value = "title", alternate = ["name"])
    val title: String
) : Serializable
