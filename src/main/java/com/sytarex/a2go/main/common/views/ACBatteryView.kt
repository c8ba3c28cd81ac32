/*
 * Shows a battery or fuel icon with a percentage label, optionally followed by a range in
 * parentheses. The layout is inflated in init. setData then picks the icon, tints and pads it only
 * for fuel, and writes the label.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutBatteryBinding
import com.sytarex.a2go.main.common.ACUtility

class ACBatteryView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

	private val binding: LayoutBatteryBinding

	/**
	 * Set the icon matching the provided percentage (or a fuel icon), and show the percentage together with the
	 * optional range.
	 */
	fun setData(percentage: Int? = 0, range: String? = null, isFuel: Boolean = false) {
		// A null percentage picks the same icon as 0, and the label below shows 0 as well.
		val imageResourceToUse = getImageResourceForPercentage(percentage ?: 0, isFuel)
		binding.batteryImageView.setImageResource(imageResourceToUse)
		// Setting the tint to null and the padding to 0 for batteries undoes what an earlier fuel
		// call set.
		binding.batteryImageView.imageTintList = if (isFuel) ContextCompat.getColorStateList(context, R.color.text_dark) else null
		val paddingInPx = ACUtility.dpToPx(context, if (isFuel) 10 else 0)
		binding.batteryImageView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx)
		if (range == null) {
			binding.batteryTextView.text = "${percentage ?: 0}%"
			return
		}
		// For example, percentage 42 with range "120 km" gives "42% (120 km)".
		binding.batteryTextView.text = "${percentage ?: 0}% (${range})"
	}

	@DrawableRes
	private fun getImageResourceForPercentage(percentage: Int, isFuel: Boolean = false): Int {
		if (isFuel) return R.drawable.ic_gas_station
		return when {
			// The checks run from the top threshold down. For example, 75 matches >= 70 and gets
			// the 60_80 icon, while 29 or any negative value falls through to 0_20.
			percentage >= 90 -> R.drawable.ic_battery_horizontal_80_100
			percentage >= 70 -> R.drawable.ic_battery_horizontal_60_80
			percentage >= 50 -> R.drawable.ic_battery_horizontal_40_60
			percentage >= 30 -> R.drawable.ic_battery_horizontal_20_40
			else -> R.drawable.ic_battery_horizontal_0_20
		}
	}

	init {
		val layoutInflater = LayoutInflater.from(context)
		binding = LayoutBatteryBinding.inflate(layoutInflater, this, true)
	}
}
