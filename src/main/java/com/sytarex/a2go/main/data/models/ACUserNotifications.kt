/*
 * Exposes the activeReservation counter as a flag; only the value 1 counts, so null, 0 or 2 give
 * false.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ACUserNotifications : Serializable {
    @SerializedName("activeReservation")
    private var activeReservation: Int? = null

    val hasActiveReservation: Boolean get() = activeReservation == 1
}
