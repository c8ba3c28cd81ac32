/*
 * Gson model of the area configuration reference inside a courier pricing: city, country and its
 * "_id".
 */
package com.sytarex.a2go.courier.data.models

import com.google.gson.annotations.SerializedName

data class ACCourierAreaConfigurationID(
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("_id")
    val id: String
)
