/*
 * Shows a battery level as an icon plus a percentage label. init inflates the layout that holds
 * both views, and a single setData call then fills the icon and the label.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.sytarex.a2go.R
import kotlinx.android.synthetic.main.layout_battery.view.*

class ACBatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_battery, this, true)
    }

    // A null percentage picks the image for 0 and shows 0.
    fun setData(percentage: Int? = 0, range: String? = null) {
        // For example, setData(75, "x") picks the 60_80 icon and shows "75% (x)". A null range
        // leaves out the parenthesised part.
        batteryImageView.setImageResource(getImageResourceForPercentage(percentage ?: 0))
        if (range == null) {
            batteryTextView.text = "${percentage ?: 0}%"
        } else {
            batteryTextView.text = "${percentage ?: 0}% ($range)"
        }
    }

    // The thresholds are checked from the highest down, so the first match wins. Anything under
    // 30, including negative values, falls through to the lowest image.
    private fun getImageResourceForPercentage(percentage: Int): Int {
        return when {
            percentage >= 90 -> R.drawable.ic_battery_horizontal_80_100
            percentage >= 70 -> R.drawable.ic_battery_horizontal_60_80
            percentage >= 50 -> R.drawable.ic_battery_horizontal_40_60
            percentage >= 30 -> R.drawable.ic_battery_horizontal_20_40
            else -> R.drawable.ic_battery_horizontal_0_20
        }
    }
}
