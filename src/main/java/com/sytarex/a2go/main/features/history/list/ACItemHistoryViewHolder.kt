/*
 * Fills one history row from a reservation: a sequence number, the car, the pickup address, the
 * creation time in the Ljubljana time zone, the status text with a tinted badge, and the charged
 * price. Completed reservations get the theme's selectable background and forward taps to the
 * listener. Other reservations are painted grey and made non-clickable.
 */
package com.sytarex.a2go.main.features.history.list

import android.graphics.PorterDuff
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemHistoryBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

class ACItemHistoryViewHolder(
    private val binding: ItemHistoryBinding,
    private val listener: ACBasePagingAdapter.OnItemClickListener<ACReservation>
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(reservation: ACReservation, number: Int) {
        binding.numberTextView.text = String.format("%d", number)
        binding.carTextView.text = "${reservation.car?.carModel?.manufacturer} ${reservation.car?.carModel?.name}"
        // Holders are recycled, so the address is cleared first. Otherwise a reservation without a
        // pickup location would show the previous row's address.
        binding.locationTextView.text = null
        reservation.pickUpLocation?.let {
            binding.locationTextView.text = it.address?.address
        }
        // The date is cleared for the same recycling reason when created is null or cannot be
        // converted.
        binding.rentPickupDateText.text = null
        reservation.created?.let {
            val created = it.withLjubljanaTimeZone
            if (created != null) {
                // The output is day, month name, year, the localized "at" word, then a zero-padded
                // time. For example, hour 9, minute 5 and second 0 print as 09:05:00.
                binding.rentPickupDateText
                    .text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at
                )} %02d:%02d:%02d",
                    created.dayOfMonth, getMonthName(created.monthOfYear), created.year,
                    created.hourOfDay, created.minuteOfHour, created.secondOfMinute)
            }
        }
        binding.statusTextView.text = reservation.getStatusString(itemView.context)
        // Pricing is dereferenced with !!, so a reservation without pricing throws while binding.
        binding.costTextView.text = ACPriceFormatter(reservation.pricing!!.currency,
            reservation.pricing!!.secondaryCurrency)
            .getSimplePriceText(reservation.pricing!!.charged, true)
        // SRC_IN keeps the badge's shape and replaces its color with the status color.
        binding.statusTextView.background
            .setColorFilterWithCompatibility(reservation.getStatusColor(itemView.context),
                PorterDuff.Mode.SRC_IN)

        if (reservation.isCompleted()) {
            binding.mainLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            binding.mainLayout.setOnClickListener { listener.onItemClick(reservation) }
            val outValue = TypedValue()
            itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            // The final background of a completed row is the theme's selectable item drawable,
            // which gives tap feedback.
            binding.mainLayout.background = ContextCompat.getDrawable(itemView.context, outValue.resourceId)
            binding.mainLayout.isClickable = true
        } else {
            binding.mainLayout.isClickable = false
            binding.mainLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.avant_light_grey))
        }
    }

    /**
     * The month is treated as 1-based, so month 1 maps to index 0 of general_months.
     */
    private fun getMonthName(month: Int) = itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
}
