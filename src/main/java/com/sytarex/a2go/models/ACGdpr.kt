/*
 * Holds a signing date and a method string for Gson, with method defaulting to "App" when built in
 * Kotlin.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACGdpr(
    @SerializedName("date") val dateSigned: DateTime,
    @SerializedName("method") val method: String = "App"
) : Serializable
