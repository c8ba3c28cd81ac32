/*
 * Shows one delivery order as a row in the order history list. Assigning `order` redraws every
 * field through updateUi. The row number is set separately through updatePosition. A click on the
 * row passes the current order to the listener, and does nothing until an order has been set.
 */
package com.sytarex.a2go.delivery.features.history

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemFoodHistoryOrderBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone

class ACDeliveryOrderHistoryViewHolder(
    itemView: View,
    listener: OnFoodHistoryListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The passed itemView must be inflated from the layout behind ItemFoodHistoryOrderBinding,
     * because bind looks up that layout's views in it.
     */
    private val binding = ItemFoodHistoryOrderBinding.bind(itemView)

    /**
     * The setter redraws the row on every assignment, even when the value is the same. Assigning
     * null leaves the previous texts in place, because updateUi skips its whole body.
     */
    var order: ACDeliveryOrder? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        itemView.setOnClickListener {
            order?.let(listener::onOpenFoodHistoryDetails)
        }
    }

    fun updatePosition(position: Int) {
        binding.numberTextView.text = position.toString()
    }

    private fun updateUi() {
        order?.let {
            // With two or more packages the name shows the count and a plural word, so 3 packages
            // give "3 " followed by the plural form chosen for 3. Otherwise it shows the first
            // package's name.
            if (it.packages.size > 1) {
                val resources = itemView.context.resources
                binding.nameTextView.text = it.packages.size.toString() +
                        " " + resources.getQuantityString(
                    R.plurals.delivery_package_quantity,
                    it.packages.size
                )
            } else {
                binding.nameTextView.text = it.packages[0].name.toString()
            }
            binding.locationTextView.text = it.deliveryAddress?.address
            it.createdAt?.let { date ->
                val dateTime = date.withLjubljanaTimeZone

                // The date reads as day, month name and year, then the general_at word, then a
                // zero-padded time: hour 9, minute 5, second 0 become 09:05:00. If the conversion
                // gives null, dateTextView keeps whatever text it had before.
                if (dateTime != null) {
                    val text = String.format(
                        "%d %s %d " + itemView.context.resources.getString(R.string.general_at) + " %02d:%02d:%02d",
                        dateTime.dayOfMonth, getMonthName(dateTime.monthOfYear), dateTime.year,
                        dateTime.hourOfDay, dateTime.minuteOfHour, dateTime.secondOfMinute
                    )
                    binding.dateTextView.text = text
                }
            }

            itemView.context.apply {
                val status = it.status
                binding.statusTextView.text = status?.let { s -> getString(s.titleRes) }
                // SRC_IN keeps the background's shape and alpha but paints it in the status
                // colour. With no status the filter is cleared, so a recycled row does not keep an
                // earlier order's colour.
                if (status != null) binding.statusTextView.background
                    .setColorFilterWithCompatibility(
                        ContextCompat.getColor(this, status.colorRes),
                        PorterDuff.Mode.SRC_IN
                    )
                else binding.statusTextView.background.clearColorFilter()
            }

            // Total cost is the order price plus the delivery price
            val cost = (it.price + it.delivery!!.price!!).round()
            // The currency is read from ACLoginManager each time the row is bound.
            binding.costTextView.text =
                cost.toString() + " " + ACLoginManager.getUserCurrency()
        }
    }

    /**
     * The month is 1-based, as monthOfYear gives it, so month 1 reads index 0 of general_months.
     */
    private fun getMonthName(month: Int): String {
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }

    interface OnFoodHistoryListener {
        fun onOpenFoodHistoryDetails(foodItem: ACDeliveryOrder)
    }
}
