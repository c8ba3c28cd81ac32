/*
 * Wraps the reservation settings found under a provider's "settings" JSON key.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACProviderSettings(
    @SerializedName("reservation")
    val reservation: ACReservationSettings
) : Serializable
