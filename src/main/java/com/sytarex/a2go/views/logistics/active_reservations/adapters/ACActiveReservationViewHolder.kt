/*
 * Binds one active reservation to a list row and runs a rental-duration timer in it. setData
 * stores the reservation for the row's click handler and colours the row by whether the
 * reservation's user is a location manager. It shows the name only under the same role rule the
 * map uses, then fills the text fields. Last, it turns the time since check-out into days, hours,
 * minutes and seconds, sets the Chronometer base from them, and reformats the text on every tick.
 */
package com.sytarex.a2go.views.logistics.active_reservations.adapters

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.getDateString
import com.sytarex.a2go.main.common.extensions.getTimeString
import com.sytarex.a2go.main.common.extensions.getWithLjubljanaTimeZone
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.views.logistics.active_reservations.listeners.OnActiveReservationListener
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import kotlin.math.max

class ACActiveReservationViewHolder(private val listener: OnActiveReservationListener?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by setData; a click before the first bind would throw, because this lateinit is still
     * unset.
     */
    private lateinit var reservation: ACReservation

    init {
        itemView.rootView.setOnClickListener { listener?.onReservationClicked(reservation) }
    }

    fun setData(reservation: ACReservation) {
        this.reservation = reservation

        if (reservation.user?.isLocationManager() == true)
        {
            itemView.findViewById<ConstraintLayout>(R.id.container)!!.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.avant_light_pink))
        }
        else
        {
            itemView.findViewById<ConstraintLayout>(R.id.container)!!.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

        // && binds tighter than ||, so this reads: the logged-in user is an admin, OR the
        // logged-in user is a location manager AND the reservation's user is a location manager.
        // Other rows show "User" plus the adapter position.
        if (ACLoginManager.getCurrentUser()?.isAdmin() == true || (ACLoginManager.getCurrentUser()?.isLocationManager() == true) && reservation.user?.isLocationManager() == true )
            itemView.findViewById<TextView>(R.id.nameTextView)!!.text = reservation.user?.fullName
        else
            itemView.findViewById<TextView>(R.id.nameTextView)!!.text = "User ${adapterPosition}"

        itemView.findViewById<TextView>(R.id.pickupLocation)!!.text = reservation.pickUpLocation?.name
        itemView.findViewById<TextView>(R.id.statusUsageTextView)!!.text = reservation.car?.status
        itemView.findViewById<TextView>(R.id.typeOfTripTextView)!!.text = reservation.travelPurpose
        itemView.findViewById<TextView>(R.id.companyNameTextView)!!.text = reservation.user?.company?.name ?: "/"
        itemView.findViewById<TextView>(R.id.carModelTextView)!!.text = reservation.carModel?.name
        itemView.findViewById<TextView>(R.id.licensePlateTextView)!!.text = reservation.car?.plateNumber
        // Both the date and the time are converted to the Ljubljana zone before formatting.
        itemView.findViewById<TextView>(R.id.startRentalDateTextView)!!.text =  "${reservation.checkOutDate?.getWithLjubljanaTimeZone()?.getDateString()} ${reservation.checkOutDate?.getWithLjubljanaTimeZone()?.getTimeString()}"
        val currentTime = DateTime()
        // A missing check-out time counts as now, and a check-out time in the future is clamped to
        // zero, so the timer never starts below zero.
        val startDateTime = reservation.checkOutDate ?: DateTime()
        val diff = currentTime.millis - startDateTime.millis
        val actualStartDiff = max(0L, diff)

        // Splits the span into units. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and
        // 1 second; any remainder under a second is dropped.
        var days = TimeUnit.MILLISECONDS.toDays(actualStartDiff)
        var hours = TimeUnit.MILLISECONDS.toHours(actualStartDiff - TimeUnit.DAYS.toMillis(days))
        var minutes = TimeUnit.MILLISECONDS.toMinutes(actualStartDiff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
        var seconds = TimeUnit.MILLISECONDS.toSeconds(actualStartDiff - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))

        // Moving the base back by the elapsed span makes the Chronometer count from the check-out
        // moment rather than from the time of binding.
        itemView.findViewById<Chronometer>(R.id.rentalDurationChronometer)!!.base = SystemClock.elapsedRealtime() - TimeUnit.DAYS.toMillis(days) -
                TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes) -
                TimeUnit.SECONDS.toMillis(seconds)

        // Each tick recomputes the four parts from the time since base and replaces the default
        // text with the formatted string. Setting this listener replaces the one set by the row's
        // previous bind.
        itemView.findViewById<Chronometer>(R.id.rentalDurationChronometer)!!.setOnChronometerTickListener {
            val elapsed = SystemClock.elapsedRealtime() - it.base

            days = TimeUnit.MILLISECONDS.toDays(elapsed)
            hours = TimeUnit.MILLISECONDS.toHours(elapsed - TimeUnit.DAYS.toMillis(days))
            minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
            seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))

            it.text = itemView.context.getString(R.string.logistics_all_active_reservations_viewholder_reservations_time, days, hours, minutes, seconds)
        }
        itemView.findViewById<Chronometer>(R.id.rentalDurationChronometer)!!.start()

    }

}
