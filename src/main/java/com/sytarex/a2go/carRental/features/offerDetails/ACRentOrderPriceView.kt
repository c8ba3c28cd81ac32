/*
 * Compound view for one line of an order price summary: a title, a formatted price and a
 * separator. All three constructors reach the last one, which inflates the layout into this view.
 * Each property then reads and writes the inflated views directly, so no value is stored twice.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.databinding.ViewOrderRentBookingBinding
import com.sytarex.a2go.main.common.ACPriceFormatter

class ACRentOrderPriceView : ConstraintLayout {

    private lateinit var binding: ViewOrderRentBookingBinding

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ViewOrderRentBookingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var title: String
        get() = binding.titleTextView.text.toString()
        set(value) {
            binding.titleTextView.text = value
        }

    var isTitleBold: Boolean
        get() = binding.titleTextView.typeface.isBold
        set(value) {
            // Uses the default typeface with the chosen style, so any font family set in the
            // layout is replaced.
            val typeface = Typeface.defaultFromStyle(if (value) Typeface.BOLD else Typeface.NORMAL)
            binding.titleTextView.setTypeface(typeface)
        }

    fun setPrice(price: Double) {
        binding.priceTextView.text = ACPriceFormatter().getSimplePriceText(price)
    }

    var isSeparatorVisible: Boolean
        get() = binding.separatorView.visibility == View.VISIBLE
        set(value) {
            binding.separatorView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var isSeparatorThick: Boolean
        get() = binding.separatorView.layoutParams.height > 1
        set(value) {
            val params = binding.separatorView.layoutParams
            // Layout heights are in pixels, 5 for thick and 1 for thin; the getter counts any
            // height above 1 as thick.
            params.height = if (value) 5 else 1
            binding.separatorView.layoutParams = params
        }
}
