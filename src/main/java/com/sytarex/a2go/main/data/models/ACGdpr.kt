/*
 * Holds when and through which channel a GDPR consent was given, serialized under short JSON keys.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACGdpr(
    @SerializedName("date") val dateSigned: DateTime,
    @SerializedName("method") val method: String = "App"
) : Serializable
