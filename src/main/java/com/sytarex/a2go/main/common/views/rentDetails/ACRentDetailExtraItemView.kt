/*
 * Shows a title above a list of rent extras, adding one bold grey_80 TextView per extra to the
 * extrasContainer of the inflated layout.
 */
package com.sytarex.a2go.main.common.views.rentDetails

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.databinding.LayoutRentDetailExtraBinding

class ACRentDetailExtraItemView (context: Context, attrs: AttributeSet? = null,
                                 defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle)
{

    private val binding   = LayoutRentDetailExtraBinding.inflate(LayoutInflater.from(context),
        this, true)

    /**
     * Appends rows without clearing extrasContainer, so calling it again on the same view adds a
     * second set. It returns this for chaining. An extra with quantity 2 and name Child seat
     * renders as 2x - Child seat.
     */
    fun setText(title: String, extrasList: List<ACRentExtra>) : ACRentDetailExtraItemView {
        binding.titleTextView.text = title
        extrasList.forEach {
            val textView = TextView(context).apply {
                text = "${it.quantity}x - ${it.name}"
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, R.color.grey_80))
            }
            binding.extrasContainer.addView(textView)
        }
        return this
    }

}
