/*
 * Gson-mapped barrier record in which every field is nullable with a null default, so a key absent
 * from the JSON leaves its property null and callers must check each one. As a data class,
 * instances compare by all eleven fields.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACBarrier(
        @SerializedName("_id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("action") val action: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("direction") val direction: String? = null,
        @SerializedName("geofencingDistance") val geofencingDistance: Int? = null,
        @SerializedName("parkingID") val parkingID: String? = null,
        @SerializedName("geoLocation") val geoLocation: ACGeoLocation? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("distance") val distance: Double? = null,
        @SerializedName("inRange") val inRange: Boolean? = null
) : Serializable
