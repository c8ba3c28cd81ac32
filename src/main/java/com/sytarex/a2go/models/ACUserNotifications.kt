/*
 * Wraps a numeric activeReservation flag; only the value 1 counts as active.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ACUserNotifications() : Serializable
{
    @SerializedName("activeReservation") private var activeReservation: Int? = null

    val hasActiveReservation: Boolean
        get() = activeReservation == 1
}
