/*
 * A compound view with minus and plus buttons around a number. Every assignment to quantity
 * updates the text and calls changeListener, even when the value stays the same; pressing minus at
 * 1, for example, assigns 1 again and fires the listener. Only the buttons clamp the value, so a
 * quantity assigned directly or a lowered limit is applied as given.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sytarex.a2go.databinding.ViewQuantityPickerBinding

class ACDeliveryQuantityPicker @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr) {
    private val binding = ViewQuantityPickerBinding.inflate(LayoutInflater.from(context), this, true)
    var changeListener: ((Int) -> (Unit))? = null
    var limit: Int = Int.MAX_VALUE
    var quantity: Int = 1
        set(value) {
            field = value
            binding.textView.text = "$field"
            changeListener?.invoke(field)
        }

    init {
        // Sets the text directly instead of going through the setter, so changeListener is not
        // called during construction.
        binding.textView.text = "$quantity"
        // Quantity is kept between 1 and the current limit
        binding.decrementButton.setOnClickListener { quantity = kotlin.math.max(1, quantity - 1) }
        binding.incrementButton.setOnClickListener { quantity = kotlin.math.min(limit, quantity + 1) }
    }
}
