package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * hoursBeforeEnd can hold several reminder offsets, while the two other fields each hold a single
 * value.
 */
data class ACNotificationTimes(@SerializedName("hoursBeforeEnd") val hoursBeforeEnd: List<Int>, // values are hour count before reservation end
                               @SerializedName("hoursAfterCheckOut") val hoursAfterCheckOut: Int, // values are hour count after checkout
                               @SerializedName("hoursAfterCheckInMissed") val hoursAfterCheckInMissed: Int // values are hour count after missed checkin
) : Serializable
