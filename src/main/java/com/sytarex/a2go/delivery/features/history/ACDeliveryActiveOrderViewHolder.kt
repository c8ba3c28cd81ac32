/*
 * Binds one active delivery order to a list row, and assigning order redraws the row. The two
 * click listeners set in init read whichever order is current at tap time, so a recycled holder
 * always reports its latest order. A row tap goes to details, and the tracking button goes to
 * tracking.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemFoodActiveOrderBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone

class ACDeliveryActiveOrderViewHolder(private val binding: ItemFoodActiveOrderBinding, listener: OnFoodHistoryListener)
		: RecyclerView.ViewHolder(binding.root) {

	var order: ACDeliveryOrder? = null
		set(value) {
			field = value

			updateUi()
		}

	init {
		binding.mainLayout.setOnClickListener {
			order?.let { listener.onOpenFoodHistoryDetails(it) }
		}
		binding.trackingButton.setOnClickListener {
			order?.let { listener.onOpenDeliveryTracking(it) }
		}
	}

	private fun updateUi() {
		order?.let { order ->
			if (order.packages.size > 1) {
				// With several packages the row shows the count and its plural word, for example 3
				// and the plural form for 3; with one package it shows that package's name.
				binding.nameTextView.text = "${order.packages.size} ${itemView.context.resources.getQuantityString(R.plurals.delivery_package_quantity, order.packages.size)}"
			} else {
				binding.nameTextView.text = "${order.packages[0].name}"
			}
			binding.locationTextView.text = order.deliveryAddress?.address

			// The date is written only when createdAt is present, after conversion to the
			// Ljubljana zone; hour 9 and minute 7 print as 09:07.
			order.createdAt?.withLjubljanaTimeZone?.let { createdAt ->
				binding.dateTextView.text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d",
						createdAt.dayOfMonth,
						getMonthName(createdAt.monthOfYear),
						createdAt.year,
						createdAt.hourOfDay,
						createdAt.minuteOfHour)
			}

			val status = order.status
			// A missing status gives an empty indicator and step 0.
			binding.statusSeekBar.setIndicatorText(status?.let { itemView.context.getString(it.titleRes) } ?: "")
			binding.statusSeekBar.currentStep = status?.stepNumber ?: 0

			// The button is visible only while delivery is pending and at least one tracking id
			// exists.
			val showTrackingButton = status == ACDeliveryOrder.Status.DeliveryPending && !order.deliveryTrackingIds.isEmpty()
			binding.trackingButton.visibility = if (showTrackingButton) View.VISIBLE else View.GONE

			// The total is the order price plus the delivery price; the non-null assertion throws
			// when delivery is absent.
			val price = order.price + order.delivery?.price!!
			binding.costTextView.text = "${price.round()} ${ACLoginManager.userCurrency}"
		}
	}

	/**
	 * month is 1-based, so 3 reads index 2 of general_months.
	 */
	private fun getMonthName(month: Int) =
			itemView.context.resources.getStringArray(R.array.general_months)[month - 1]

	interface OnFoodHistoryListener {
		fun onOpenFoodHistoryDetails(item: ACDeliveryOrder)
		fun onOpenDeliveryTracking(item: ACDeliveryOrder)
	}

}
