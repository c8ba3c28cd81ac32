/*
 * Holds booking rules parsed by Gson, with each field bound to the JSON key in its @SerializedName
 * and a nested set of notification times; being Serializable, it can move through Java
 * serialization.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every value is a bare Int, so its unit (hours, days or minutes) comes only from the key name.
 */
data class ACReservationSettings(
    @SerializedName("minHoursBeforeBooking")
    val minHoursBeforeBooking: Int,
    @SerializedName("maxDaysInAdvanceBooking")
    val maxDaysInAdvanceBooking: Int,
    @SerializedName("minutesBeforeNotificationVehicleAssigned")
    val minutesBeforeNotificationVehicleAssigned: Int,
    @SerializedName("hoursForAutomaticCancellation")
    val hoursForAutomaticCancellation: Int,
    @SerializedName("fuelThreshold")
    val fuelThreshold: Int,
    @SerializedName("lateReturnBufferMinutes")
    val lateReturnBufferMinutes: Int,
    @SerializedName("lateReturnFee")
    val lateReturnFee: Int,
    @SerializedName("hoursBeforeCheckOutForFreeCancellation")
    val hoursBeforeCheckOutForFreeCancellation: Int,
    @SerializedName("notificationTimes")
    val notificationTimes: ACNotificationTimes
) : Serializable
