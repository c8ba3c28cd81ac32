/*
 * Binds one past delivery order to a history row. Assigning order redraws the row, and the single
 * click listener from init forwards the currently bound order to OnFoodHistoryListener. The row
 * shows the package name or count, the address, the creation time with seconds, the status text on
 * a background tinted with the status colour, and the total cost. Assigning order does not touch
 * the row number, which is written only by updatePosition.
 */
package com.sytarex.a2go.views.delivery.history.viewholders

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getWithLjubljanaTimeZone
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryOrder

class ACDeliveryOrderHistoryViewHolder(itemView: View, listener: OnFoodHistoryListener) : RecyclerView.ViewHolder(itemView) {

    var order: ACDeliveryOrder? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        itemView.setOnClickListener {
            order?.let { listener.onOpenFoodHistoryDetails(it) }
        }
    }

    fun updatePosition(position: Int) {
        // The number is written exactly as given; the caller decides where counting starts.
        itemView.findViewById<TextView>(R.id.numberTextView).text = position.toString()
    }

    private fun updateUi() {
        // With a null order the previous content stays on screen.
        val order = order ?: return
        // Foods
        if (order.getPackages().size > 1) {
            val packageQuantity = order.getPackages().size
            // Example: 2 packages show "2 " followed by the delivery_package_quantity plural for
            // 2.
            itemView.findViewById<TextView>(R.id.nameTextView).text = "$packageQuantity ${itemView.context.resources.getQuantityString(R.plurals.delivery_package_quantity, order.getPackages().size)}"
        } else {
            itemView.findViewById<TextView>(R.id.nameTextView).text = order.getPackages()[0].name.toString()
        }
        itemView.findViewById<TextView>(R.id.locationTextView).text = order.deliveryAddress?.address
        // Date
        order.createdAt?.let { epoch ->
            getWithLjubljanaTimeZone(epoch)?.let { jodatime ->
                itemView.findViewById<TextView>(R.id.dateTextView).text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d:%02d", jodatime.dayOfMonth, getMonthName(jodatime.monthOfYear), jodatime.year, jodatime.hourOfDay, jodatime.minuteOfHour, jodatime.secondOfMinute)
            }
        }
        val status = order.status
        // A null status leaves the status text null.
        itemView.findViewById<TextView>(R.id.statusTextView).text = status?.let { itemView.context.getString(it.titleRes) }
        // Background
        if (status != null) {
            // SRC_IN keeps the drawable's shape but fills it with the status colour.
            itemView.findViewById<TextView>(R.id.statusTextView).background.setColorFilterWithCompatibility(ContextCompat.getColor(itemView.context, status.colorRes), PorterDuff.Mode.SRC_IN)
        } else {
            // Because holders are recycled, the filter is cleared here; otherwise a row with no
            // status would keep the previous order's tint.
            itemView.findViewById<TextView>(R.id.statusTextView).background.clearColorFilter()
        }
        // Price
        val price = order.delivery?.price!!
        // The cost is the order price plus the delivery price, passed through round and followed
        // by the user's currency.
        itemView.findViewById<TextView>(R.id.costTextView).text = "${order?.let { round(it.price + price) }} ${ACLoginManager.userCurrency}"
    }

    private fun getMonthName(month: Int): String {
        // monthOfYear runs from 1 to 12, so 1 is subtracted to index the months array.
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }

    interface OnFoodHistoryListener {
        fun onOpenFoodHistoryDetails(foodItem: ACDeliveryOrder)
    }
}
