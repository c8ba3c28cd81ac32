/*
 * Binds one active delivery order to a list row. Assigning order redraws the row, and the two
 * click listeners set up once in init read whatever order is bound at click time, so a recycled
 * holder always forwards its latest order. The row shows the package name or a package count, the
 * address, the creation time, a status step on the seek bar, a tracking button and the total cost.
 * Taps reach the owner through OnFoodHistoryListener; with a null order nothing is redrawn and
 * taps do nothing.
 */
package com.sytarex.a2go.views.delivery.history.viewholders

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getWithLjubljanaTimeZone
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.customViews.ACRangeSeekBar

class ACDeliveryActiveOrderViewHolder(itemView: View, listener: OnFoodHistoryListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every assignment triggers a full redraw, even of the same order; assigning null leaves the
     * previous texts on screen because updateUi returns at once.
     */
    var order: ACDeliveryOrder? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        // The listeners are attached once per holder, not once per bind, and read order only when
        // tapped.
        itemView.findViewById<View>(R.id.mainLayout).setOnClickListener {
            order?.let { listener.onOpenFoodHistoryDetails(it) }
        }
        itemView.findViewById<AppCompatButton>(R.id.trackingButton).setOnClickListener {
            order?.let { listener.onOpenDeliveryTracking(it) }
        }
    }

    private fun updateUi() {
        val order = order ?: return
        // Foods
        if (order.getPackages().size > 1) {
            val packageQuantity = order.getPackages().size
            // Example: 3 packages show "3 " followed by the delivery_package_quantity plural
            // chosen for 3.
            itemView.findViewById<TextView>(R.id.nameTextView).text = "$packageQuantity ${itemView.context.resources.getQuantityString(R.plurals.delivery_package_quantity, order.getPackages().size)}"
        } else {
            // A single package shows its own name instead of a count.
            itemView.findViewById<TextView>(R.id.nameTextView).text = order.getPackages()[0].name.toString()
        }
        itemView.findViewById<TextView>(R.id.locationTextView).text = order.deliveryAddress?.address
        // Date
        order.createdAt?.let { epoch ->
            getWithLjubljanaTimeZone(epoch)?.let { jodatime ->
                itemView.findViewById<TextView>(R.id.dateTextView).text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d", jodatime.dayOfMonth, getMonthName(jodatime.monthOfYear), jodatime.year, jodatime.hourOfDay, jodatime.minuteOfHour)
            }
        }
        // Progress
        val status = order.status
        // A null status gives an empty indicator text.
        val statusText = status?.let { itemView.context.getString(it.titleRes) } ?: ""
        itemView.findViewById<ACRangeSeekBar>(R.id.statusSeekBar).setIndicatorText(statusText)

        // A null status puts the seek bar at step 0.
        val step = status?.stepNumber ?: 0
        itemView.findViewById<ACRangeSeekBar>(R.id.statusSeekBar).setCurrentStep(step)

        // The button is visible only when the status is DeliveryPending and at least one tracking
        // id exists; otherwise it is GONE and takes no space.
        val isOnWay = status == ACDeliveryOrder.Status.DeliveryPending
        val isTrackingIdsAvailable = order.deliveryTrackingIds.isNotEmpty()
        itemView.findViewById<AppCompatButton>(R.id.trackingButton).visibility = if (isOnWay and isTrackingIdsAvailable) View.VISIBLE else View.GONE
        // Price
        val price = order.delivery?.price!!
        // The cost is the order price plus the delivery price, passed through round and followed
        // by the user's currency; for example 12.5 + 2.0 gives round(14.5).
        itemView.findViewById<TextView>(R.id.costTextView).text = "${order?.let { round(it.price + price) }} ${ACLoginManager.userCurrency}"
    }

    private fun getMonthName(month: Int): String {
        // monthOfYear runs from 1 to 12, so 1 is subtracted to index the months array; January (1)
        // reads index 0.
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }

    /**
     * onOpenFoodHistoryDetails is called for taps on the row body and onOpenDeliveryTracking for
     * the tracking button.
     */
    interface OnFoodHistoryListener {
        fun onOpenFoodHistoryDetails(item: ACDeliveryOrder)
        fun onOpenDeliveryTracking(item: ACDeliveryOrder)
    }
}
