/*
 * Describes a barrier read from JSON, keyed by _id, with its kind, direction, location, image and
 * range data.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nullable fields such as inRange and distance let a missing key stay null instead of becoming
 * false or zero.
 */
data class ACBarrier(
    @SerializedName("_id")
    val id: String,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("direction")
    val direction: String? = null,
    @SerializedName("geofencingDistance")
    val geofencingDistance: Int? = null,
    @SerializedName("parkingID")
    val parkingID: String? = null,
    @SerializedName("geoLocation")
    val geoLocation: ACGeoLocation? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("distance")
    val distance: Double? = null,
    @SerializedName("inRange")
    val inRange: Boolean? = null,
): Serializable
