/*
 * A RecyclerView row holder that fills one reservation-history item and tints its status label.
 * setData is called for each bind and looks up every child view by id each time. It builds the
 * pickup date text in the form "day monthName year at HH:mm:ss" using a localized month array. The
 * row's look and its clickability depend on isCompleted. Only completed reservations show a cost,
 * get a ripple background and forward taps to the listener. Other rows get a grey background and
 * are not clickable.
 */
package com.sytarex.a2go.views.customViews

import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter

class ACItemHistoryViewHolder(itemView: View, val listener: ACBasePagingAdapter.OnItemClickListener<ACReservation>) : RecyclerView.ViewHolder(itemView) {

    fun setData(reservation: ACReservation, number: Int) {
        itemView.findViewById<TextView>(R.id.numberTextView).text = String.format("%d", number)
        itemView.findViewById<TextView>(R.id.carTextView).text = "${reservation.car?.carModel?.manufacturer} ${reservation.car?.carModel?.name}"
        reservation.pickUpLocation?.let { pickUpLocation ->
            itemView.findViewById<TextView>(R.id.locationTextView).text = pickUpLocation.address?.address
        }

        // The time parts use %02d, so a time of 14 hours, 5 minutes and 9 seconds prints as
        // 14:05:09. Nothing is written if created is null.
        reservation.created?.withLjubljanaTimeZone?.let { startDate ->
            itemView.findViewById<TextView>(R.id.rentPickupDateText).text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d:%02d", startDate.dayOfMonth, getMonthName(startDate.monthOfYear), startDate.year, startDate.hourOfDay, startDate.minuteOfHour, startDate.secondOfMinute)
        }

        itemView.findViewById<TextView>(R.id.statusTextView).text = reservation.getStatusString(itemView.context)
        // The cost is shown only for completed reservations. It is set to GONE otherwise and made
        // VISIBLE again below, because holders are reused.
        if(!reservation.isCompleted) { itemView.findViewById<TextView>(R.id.costTextView).visibility = View.GONE }
        else {
            itemView.findViewById<TextView>(R.id.costTextView).text = String.format("%s %s", reservation.pricing?.totalCharge?.round(), ACLoginManager.getUserCurrency())
            itemView.findViewById<TextView>(R.id.costTextView).visibility = View.VISIBLE
        }

        // SRC_IN keeps the shape of the status background and fills it with the status colour.
        itemView.findViewById<TextView>(R.id.statusTextView).background.setColorFilterWithCompatibility(reservation.getStatusColor(itemView.context), PorterDuff.Mode.SRC_IN)

        if(reservation.isCompleted) {
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))

            // setOnClickListener also marks the layout clickable. That is set explicitly again
            // below.
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).setOnClickListener {
                listener.onItemClick(reservation)
            }

            // The theme attribute is resolved to a drawable resource id so the row shows the
            // platform touch ripple. This replaces the white background set just above.
            val outValue = TypedValue()
            itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).background = ContextCompat.getDrawable(itemView.context, outValue.resourceId)
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).isClickable = true
        } else {
            // A listener left over from an earlier bind of a completed reservation stays attached.
            // Setting clickable to false keeps taps from reaching it.
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).isClickable = false
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.avant_light_grey))
        }
    }

    /**
     * Joda months run from 1 to 12 while the array is 0-based, so month 3 reads index 2.
     */
    private fun getMonthName(month: Int): String {
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }
}
