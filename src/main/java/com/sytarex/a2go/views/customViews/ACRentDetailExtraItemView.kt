/*
 * Shows a title above one bold grey line per rental extra, where each line is created in code and
 * appended to the extras container. setText returns the view, so creation and filling can be
 * chained.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.models.rentCar.ACRentExtra

class ACRentDetailExtraItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_rent_detail_extra, this, true)
    }

    /**
     * The container is never cleared, so calling this again appends the new extras after the
     * existing ones.
     */
    fun setText(title: String, extrasList: List<ACRentExtra>): ACRentDetailExtraItemView {
        findViewById<TextView>(R.id.titleTextView).text = title
        extrasList.forEach {
            val textView = TextView(context)
            // For example, quantity 2 and name Seat produce "2x - Seat".
            textView.text = "${it.quantity}x - ${it.name}"
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextColor(ContextCompat.getColor(context, R.color.grey_80))
            findViewById<LinearLayout>(R.id.extrasContainer).addView(textView)
        }
        return this
    }
}
