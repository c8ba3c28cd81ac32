/*
 * Holds a delivery's position and estimated arrival time, and turns the time left until arrival
 * into a localized string. It is Serializable so it can travel where Java serialization is used,
 * which also needs DateTime to be serializable.
 */
package com.sytarex.a2go.models.delivery

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

data class ACDeliveryTrackingInfo(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lng") val longitude: Double,
    @SerializedName("eta") val time: DateTime?) : Serializable {

    /**
     * Shows only the largest unit above zero. For example, an ETA 90 minutes ahead gives 5,400,000
     * ms, 0 days, 1 hour and 30 minutes, so the result is 1 with the hours plural.
     */
    fun getEtaString(): String {
        val resources = App.getAppContext().resources
        if (this.time == null) return "/"

        var result = "/"
        val milliseconds = this.time.millis - DateTime.now().millis
        val days = TimeUnit.MILLISECONDS.toDays(milliseconds)
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - TimeUnit.DAYS.toHours(days)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours)
        if (days > 0)
            result = resources.getString(R.string.food_order_tracking_eta_time, days, resources.getQuantityString(R.plurals.general_days, days.toInt()))
        else if (hours > 0)
            result = resources.getString(R.string.food_order_tracking_eta_time, hours, resources.getQuantityString(R.plurals.hours, hours.toInt()))
        else if (minutes > 0)
            result = resources.getString(R.string.food_order_tracking_eta_time, minutes, resources.getQuantityString(R.plurals.minutes, minutes.toInt()))
        else if (milliseconds < 60000)
            result = resources.getString(R.string.food_order_tracking_eta_time, 1, resources.getQuantityString(R.plurals.minutes, 1))
        return result
    }

}
