/*
 * Describes one car as Gson reads it from JSON, with each property bound to the key in its
 * annotation. Specs such as seats, range and battery capacity are nullable, while id, name,
 * images, price cap and status are not.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson builds this class without running its constructor, so a missing key can leave a non-null
 * property null. Java serialization also needs each nested image and schematic type to be
 * Serializable.
 */
data class ACCarModel(
    @SerializedName("_id") val id: String,
    @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>,
    @SerializedName("batteryCapacity") val batteryCapacity: Number?,
    @SerializedName("doors") val doors: Int?,
    @SerializedName("fuelType") val fuelType: String?,
    @SerializedName("mainImageResource") val mainImageResource: ACImageResource,
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("maxPowerCharging") val maxPowerCharging: Number?,
    @SerializedName("name") val name: String,
    @SerializedName("providerID") val providerId: String,
    @SerializedName("range") val range: Number?,
    @SerializedName("regionID") val regionID: String?,
    @SerializedName("scheduleID") val scheduleID: String?,
    @SerializedName("seats") val seats: Int?,
    @SerializedName("shoppingBags") val shoppingBags: Int?,
    @SerializedName("transmission") val transmission: String?,
    @SerializedName("maxDailyPrice") val maxDailyPrice: Double,
    @SerializedName("damageSchematics") val damageSchematics: List<ACDamageSchematic>,
    @SerializedName("status") val status: String,
)  : Serializable {
}
