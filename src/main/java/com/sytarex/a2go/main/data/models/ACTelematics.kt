/*
 * Holds a vehicle telematics snapshot read by Gson, with every field optional and mostly text,
 * plus derived location and state checks; it implements Serializable.
 */
package com.sytarex.a2go.main.data.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

data class ACTelematics(
    @SerializedName("centralLock")
    var centralLock: String? = null,

    @SerializedName("fuel")
    val fuel: String? = null,

    @SerializedName("ignition")
    val ignition: String? = null,

    @SerializedName("immobilizer")
    var immobilizer: String? = null,

    @SerializedName("keyfob")
    val keyfob: String? = null,

    @SerializedName("latitude")
    val latitude: String? = null,

    @SerializedName("longitude")
    val longitude: String? = null,

    @SerializedName("odometer")
    val odometer: String? = null,

    @SerializedName("doorsOpen")
    val doorsOpen: Boolean? = null
) : Serializable {

    /**
     * Returns null unless both coordinates parse as doubles, so a missing or non-numeric latitude
     * such as "abc" gives no position.
     */
    fun getLatLng(): LatLng? {
        val lat = latitude?.toDoubleOrNull() ?: return null
        val lng = longitude?.toDoubleOrNull() ?: return null
        return LatLng(lat, lng)
    }

    /**
     * Has three states: null when centralLock is absent, otherwise true only for LOCKED in any
     * letter case.
     */
    val isLocked: Boolean?
        get() = centralLock?.uppercase(Locale.getDefault())?.let { it == "LOCKED" }

    /**
     * A missing or unrecognised ignition value counts as off, unlike isLocked, which stays null.
     */
    val isTurnedOn: Boolean
        get() = ignition?.uppercase(Locale.getDefault()) == "ON"

    val isImmobilizerUnlocked: Boolean
        get() = immobilizer?.uppercase(Locale.getDefault()) == "UNLOCKED"

    /**
     * Uppercases with Locale.ROOT, while the other checks use the default locale.
     */
    val hasKeyfobIn: Boolean
        get() = keyfob?.uppercase(Locale.ROOT) == "IN"
}
