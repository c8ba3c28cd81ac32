/*
 * Holds one car model as read from JSON through Gson, with each property bound to a JSON key by
 * its SerializedName annotation. Optional specs are nullable, while lists, the main image, name,
 * provider and status are declared non-null. The companion supplies a fixed instance, and
 * isElectric derives a flag from the fuel type.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being a data class, equality and copy cover every constructor property; Java serialization also
 * requires the nested image, fuel and schematic types to be Serializable, or it fails at runtime.
 */
data class ACCarModel(
    @SerializedName("_id") val id: String,
    @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>,
    @SerializedName("batteryCapacity") val batteryCapacity: Number?,
    @SerializedName("doors") val doors: Int?,
    @SerializedName("fuelType") val fuelType: ACFuelType?,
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
    @SerializedName("damageSchematics") val damageSchematics: List<ACDamageSchematic>,
    @SerializedName("status") val status: String,
) : Serializable {

    /**
     * Arguments are positional, so they must follow the constructor order; electric fuel makes
     * dummy.isElectric true.
     */
    companion object {
        // Placeholder instance for previews and tests
        val dummy = ACCarModel(
            "aeque",
            listOf(),
            null,
            null,
            ACFuelType.ELECTRIC,
            ACImageResource(
                "https://www.mbusa.com/content/dam/mb-nafta/us/myco/my23/eqe-suv/all-vehicles/2023-EQE350-SUV-AVP-DR.png",
                "verterem"),
            null,
            null,
            "Alex Example",
            "maiorum",
            null,
            null,
            null,
            null,
            null,
            null,
            listOf(),
            "phasellus"
        )
    }

    /**
     * Has no backing field, so it stays out of equals, copy and the Gson JSON; a null fuelType
     * gives false.
     */
    val isElectric: Boolean
        get() = fuelType == ACFuelType.ELECTRIC
}
