/*
 * Gson model of a live delivery position and its estimated arrival time. etaString turns the ETA
 * into localized "time left" text. The class implements Serializable, so instances can pass
 * through Java serialization.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

data class ACDeliveryTrackingInfo(
    @SerializedName("lat")
    val latitude: Double,
    @SerializedName("lng")
    val longitude: Double,
    @SerializedName("eta")
    val time: DateTime?
): Serializable {
    /**
     * Reads App.appContext on every access, so that context must be set first. Only the largest
     * nonzero unit is shown, and each unit is truncated.
     */
    val etaString: String get() {
        val resources = App.appContext.resources
        if (time == null) return "/"

        val millis = time.millis - DateTime.now().millis
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(days)
        // Only hours are subtracted, not days. This is harmless because the days branch wins first
        // whenever days > 0. Example: an ETA 1h30m ahead gives millis 5,400,000, days 0, hours 1
        // and minutes 30, so the text uses 1 hour.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)

        return when {
            days > 0 -> resources.getString(
                R.string.food_order_tracking_eta_time,
                days,
                resources.getQuantityString(R.plurals.general_days, days.toInt())
            )
            hours > 0 -> resources.getString(
                R.string.food_order_tracking_eta_time,
                hours,
                resources.getQuantityString(R.plurals.hours, hours.toInt())
            )
            minutes > 0 -> resources.getString(
                R.string.food_order_tracking_eta_time,
                minutes,
                resources.getQuantityString(R.plurals.minutes, minutes.toInt(),)
            )
            // An ETA in the past gives negative millis and lands here, so it shows one minute.
            millis < 60000 -> resources.getString(
                R.string.food_order_tracking_eta_time,
                1,
                resources.getQuantityString(R.plurals.minutes, 1)
            )
            else -> "/"
        }
    }
}
