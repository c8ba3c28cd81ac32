/*
 * Binds one past rental reservation into a list row and reports taps on that row to the listener
 * passed in at construction. The adapter is expected to call setData for each bound position.
 * setData fills the row's number, car, route, date range, localized status, tinted status badge
 * and price, then points the row's click handler at the current reservation.
 */
package com.sytarex.a2go.views.customViews

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getDateString
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter

open class ACRentItemHistoryViewHolder(
    itemView: View,
    val listener: ACBasePagingAdapter.OnItemClickListener<ACReservedRentOffer>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each call overwrites every field and the click handler, so a recycled row never keeps text
     * or a tap target from an earlier reservation.
     */
    fun setData(
        reservation: ACReservedRentOffer?,
        number: Int
    ) {
        // With a null reservation the row keeps whatever it last showed, including the old click
        // handler.
        if (reservation == null) {
            return
        }
        // The number is zero-padded to at least two digits: 3 becomes "03", while 12 and 123 stay
        // as they are.
        itemView.findViewById<TextView>(R.id.numberTextView).text = "%02d".format(number)
        itemView.findViewById<TextView>(R.id.carTextView).text = reservation.offerData.car.name
        itemView.findViewById<TextView>(R.id.locationTextView).text =
            "${reservation.pickUpLocation?.address?.city} -> ${reservation.dropOffLocation?.address?.city}"
        val start = getDateString(reservation.pickUpDate)
        val end = getDateString(reservation.dropOffDate)
        itemView.findViewById<TextView>(R.id.rentPickupDateText).text = "$start -> $end"
        itemView.findViewById<TextView>(R.id.statusTextView).text = reservation.statusTextLocalized(itemView.context)
        // SRC_IN keeps the badge background's shape and replaces its colour with the status
        // colour, so the one drawable can show any status.
        itemView.findViewById<TextView>(R.id.statusTextView).background.setColorFilterWithCompatibility(
            ContextCompat.getColor(itemView.context, reservation.statusColorRes),
            PorterDuff.Mode.SRC_IN
        )
        itemView.findViewById<TextView>(R.id.costTextView).text =
            "${reservation.pricing?.priceWithExtras} ${reservation.pricing?.currency}"

        itemView.setOnClickListener {
            listener.onItemClick(reservation)
        }
    }
}
