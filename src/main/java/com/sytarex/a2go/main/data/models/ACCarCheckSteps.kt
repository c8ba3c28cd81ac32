/*
 * Holds one language's check steps for a car model and provider, as Gson maps it from JSON.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * steps is an Array, so generated equals and hashCode compare it by reference, not by contents.
 */
data class ACCarCheckSteps (
    @SerializedName("_id")
    val id: String,
    @SerializedName("carModelId")
    val carModelId: String,
    @SerializedName("created")
    val created: DateTime,
    @SerializedName("language_code")
    val language_code: String,
    @SerializedName("modified")
    val modified: DateTime,
    @SerializedName("providerID")
    val providerId: String,
    @SerializedName("steps")
    val steps: Array<ACCheckStep>
)
